package com.xiaomi.channel.commonutils.misc;

/**
 * Posted by enqueueDelayed: when its delay is over, the task joins the processor's queue.
 */
class TaskRunnable implements Runnable {

  private final TaskProcessor processor;
  private final TaskProcessor.Task task;

  TaskRunnable(TaskProcessor processor, TaskProcessor.Task task) {
    this.processor = processor;
    this.task = task;
  }

  @Override
  public void run() {
    processor.enqueue(task);
  }
}
