package com.pingan.anydoor.library.hfutils;

/**
 * 定时器任务执行者
 */
public abstract class HFTimerProcessor {
    /**
     * 定时器任务的处理方法，即定时器超时这里的方法被执行
     */
    public abstract void process();
}
