package com.pingan.anydoor.library.hflog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.pingan.anydoor.library.TestServer;
import com.pingan.anydoor.library.hfutils.HFFileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {

    @After
    public void close() {
        Logger.init("close");
    }

    @Test
    public void openLoggerReachesTheLogAndAClosedOneIsSilent() {
        Logger.init("OPEN");
        Logger.i("T", "info");
        Logger.d("debug");
        Logger.e("T", new IOException("boom"));
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("T").get(0).type);
        assertTrue(ShadowLog.getLogsForTag("T").get(1).msg.contains("IOException: boom"));
        assertEquals("debug", ShadowLog.getLogsForTag("HYPERIONLOGGER").get(0).msg);

        ShadowLog.reset();
        Logger.init("close");
        Logger.e("T", "error");
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty());
    }

    @Test
    public void fileTreeAppendsLinesToTheLogFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(LogPathHelper.getLogFilePath(app));
        FileTree tree = new FileTree(app);
        tree.i("TAG", "first");
        tree.e("TAG", "second");
        TestServer.waitFor(() -> read(log).contains("[TAG]second") && read(log).contains("[TAG]first"));
        assertTrue(read(log).contains("#-------system info-------"));
    }

    private static String read(File file) {
        try {
            return HFFileUtils.readUtf8(file);
        } catch (IOException e) {
            return "";
        }
    }
}
