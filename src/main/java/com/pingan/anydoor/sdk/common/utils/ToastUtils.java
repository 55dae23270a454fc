/*
 * Shows short centered messages from any thread. Each showMessage call hands a task to the shared
 * pool from ThreadPoolUtil, which posts the real work to the main looper. There, one static Toast
 * is created on first use and reused afterwards. Reusing that object means a new message replaces
 * the text and duration of the one already on screen instead of queueing behind it.
 */
package com.pingan.anydoor.sdk.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;


/**
 * @ClassName: ToastUtils
 * @Description: 吐司显示
 */

public class ToastUtils {

    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created only on the main thread. After that, the context of later calls is no longer used,
     * because only setText, setDuration and setGravity are applied.
     */
    private static Toast toast = null;

    public static void showMessage(final Context context, final String msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context context, final String msg,
                                   final int len) {
        ThreadPoolUtil.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                // A Toast must be touched on the main thread, so the pool task only posts to the
                // handler bound to the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            if (toast != null) {
                                toast.setText(msg);
                                toast.setDuration(len);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                            } else {
                                toast = Toast.makeText(context, msg, len);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                            }
                            toast.show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Here msg is a string resource ID, passed to the int overloads of makeText and setText, which
     * look up the text.
     */
    public static void showMessage(final Context context, final int msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context context, final int msg,
                                   final int len) {

        ThreadPoolUtil.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            if (toast != null) {// 确保多次吐司显示一次吐司对象,从而实现覆盖
                                toast.setText(msg);
                                toast.setDuration(len);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                            } else {
                                toast = Toast.makeText(context, msg, len);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                            }
                            toast.show();
                        }
                    }
                });

            }
        });

    }
}
