package com.tendcloud.tenddata.agent;

/**
 * 创建 TCAgent 的 TD 通道.
 */
final class AgentFactory {

    static SdkApi create() {
        return new ReportCore2();
    }
}
