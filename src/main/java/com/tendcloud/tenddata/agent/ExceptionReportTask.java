/*
 * Reports one throwable as an event. run starts ReportCore2 if needed, then packs apiType 5, the
 * current time and the throwable into an EventData and sends it to the Dispatcher handler as
 * message 102.
 */
package com.tendcloud.tenddata.agent;

import android.content.Context;
import android.os.Message;

final class ExceptionReportTask implements Runnable {
    final Throwable throwable;
    final Context context;
    ExceptionReportTask(Throwable throwable,Context context){
        this.throwable = throwable;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if(this.throwable==null){return;}
            // Reporting is started, with null ids, only when a context exists and ReportCore2 is
            // not yet enabled.
            if(this.context!=null && !ReportCore2.enabled){
                 ReportCore2.start(this.context, null, null);
            }

            ReportCore2.EventData eData = new ReportCore2.EventData();
            eData.params.put("apiType", 5);
            eData.params.put("occurTime", String.valueOf(System.currentTimeMillis()));
            eData.params.put("throwable", this.throwable);
            // Any failure here is swallowed, so reporting never throws back into the caller.
            Message.obtain(Dispatcher.getHandler(), 102,eData).sendToTarget();
        }catch(Throwable th){

        }
    }
}
