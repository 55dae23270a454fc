package com.tendcloud.tenddata.agent;

/**
 * 事件监听器
 */
abstract class EventListener<T> {
    /**
     * 接收事件
     */
    public abstract void onEvent(T e);
}
