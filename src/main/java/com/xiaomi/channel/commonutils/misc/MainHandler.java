package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers a task's onStart (message 0) and onEnd (message 1) on the looper it is bound to.
 */
class MainHandler extends Handler {

  MainHandler(TaskProcessor processor, Looper looper) {
    super(looper);
  }

  @Override
  public void handleMessage(Message msg) {
    TaskProcessor.Task task = (TaskProcessor.Task) msg.obj;
    if (msg.what == 0) {
      task.onStart();
    } else if (msg.what == 1) {
      task.onEnd();
    }
  }
}
