package com.xiaomi.channel.commonutils.misc;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks run one by one on the worker, with onStart/onEnd on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskProcessorTest {

    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> onMain = new ArrayList<String>();

    private TaskProcessor.Task task(final String name, final CountDownLatch done) {
        return new TaskProcessor.Task() {
            @Override
            public void execute() {
                ran.add(name + " on " + Thread.currentThread().getName());
                done.countDown();
            }

            @Override
            public void onStart() {
                onMain.add("start " + name + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
            }

            @Override
            public void onEnd() {
                onMain.add("end " + name + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
            }
        };
    }

    @Test
    public void tasksRunInOrderAndDelayedOnesJoinTheQueue() throws Exception {
        TaskProcessor processor = new TaskProcessor(true);
        CountDownLatch done = new CountDownLatch(3);
        processor.enqueueDelayed(task("c", done), 500);
        processor.enqueue(task("a", done));
        processor.enqueue(task("b", done));
        // The delayed task waits for its time on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Thread.sleep(200);
        assertEquals(1, done.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 200 && onMain.size() < 6; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("a on PackageProcessor", "b on PackageProcessor", "c on PackageProcessor"), ran);
        assertEquals(Arrays.asList("start a", "end a", "start b", "end b", "start c", "end c"), onMain);
    }
}
