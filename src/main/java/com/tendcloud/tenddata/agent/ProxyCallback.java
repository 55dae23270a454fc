package com.tendcloud.tenddata.agent;

import java.lang.reflect.Method;

/**
 * 动态代理回调：调用前 invoke，调用后 invokeResult / afterInvoke.
 */
interface ProxyCallback {

    void invoke(Object proxy, Method method, Object[] args);

    default void invokeResult(Object proxy, Method method, Object[] args, Object result) {
    }

    default void afterInvoke(Object proxy, Method method, Object[] args, Object result) {
    }
}
