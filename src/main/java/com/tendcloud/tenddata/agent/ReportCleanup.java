package com.tendcloud.tenddata.agent;

/**
 * 删除已上传的记录.
 */
final class ReportCleanup {

    static void cleanup() {
        StringUtils.execute(new Runnable() {
            @Override
            public void run() {
                ReportCore.ReportTracker.getStore(1).deleteSentBefore(Long.MAX_VALUE);
            }
        });
    }
}
