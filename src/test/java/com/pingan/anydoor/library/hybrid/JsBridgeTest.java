package com.pingan.anydoor.library.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.JsPromptResult;

import com.pingan.anydoor.library.event.EventBus;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeTest {

    /** A bridge class as the SDK registers them (ADH5If*). */
    public static class Bridge {
        static HFJsCallbackParam lastParam;

        public static String echo(HFJsCallbackParam param, String text, int times) {
            lastParam = param;
            return text + times;
        }

        public static void echo(HFJsCallbackParam param) {
            lastParam = param;
        }
    }

    @After
    public void release() {
        EventBus.getDefault().releaseEventBus();
    }

    private static String prompt(HFWebView view, String message) throws Exception {
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object done = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(receiver, done));
        view.getMChromeClient().onJsPrompt(view, "http://h5.example/page.html", message, "", result);
        return ReflectionHelpers.callInstanceMethod(result, "getStringResult");
    }

    @Test
    public void promptCallsTheRegisteredMethodAndAPostedReplyIsLoadedIntoThatView() throws Exception {
        HFNativeFunManager.initNativeFun(Bridge.class);
        HFWebView view = new HFWebView(RuntimeEnvironment.getApplication());
        HFWebView other = new HFWebView(RuntimeEnvironment.getApplication());
        assertTrue(HFNativeFunManager.getInjectedJSString().contains("reg('Bridge',[\"echo\"])"));

        String answer = prompt(view, "{\"class\":\"Bridge\",\"method\":\"echo\",\"success\":\"onOk\","
                + "\"fail\":\"onFail\",\"args\":[\"hi\",3]}");
        assertEquals("hi3", answer);
        assertEquals("" + view.hashCode(), Bridge.lastParam.getmWebview());

        EventBus.getDefault().post(new HFHybridEvent(Bridge.lastParam, HFHybridStatus.STATUS_SUCCESS, "('ok')"));
        assertEquals("javascript:onOk('ok')", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(other).getLastLoadedUrl());
        EventBus.getDefault().post(new HFHybridEvent(Bridge.lastParam, HFHybridStatus.STATUS_FAILED, "('no')"));
        assertEquals("javascript:onFail('no')", shadowOf(view).getLastLoadedUrl());
        HFHybrid.callJsComFunction("onData", "1", "{\"a\":1}");
        assertEquals("javascript:Hyperion._callback('onData',1,{\"a\":1})", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void callsPickTheOverloadByArgumentCountAndUnknownOnesAnswerEmpty() throws Exception {
        HFNativeFunManager.initNativeFun(Bridge.class);
        HFWebView view = new HFWebView(RuntimeEnvironment.getApplication());
        Bridge.lastParam = null;
        assertEquals("", prompt(view, "{\"class\":\"Bridge\",\"method\":\"echo\",\"success\":\"s\"}"));
        assertEquals("s", Bridge.lastParam.getSuccessCallback());
        assertEquals("", prompt(view, "{\"class\":\"Bridge\",\"method\":\"missing\"}"));
        assertEquals("", prompt(view, "not json"));
    }
}
