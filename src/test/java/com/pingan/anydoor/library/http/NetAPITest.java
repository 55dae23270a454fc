package com.pingan.anydoor.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.pingan.anydoor.library.TestServer;
import com.pingan.anydoor.library.hfcache.model.Manifest2;
import com.pingan.anydoor.library.hfcache.network.ManifestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetAPITest {
    private static final String URL = "http://manifest-server.example/hypmf/manifest";

    private static class Result<T> implements INetCallback<T> {
        final List<Object> calls = new ArrayList<>();
        boolean onMain;

        @Override
        public void onSuccess(T body) {
            calls.add(body);
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailed(int code, String msg) {
            calls.add(code);
        }
    }

    private static Result<Manifest2> request(Map<String, String> params) throws Exception {
        Result<Manifest2> result = new Result<>();
        NetAPI api = NetAPI.getInstance();
        api.sendRequest(api.create(ManifestService.class).requestManifest(URL, params), result);
        TestServer.waitFor(() -> !result.calls.isEmpty());
        return result;
    }

    @Test
    public void replyIsParsedIntoTheServiceTypeOnTheMainLooper() throws Exception {
        try (TestServer server = new TestServer()) {
            server.handlers.put("/hypmf/manifest", exchange -> ("{\"code\":\"0\",\"msg\":\""
                    + exchange.getRequestURI().getQuery() + "\",\"body\":{\"resultCode\":21}}")
                    .getBytes(StandardCharsets.UTF_8));
            Map<String, String> params = new HashMap<>();
            params.put("pluginId", "p1");
            Result<Manifest2> result = request(params);
            Manifest2 manifest = (Manifest2) result.calls.get(0);
            assertEquals("pluginId=p1", manifest.msg);
            assertEquals(21, manifest.body.resultCode);
            assertTrue(result.onMain);
        }
    }

    @Test
    public void errorStatusAndNoConnectionFail() throws Exception {
        try (TestServer server = new TestServer()) {
            assertEquals(404, request(new HashMap<>()).calls.get(0));
        }
        System.setProperty(NetAPI.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            assertEquals(-1, request(new HashMap<>()).calls.get(0));
        } finally {
            System.clearProperty(NetAPI.SERVER_PROPERTY);
        }
    }
}
