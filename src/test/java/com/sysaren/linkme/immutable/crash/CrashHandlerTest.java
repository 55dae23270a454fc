package com.sysaren.linkme.immutable.crash;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * An uncaught exception is appended to the crash log, which starts over past 2 MB. The
 * handler ends the process; here a security manager turns that exit into an exception.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    private static class ExitCalled extends SecurityException {
    }

    private Thread.UncaughtExceptionHandler previous;
    private File logDir;

    @Before
    public void setUp() throws Exception {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // The handler's folder, fixed when its class loaded; Lg.init makes it in the app.
        java.lang.reflect.Field logPath = CrashHandler.class.getDeclaredField("LOG_PATH");
        logPath.setAccessible(true);
        logDir = new File((String) logPath.get(null));
        logDir.mkdirs();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private void crash(String message) {
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException(message));
            fail("the process should end");
        } catch (ExitCalled expected) {
            // the handler ended the process
        }
    }

    @Test
    public void crashesAreAppendedAndTheLogStartsOverPast2Mb() throws Exception {
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        crash("first crash");
        crash("second crash");
        File[] logs = logDir.listFiles((dir, name) -> name.startsWith("crash_log_") && name.endsWith(".txt"));
        assertEquals(1, logs.length);
        String text = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(text.contains("IllegalStateException: first crash"));
        assertTrue(text.contains("IllegalStateException: second crash"));
        assertTrue(text.contains("at Android.MODEL(") && text.contains("at Android.FINGERPRINT("));

        try (RandomAccessFile grow = new RandomAccessFile(logs[0], "rw")) {
            grow.setLength(2 * 1024 * 1024 + 1);
        }
        crash("third crash");
        text = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(logs[0].length() < 64 * 1024);
        assertTrue(text.contains("third crash"));
        assertTrue(!text.contains("first crash"));
    }
}
