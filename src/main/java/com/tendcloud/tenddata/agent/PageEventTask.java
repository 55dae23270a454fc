/*
 * Sends a page event to the Dispatcher handler as message 102 and then sets
 * ReportCore2.pageEventSent. The event carries the apiType, the current time and the encoded page
 * name.
 */
package com.tendcloud.tenddata.agent;

import android.os.Message;

final class PageEventTask implements Runnable{
    final int apiType;
    final String pageName;
    PageEventTask(int apiType,String pageName){
        this.apiType = apiType;
        this.pageName = pageName;
    }

    @Override
    public void run() {
        try {
            // Unlike exception reports, this never starts reporting, so nothing is sent while
            // reporting is disabled.
            if(!ReportCore2.enabled){ return;}
            ReportCore2.EventData pageData = new ReportCore2.EventData();
            pageData.params.put("apiType", this.apiType);
            pageData.params.put("occurTime", String.valueOf(System.currentTimeMillis()));
            // A null page name is sent as an empty string.
            pageData.params.put("pageName",this.pageName!=null?StringUtils.encode(this.pageName):"");
            Message.obtain(Dispatcher.getHandler(), 102,pageData).sendToTarget();
            ReportCore2.pageEventSent = true;
        } catch (Throwable e) {
        }
    }
}
