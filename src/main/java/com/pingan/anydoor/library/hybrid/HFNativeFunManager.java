package com.pingan.anydoor.library.hybrid;

import com.pingan.anydoor.library.hflog.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The JS bridge's registry: the public static methods of the registered classes whose first
 * parameter is an {@link HFJsCallbackParam}.
 * <p>
 * The injected script gives the page one object per class, e.g.
 * {@code ADH5IfCommon.sendMessage('onOk', 'onFail', json)}: the first two arguments name the page's
 * success and failure callbacks, the rest go to the method. Each call is sent with {@code prompt()}
 * as JSON {@code {"class", "method", "success", "fail", "args": [...]}}; the method's return value
 * is the prompt's answer.
 */
public class HFNativeFunManager {
    private static final String TAG = "HFNativeFunManager";
    private static final String COMMON_JS = "javascript:(function(){var H=window.Hyperion=window.Hyperion||{};"
            + "H._callback=function(cb,status,param){var f=window[cb];if(typeof f==='function'){f(status,param);}};})()";

    /** "Class.method" to the methods of that name. */
    private static final Map<String, List<Method>> sMethods = new LinkedHashMap<String, List<Method>>();
    private static String sInjectedJS;
    private static boolean sCommonModule;

    public static synchronized void initNativeFun(Class c) {
        for (Method method : c.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (Modifier.isStatic(method.getModifiers()) && types.length > 0 && types[0] == HFJsCallbackParam.class) {
                String key = c.getSimpleName() + "." + method.getName();
                List<Method> methods = sMethods.get(key);
                if (methods == null) {
                    methods = new ArrayList<Method>();
                    sMethods.put(key, methods);
                }
                if (!methods.contains(method)) {
                    methods.add(method);
                }
            }
        }
        sInjectedJS = null;
    }

    /** Builds the page script for the classes registered so far. */
    public static synchronized void initInjectedNatvieFunToJS() {
        StringBuilder js = new StringBuilder("javascript:(function(){var B=window.HFBridge=window.HFBridge||{call:"
                + "function(c,m,a){a=Array.prototype.slice.call(a);return prompt(JSON.stringify("
                + "{'class':c,method:m,success:a[0],fail:a[1],args:a.slice(2)}));}};"
                + "function reg(c,ms){var o=window[c]=window[c]||{};ms.forEach(function(m){"
                + "o[m]=function(){return B.call(c,m,arguments);};});}");
        Map<String, List<String>> classes = new LinkedHashMap<String, List<String>>();
        for (String key : sMethods.keySet()) {
            String cls = key.substring(0, key.indexOf('.'));
            if (!classes.containsKey(cls)) {
                classes.put(cls, new ArrayList<String>());
            }
            classes.get(cls).add(key.substring(cls.length() + 1));
        }
        for (Map.Entry<String, List<String>> entry : classes.entrySet()) {
            js.append("reg('").append(entry.getKey()).append("',").append(new JSONArray(entry.getValue())).append(");");
        }
        sInjectedJS = js.append("})()").toString();
    }

    public static synchronized String getInjectedJSString() {
        if (sInjectedJS == null) {
            initInjectedNatvieFunToJS();
        }
        return sInjectedJS;
    }

    /** Defines Hyperion._callback, through which common-module replies reach the page. */
    public static String getCommonInjectedJS() {
        return COMMON_JS;
    }

    public static boolean isCommonModule() {
        return sCommonModule;
    }

    /**
     * Runs one call that the page sent with prompt().
     *
     * @return the method's result as text, or "" for none or when the call cannot be made
     */
    public static String doNativeCall(String message, String domain, String webviewId) {
        try {
            JSONObject call = new JSONObject(message);
            String cls = call.getString("class");
            String name = call.getString("method");
            JSONArray args = call.optJSONArray("args");
            int argCount = args == null ? 0 : args.length();
            if (!HFPermissionManager.getInstance().isPermitted(cls, name)) {
                Logger.i(TAG, domain + " may not call " + cls + "." + name);
                return "";
            }
            Method method = findMethod(cls + "." + name, argCount + 1);
            if (method == null) {
                Logger.i(TAG, "no native method " + cls + "." + name + " for " + argCount + " arguments");
                return "";
            }
            HFJsCallbackParam param = new HFJsCallbackParam(call.optString("success", null), call.optString("fail", null));
            param.setmWebview(webviewId);
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            values[0] = param;
            for (int i = 1; i < types.length; i++) {
                values[i] = toParameter(args.isNull(i - 1) ? null : args.get(i - 1), types[i]);
            }
            Object result = method.invoke(null, values);
            return result == null ? "" : String.valueOf(result);
        } catch (Exception e) {
            Logger.e(TAG, "native call failed: " + message + " " + e);
            return "";
        }
    }

    private static synchronized Method findMethod(String key, int parameterCount) {
        List<Method> methods = sMethods.get(key);
        if (methods != null) {
            for (Method method : methods) {
                if (method.getParameterTypes().length == parameterCount) {
                    return method;
                }
            }
        }
        return null;
    }

    private static Object toParameter(Object value, Class<?> type) {
        if (value == null) {
            return type == int.class ? 0 : (type == boolean.class ? false : null);
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value.toString());
        }
        return value.toString();
    }
}
