/*
 * Static helpers that build and post system notifications and cancel them through
 * NotificationManager. GeTuiIntentService calls getReqCode and notify. Notification ids and
 * request codes are both taken from the current clock, so no counter is stored.
 */
package com.sysaren.linkme.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sysaren.linkme.immutable.R;

@NBSInstrumented
public class NotificationUtils {


    /**
     * Posts under an id from dealWithId. Two notifications posted within the same second share an
     * id, so the second replaces the first.
     */
    public static void notify(String title, String msg, Context packageContext, PendingIntent pendingIntent) {

        Notification notification = createNotification(packageContext, title, msg, pendingIntent);
        NotificationManager notificationManager = (NotificationManager) packageContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(dealWithId(), notification);
    }

    /**
     * Wraps an empty Intent as an activity PendingIntent with fixed request code 1, so each call
     * with the same flags refers to the same PendingIntent.
     */
    public static PendingIntent getDefalutIntent(Context context, int flags){
        PendingIntent pendingIntent= PendingIntent.getActivity(context, 1, new Intent(), flags);
        return pendingIntent;
    }

    /**
     * Vibrates with the default pattern and uses the push drawable as both small and large icon.
     * The notification is dismissed when tapped, which the builder and the flags line both set.
     */
    private static Notification createNotification(Context packageContext, String title, String msg, PendingIntent pendingIntent) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                packageContext);
        Notification notification = notificationBuilder.setContentTitle(title).setContentText(msg).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_VIBRATE).setAutoCancel(true).setSmallIcon(R.drawable.push).setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(packageContext.getResources(), R.drawable.push)).setContentIntent(pendingIntent).build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    public static void clearAllNotification(Context context){
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public static void clearNotificationById(Context context, int id){
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * Seconds since the epoch cut to an int. The value only changes once per second.
     */
    public static int dealWithId(){
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Milliseconds cut to an int: only the low 32 bits are kept, so the result can be negative and
     * repeats roughly every 49.7 days.
     */
    public static int getReqCode(){
        return (int)System.currentTimeMillis();
    }
}
