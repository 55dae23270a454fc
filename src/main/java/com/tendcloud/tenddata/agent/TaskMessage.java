package com.tendcloud.tenddata.agent;

/**
 * Dispatcher 线程交给 WorkerHub 分发的消息.
 */
class TaskMessage {
}
