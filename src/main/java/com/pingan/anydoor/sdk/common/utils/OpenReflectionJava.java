/*
 * Calls methods of a class known only by name. Each variant loads paJavaPath and invokes its
 * public no-argument method named singleVarName to get a receiver object. It then looks up
 * funcName, with parameter types given as class-name strings, and invokes it on that receiver. Any
 * exception, including one thrown by the target method, is logged with its message and swallowed,
 * so failure shows only as a false or null result, or not at all for the void variants. One shared
 * instance is handed out by getInstance.
 */
package com.pingan.anydoor.sdk.common.utils;

import com.pingan.anydoor.library.hflog.Logger;

import java.lang.reflect.Method;


/**
 * 以反射方式调用云对外接口
 */

public class OpenReflectionJava {

    private static final String TAG = "OpenReflectionJava";
    /**
     * volatile so that a thread seeing a non-null value in the unlocked check also sees a fully
     * constructed instance.
     */
    private static volatile OpenReflectionJava mInstance = null;

    /**
     * 获取本类的单例
     * DCL机制
     */
    public static OpenReflectionJava getInstance() {
        if (mInstance == null) {
            synchronized (OpenReflectionJava.class) {
                if (mInstance == null) {
                    mInstance = new OpenReflectionJava();
                }
            }
        }
        return mInstance;
    }

    public boolean openNative(String paJavaPath, String funcName, String params, Object object, String singleVarName) {
        boolean bFlag = false;
        try {
            Class clazz = Class.forName(paJavaPath);
            Method mNative = clazz.getMethod(singleVarName);
            // The Class object is passed as receiver, which reflection ignores for static methods,
            // so singleVarName must name a public static method taking no arguments.
            Object javaObj = mNative.invoke(clazz);

            // params must be a fully qualified class name; Class.forName cannot resolve primitive
            // names such as int, so a method taking a primitive cannot be found this way.
            Method tianyanMehtod = clazz.getMethod(funcName, Class.forName(params));
            tianyanMehtod.invoke(javaObj, object);
            // Reached only when both the lookup and the call completed without throwing.
            bFlag = true;

        } catch (Exception e) {
            com.pingan.anydoor.library.hflog.Logger.e(TAG, e.getMessage());
        }
        return bFlag;
    }

    public void openNative(String paJavaPath, String funcName, String params, String params2, String params3, Object object, Object object2, Object object3, String singleVarName) {
        try {
            Class clazz = Class.forName(paJavaPath);
            Method mNative = clazz.getMethod(singleVarName);
            Object javaObj = mNative.invoke(clazz);

            Method tianyanMehtod = clazz.getMethod(funcName,
                    Class.forName(params), Class.forName(params2), Class.forName(params3));
            tianyanMehtod.invoke(javaObj, object, object2, object3);
        } catch (Exception e) {
            com.pingan.anydoor.library.hflog.Logger.e(TAG, e.getMessage());
        }
    }

    public void openNative(String paJavaPath, String funcName, String params, String params2, Object object, Object object2, String singleVarName) {
        try {
            Class clazz = Class.forName(paJavaPath);
            Method mNative = clazz.getMethod(singleVarName);
            Object javaObj = mNative.invoke(clazz);

            Method tianyanMehtod = clazz.getMethod(funcName,
                    Class.forName(params), Class.forName(params2));
            tianyanMehtod.invoke(javaObj, object, object2);
        } catch (Exception e) {
            com.pingan.anydoor.library.hflog.Logger.e(TAG, e.getMessage());
        }
    }

    public boolean openNativeByVo(String paJavaPath, String funcName, String singleVarName) {
        boolean bFlag = false;
        try {
            Class clazz = Class.forName(paJavaPath);
            Method mNative = clazz.getMethod(singleVarName);
            Object javaObj = mNative.invoke(clazz);

            Method tianyanMehtod = clazz.getMethod(funcName);
            tianyanMehtod.invoke(javaObj);
            bFlag = true;
        } catch (Exception e) {
            com.pingan.anydoor.library.hflog.Logger.e(TAG, e.getMessage());
        }
        return bFlag;
    }

    public Object openNativebyReturn(String paJavaPath, String funcName, String singleVarName) {
        Object result = null;
        try {
            Class clazz = Class.forName(paJavaPath);
            Method mNative = clazz.getMethod(singleVarName);
            Object javaObj = mNative.invoke(clazz);

            Method tianyanMehtod = clazz.getMethod(funcName);
            result = tianyanMehtod.invoke(javaObj);
        } catch (Exception e) {
            com.pingan.anydoor.library.hflog.Logger.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * object and object2 are passed to funcName as Strings. The result is null when anything
     * fails, and funcName must return a Boolean (a primitive boolean is boxed by invoke) for the
     * cast below to succeed.
     */
    public Boolean openNativeReturn(String paJavaPath, String funcName, String params, String params2, String object, String object2, String singleVarName) {

        Object result = null;
        try {
            Class clazz = Class.forName(paJavaPath);
            Method mNative = clazz.getMethod(singleVarName);
            Object javaObj = mNative.invoke(clazz);

            Method method = clazz.getMethod(funcName,
                    Class.forName(params), Class.forName(params2));

            result = method.invoke(javaObj, object, object2);
        } catch (Exception e) {
            com.pingan.anydoor.library.hflog.Logger.e(TAG, e.getMessage());
        }
        return (Boolean) result;
    }

}
