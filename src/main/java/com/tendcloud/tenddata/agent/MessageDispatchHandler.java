/*
 * Forwards TaskMessage objects that arrive on the given looper to the WorkerHub singleton. Any
 * other message is dropped, and errors from posting are swallowed.
 */
package com.tendcloud.tenddata.agent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageDispatchHandler  extends Handler {
    MessageDispatchHandler(Looper looper){
        super(looper);
    }
    @Override
    public void handleMessage(Message message) {
        if(message.obj==null || !(message.obj instanceof TaskMessage)){return;}
        TaskMessage task = (TaskMessage)message.obj;
        try{
            WorkerHub.getInstance().post(task);
        }catch(Throwable wall){
        }
    }
}
