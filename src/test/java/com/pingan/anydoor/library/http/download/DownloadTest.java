package com.pingan.anydoor.library.http.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pingan.anydoor.library.TestServer;
import com.pingan.anydoor.library.hfutils.HFFileUtils;
import com.pingan.anydoor.library.http.easyretrofit.download.DownLoadBackListener;
import com.pingan.anydoor.library.http.easyretrofit.download.DownLoadManager;
import com.pingan.anydoor.library.http.easyretrofit.download.db.DownLoadEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTest {
    private static final byte[] DATA = new byte[50000];

    static {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = (byte) (i * 31);
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static class Events implements DownloadProgressListener {
        final List<String> results = new CopyOnWriteArrayList<>();
        volatile long lastProgress;
        volatile boolean done;

        @Override
        public void onProgress(long currentBytes, long totalBytes, boolean done) {
            lastProgress = currentBytes;
            this.done = done && currentBytes == totalBytes;
        }

        @Override
        public void onSuccess(Object result) {
            results.add("ok " + ((File) result).getName());
        }

        @Override
        public void onFailed(int errorCode, String message) {
            results.add("failed " + errorCode);
        }
    }

    @Test
    public void fileArrivesWholeWithProgressAndAFailureReports() throws Exception {
        try (TestServer server = new TestServer()) {
            server.files.put("/pkg/a.zip", DATA);
            File target = new File(tmp.getRoot(), "dir/a.zip");
            target.mkdirs(); // callers make the target as an empty directory
            Events events = new Events();
            DowanloadNetManager.download("http://zip-host.example/pkg/a.zip", target, events);
            TestServer.waitFor(() -> !events.results.isEmpty());
            assertEquals("ok a.zip", events.results.get(0));
            assertTrue(events.done);
            assertArrayEquals(DATA, HFFileUtils.readBytes(target));

            Events missing = new Events();
            DowanloadNetManager.syncDownload("http://zip-host.example/pkg/none.zip", new File(tmp.getRoot(), "n"), missing);
            assertEquals("failed 404", missing.results.get(0));
        }
    }

    @Test
    public void partOnDiskIsResumed() throws Exception {
        try (TestServer server = new TestServer()) {
            server.files.put("/pkg/a.zip", DATA);
            File target = new File(tmp.getRoot(), "a.zip");
            HFFileUtils.writeBytes(target, Arrays.copyOf(DATA, 20000));
            Events events = new Events();
            DowanloadNetManager.syncDownload("http://zip-host.example/pkg/a.zip", target, events);
            assertEquals("ok a.zip", events.results.get(0));
            assertEquals("/pkg/a.zip bytes=20000-", server.requests.get(0));
            assertEquals(DATA.length, events.lastProgress);
            assertArrayEquals(DATA, HFFileUtils.readBytes(target));
        }
    }

    @Test
    public void downLoadManagerSavesTheEntityAndReportsAnError() throws Exception {
        try (TestServer server = new TestServer()) {
            server.files.put("/app.apk", DATA);
            List<String> calls = new CopyOnWriteArrayList<>();
            DownLoadBackListener listener = new DownLoadBackListener() {
                @Override
                public void onStart(double progress) {
                    calls.add("start");
                }

                @Override
                public void onCancel() {
                    calls.add("cancel");
                }

                @Override
                public void onDownLoading(double progress, long current) {
                    if (progress == 1.0 && !calls.contains("progress 1.0")) {
                        calls.add("progress 1.0");
                    }
                }

                @Override
                public void onCompleted() {
                    calls.add("completed");
                }

                @Override
                public void onError(DownLoadEntity entity, Throwable e) {
                    calls.add("error " + entity.url);
                }

                @Override
                public void onErrorForPermissionDenied(DownLoadEntity entity, Throwable e) {
                    calls.add("denied");
                }
            };
            DownLoadEntity entity = new DownLoadEntity();
            entity.url = "http://apk-host.example/app.apk";
            entity.saveName = new File(tmp.getRoot(), "apk/app.apk").getPath();
            DownLoadManager.getInstance().downLoad(entity, entity.saveName, listener);
            TestServer.waitFor(() -> calls.contains("completed"));
            assertEquals(Arrays.asList("start", "progress 1.0", "completed"), calls);
            assertArrayEquals(DATA, HFFileUtils.readBytes(new File(entity.saveName)));

            calls.clear();
            entity.url = "http://apk-host.example/gone.apk";
            DownLoadManager.getInstance().downLoad(entity, "download_module", listener);
            TestServer.waitFor(() -> calls.size() == 2);
            assertEquals("error " + entity.url, calls.get(1));
        }
    }
}
