package com.tendcloud.tenddata.agent;

class InitTask implements Runnable {
    final AgentApiImpl agent;

    InitTask(AgentApiImpl agent) {
        this.agent = agent;
    }

    public void run() {
        ReportFlusher.flush();
    }
}
