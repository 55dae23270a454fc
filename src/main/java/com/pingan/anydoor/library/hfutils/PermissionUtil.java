/*
 * Wraps Android runtime permission requests for an Activity. checkPermission sorts missing
 * permissions into those to request directly and those a RationaleListener should explain first.
 * It reports success at once when nothing is missing, when the activity is null, or when the
 * platform is below Android 6.0 (API 23). The six-argument overload stores a RequestResultListener
 * in a static field, and handlePermissions delivers one result to it and then clears it.
 * RequestResult turns such a result into ResultListener callbacks through
 * dispatchPermissionResult.
 */
package com.pingan.anydoor.library.hfutils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.pingan.anydoor.library.hflog.Logger;

import java.util.ArrayList;

public class PermissionUtil {
    private static final String TAG = PermissionUtil.class.getSimpleName();
    /********* 定义权限申请的请求码 *********/
    public static final int CAPTUREACTIVITY_CAMERA_REQUEST_CODE = 101;
    public static final int CACHEWEBVIEW_GET_CONTACTS_REQUEST_CODE = 102;
    public static final int ADH5LOCATION_GET_LOCATION_REQUEST_CODE = 103;
    public static final int SMARTVOICE_GET_RECORD_AUDIO = 104;
    public static final int READ_PHONE_STATE = 105;

    /**
     * A single static slot, so a later six-argument checkPermission replaces a listener that is
     * still waiting.
     */
    private static RequestResultListener requestResultListener;

    public interface RationaleListener{
        void  action(Activity activity,String permissions[], int requestCode);
    }

    public interface ResultListener{
        void  success(int requestCode, String permissions[]);
        void  failed(int requestCode, String permissions[]);
    }


    public interface ResultSuccessListener{
        void  success(int requestCode, String permissions[]);
    }

    public interface RequestResultListener{
        void  result(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults);
    }

    /**
     * 检查权限，缺少的权限会被申请或交给listener处理
     * @param permissions 需要请求的权限
     */
    public static void  checkPermission(Activity activity, String permissions[], int requestCode, RationaleListener listener, ResultSuccessListener successListener){
        // A null or empty array returns before any listener is called.
        if(permissions == null || permissions.length == 0){
            Logger.e(TAG,"permissions can not be null");
            return;
        }

        // A null activity is handled like a pre-M device: every permission is reported as granted
        // without checking.
        if (activity==null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if(successListener!=null){
                successListener.success(requestCode,permissions);
            }
            return;
        }

        // list gathers permissions to request now; list2 gathers those that need a rationale,
        // which is only possible when a RationaleListener is given. Example: CAMERA denied once
        // before goes to list2 if a listener is present and to list otherwise.
        ArrayList<String> list = null;
        ArrayList<String> list2 = null;
        for(String permission : permissions){
            if (ActivityCompat.checkSelfPermission(activity, permission)!= PackageManager.PERMISSION_GRANTED) {
                //需要向用户解释的权限交给listener处理
                if(listener!=null && ActivityCompat.shouldShowRequestPermissionRationale(activity,permission)){
                    if(list2==null){
                        list2 = new ArrayList<String>();
                    }
                    list2.add(permission);
                }else{
                    if(list == null){
                        list = new ArrayList<String>();
                    }
                    list.add(permission);
                }
            }
        }

        if(list!=null && list.size()>0){
            // The system's answer arrives later through the Activity's permission-result callback,
            // not here.
            ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), requestCode);
        }

        // This can run in the same call as the request above, sharing the same requestCode.
        if(list2!=null && list2.size()>0){
            if(listener!=null){
                listener.action(activity,list2.toArray(new String[list2.size()]),requestCode);
            }
        }

        // Success fires only when every permission was already granted. The stored listener is
        // then dropped because no request was made, so no system result will follow.
        if(list==null && list2==null && successListener!=null){
            successListener.success(requestCode,permissions);
            requestResultListener = null;
        }

    }

    /**
     * Requests straight away, without checking the current state or rationale.
     */
    public static void  requestPermission(Activity activity,String permissions[],int requestCode){
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void  checkPermission(Activity activity, String permissions[], int requestCode, RationaleListener listener, ResultSuccessListener successListener, RequestResultListener requestResultListene){
        // The listener is stored before the check runs, which clears it when all are granted.
        // handlePermissions or clearRequestResultListener removes it.
        requestResultListener = requestResultListene;
        PermissionUtil.checkPermission(activity,permissions,requestCode,listener,successListener);
    }

    /**
     * Pairs grantResults with permissions by index, so permissions must be in the same order with
     * at least as many entries. Success reports the full permissions array, failure only the
     * denied ones, and below API 23 nothing is reported.
     */
    public static void dispatchPermissionResult(int requestCode, String permissions[], int[] grantResults,ResultListener resultListener){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        ArrayList<String> list = null;
        for(int i=0;i<grantResults.length;i++){
            if(grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                if(list == null){
                    list = new ArrayList<String>();
                }
                list.add(permissions[i]);
            }
        }

        if(list == null || list.size()==0){
            if(resultListener!=null){
                resultListener.success(requestCode,permissions);
            }
        }else{
            if(resultListener!=null){
                resultListener.failed(requestCode,list.toArray(new String[list.size()]));
            }
        }
    }

    /**
     * Delivers at most once per stored listener; when none is stored the call does nothing.
     */
    public static void handlePermissions(int requestCode, @NonNull String permissions[],  @NonNull int[] grantResults){
        if(requestResultListener!=null){
            requestResultListener.result(requestCode,permissions,grantResults);
            requestResultListener = null;
        }

    }

    public static void clearRequestResultListener(){
        requestResultListener = null;
    }


    /**
     * Opens this app's details page in system settings, where the user can change its permissions.
     */
    public static void openSettingActivity(Activity activity) {
        if(Build.VERSION.SDK_INT < 23){
            Logger.i(TAG,"系统版本小于23");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }


}
