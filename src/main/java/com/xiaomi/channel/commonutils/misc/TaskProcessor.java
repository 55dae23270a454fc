/*
 * Runs tasks one at a time, in enqueue order, on a single background thread that is created on
 * first use and again after it exits. The worker posts messages to a main-looper handler around
 * each task, and delayed tasks go to that handler too. With a positive idle timeout, the worker
 * quits after waiting that long with nothing queued. It coordinates with enqueue through the
 * processor's lock so that no task is stranded.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TaskProcessor {
  private WorkerThread worker;
  private Handler handler;
  private volatile Task currentTask;
  private final boolean daemon;
  /**
   * Measured in seconds; 0 or less means the worker waits for work forever.
   */
  private int idleTimeout; //定期退出

  public TaskProcessor() {
    this(false);
  }

  public TaskProcessor(boolean daemon) {
    this(daemon, 0);
  }

  public TaskProcessor(boolean daemon, int idleTimeout) {
    handler = null;
    this.idleTimeout = 0;
    // Bound to the main looper, so the messages and delayed runnables it receives are handled on
    // the main thread.
    handler = new MainHandler(this, Looper.getMainLooper());
    this.daemon = daemon;
    this.idleTimeout = idleTimeout;
  }

  public synchronized void enqueue(Task task) {
    //守护死循环线程处理事件队列
    if (worker == null) {
      // Also runs after an idle exit has cleared the worker.
      worker = new WorkerThread();
      worker.setDaemon(daemon);
      worker.start();
    }
    worker.add(task);
  }

  public void enqueueDelayed(Task task, long millTime) {
    handler.postDelayed(new TaskRunnable(this, task), millTime);
  }

  public static abstract class Task {
    public abstract void execute();

    public void onStart() {
    }

    public void onEnd() {
    }
  }

  private class WorkerThread extends Thread {
    private final LinkedBlockingQueue<Task> queue;

    public void add(Task task) {
      queue.add(task);
    }

    @Override
    public void run() {
      // Polling for Long.MAX_VALUE seconds effectively blocks forever when no idle timeout is set.
      long timeout = idleTimeout > 0 ? idleTimeout : Long.MAX_VALUE;
      do {
        try {
          currentTask = queue.poll(timeout, TimeUnit.SECONDS);
          if (currentTask != null) {
            // message 0 is sent before the task runs, message 1 after it
            Message message = handler.obtainMessage(0, currentTask);
            handler.sendMessage(message);
            currentTask.execute();
            Message message1 = handler.obtainMessage(1, currentTask);
            handler.sendMessage(message1);
          } else if (idleTimeout > 0) {
            // Rechecking under the same lock as enqueue avoids a race. A task added after the poll
            // timed out is either seen here, so the loop continues, or arrives once worker is null
            // and gets a new thread.
            synchronized (TaskProcessor.this) {
              if (queue.isEmpty()) {
                if (worker == this) {
                  worker = null;
                }
                break;
              }
            }
          }
        } catch (InterruptedException e) {
          // An interrupt is only logged, and the loop keeps polling instead of ending the thread.
          Logger.logException(e);
        }
      } while (true);
    }

    public WorkerThread() {
      super("PackageProcessor");
      queue = new LinkedBlockingQueue<Task>();
    }
  }

}
