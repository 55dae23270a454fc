/*
 * Runs methods on singletons chosen by name at run time. Each variant loads a class with
 * Class.forName, calls its public static no-argument accessor to get the instance, and looks up
 * the named public method by parameter types that are also given as class names. It then invokes
 * that method. Every failure is caught and logged under TAG; the boolean forms report it as false
 * and openNativebyReturn as null. getInstance lazily creates and hands out a
 * com.pingan.anydoor.sdk.common.utils.OpenReflectionJava, not an instance of this class.
 */
package com.pingan.anydoor.sdk.module.plugin.utils;

import com.pingan.anydoor.library.hflog.Logger;

import java.lang.reflect.Method;

/**
 * 反射工具类。
 *
 */
public class OpenReflectionJava {


    private static final String TAG = "OpenReflectionJava";

    /**
     * volatile so that a thread seeing a non-null mInstance also sees it fully constructed under
     * double-checked locking.
     */
    private static volatile com.pingan.anydoor.sdk.common.utils.OpenReflectionJava mInstance;

    public static com.pingan.anydoor.sdk.common.utils.OpenReflectionJava getInstance() {
        if (mInstance == null) {
            synchronized (com.pingan.anydoor.sdk.common.utils.OpenReflectionJava.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (mInstance == null) {
                    mInstance = new com.pingan.anydoor.sdk.common.utils.OpenReflectionJava();
                }
            }
        }
        return mInstance;
    }

    /**
     * 通过类名 方法名 参数类型列表
     *
     * @param className
     * @param methodName
     * @param params     参数类型列表
     * @param obj        参数类型所对应的对象，可以是任意值
     */
    public boolean openNative(String className, String methodName, String params, Object obj, String singleMethodName) {
        // Stays true unless something throws. Example: className 'a.B', singleMethodName
        // 'getInstance', methodName 'open' and params 'a.Info' run B.getInstance().open(obj).
        boolean notNull = true;
        try {
            Class clazzz = Class.forName(className);
            Method methodd = clazzz.getMethod(singleMethodName);
            // The receiver argument is ignored for a static accessor. If the accessor is not
            // static, invoke throws because a Class object is not an instance of the class.
            Object o = methodd.invoke(clazzz);
            // Parameter types go through Class.forName, so primitive types such as int cannot be
            // named. obj must be assignable to that type, or invoke throws.
            Method method = clazzz.getMethod(methodName, Class.forName(params));
            method.invoke(o, obj);
        } catch (Exception e) {
            notNull = false;
            Logger.e(TAG,e.getMessage());
        }
        return notNull;
    }

    /**
     * 通过类名 方法名 参数类型列表
     *
     * @param className
     * @param methodName
     * @param param1     参数类型列表的1型1
     * @param param2     参数类型列表的1型2
     * @param obj1       参数1所对应的对象，可以是任意值
     * @param obj2       参数2所对应的对象，可以是任意值
     */
    public void openNative(String className, String methodName, String param1, String param2,
            String param3, Object obj1, Object obj2, Object obj3, String singleMethodName) {
        // Same steps with three named parameter types and arguments; failures are only logged, and
        // nothing is returned.
        try {
            Class clazzz = Class.forName(className);
            Method methodd = clazzz.getMethod(singleMethodName);
            Object o = methodd.invoke(clazzz);
            Method method =
                    clazzz.getMethod(methodName,
                            Class.forName(param1),
                            Class.forName(param2),
                            Class.forName(param3));
            method.invoke(o, obj1, obj2, obj3);
        } catch (Exception e) {
            Logger.e(TAG,e.getMessage());
        }
    }

    /**
     * 通过类名 方法名 参数类型列表
     *
     * @param className
     * @param methodName
     * @param param1     参数类型列表的1型1
     * @param param2     参数类型列表的1型2
     * @param obj1       参数1所对应的对象，可以是任意值
     * @param obj2       参数2所对应的对象，可以是任意值
     */
    public void openNative(String className, String methodName, String param1, String param2,
            Object obj1, Object obj2, String singleMethodName) {
        // Same steps with two named parameter types and arguments; failures are only logged.
        try {
            Class clazzz = Class.forName(className);
            Method methodd = clazzz.getMethod(singleMethodName);
            Object o = methodd.invoke(clazzz);
            Method method =
                    clazzz.getMethod(methodName,
                            Class.forName(param1),
                            Class.forName(param2));
            method.invoke(o, obj1, obj2);
        } catch (Exception e) {
            Logger.e(TAG,e.getMessage());
        }
    }

    /**
     * 通过类名 方法名 参数类型列表
     *
     * @param className
     * @param methodName
     */
    public boolean openNativeByVo(String className, String methodName, String singleMethodName) {
        boolean notNull = false;
        try {
            Class clazzz = Class.forName(className);
            Method methodd = clazzz.getMethod(singleMethodName);
            Object o = methodd.invoke(clazzz);
            Method method = clazzz.getMethod(methodName);
            method.invoke(o);
            // Set to true only after the no-argument method has returned without throwing.
            notNull = true;
        } catch (Exception e) {
            notNull = false;
            Logger.e(TAG,e.getMessage());
        }
        return notNull;
    }

    public Object openNativebyReturn(String className, String methodName, String singleMethodName) {
        Object obj = null;
        try {
            Class clazzz = Class.forName(className);
            Method methodd = clazzz.getMethod(singleMethodName);
            Object o = methodd.invoke(clazzz);
            Method method = clazzz.getMethod(methodName);
            // Gives the method's return value. The result is null on any failure, for a void
            // method, or when the method itself returns null.
            obj = method.invoke(o);
        } catch (Exception e) {
            Logger.e(TAG,e.getMessage());
        }
        return obj;
    }

}
