/*
 * Runs an HFTimerProcessor on a daemon java.util.Timer, either once after the delay or repeatedly.
 * The constructor stores the delay, period and processor. Each start method builds a fresh Timer
 * and task, and stopTimer cancels whatever the fields hold at that moment.
 */
package com.pingan.anydoor.library.hfutils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器规则类
 */
public class HFTimerUtils{
    private HFTimerProcessor mProcessor;
    private long mDelayMs;
    private long mPeriodMs;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * 定时器
     * @param delayMs 第一次超时时间
     * @param periodMs 第一次超时后超时周期
     * @param processor 定时器任务处理者
     */
    public HFTimerUtils(long delayMs, long periodMs, HFTimerProcessor processor) {
        this.mProcessor = processor;
        this.mDelayMs = delayMs;
        this.mPeriodMs = periodMs;
    }

    /**
     * 启动定时器，一次性超时
     */
    public void startTimerOnce() {
        // Passing true makes the timer thread a daemon, so it does not keep the JVM running.
        mTimer = new Timer(true);
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if(mProcessor != null) {
                    mProcessor.process();
                }
            }
        };
        mTimer.schedule(mTimerTask, mDelayMs);
    }

    /**
     * 启动定时器，周期超时
     */
    public void startTimerPeriod() {
        mTimer = new Timer(true);
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mProcessor != null) {
                    mProcessor.process();
                }
            }
        };
        // This schedule overload uses fixed delay, so a late run pushes every following run back
        // by the same amount.
        mTimer.schedule(mTimerTask, this.mDelayMs, this.mPeriodMs);

    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        // Timer.cancel stops future runs but lets a process() call already running finish; the
        // fields are nulled, so a repeated stopTimer does nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
