/*
 * Converts an HTTP response body into an instance of the class named by the stored Type. It turns
 * the type's text into a class name, loads that class and passes the body text to
 * JsonUtil.jsonToObjectByClass.
 */
package com.pingan.anydoor.library.http.converter;

import com.pingan.anydoor.library.hflog.Logger;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;


public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;

    JsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        T javaBean = null;
        try {
            // Type.toString() of a plain class is "class <name>"
            Class<?> demo = Class.forName(type.toString().substring("class ".length()));
            javaBean = JsonUtil.jsonToObjectByClass(value.string(), demo);
        } catch (Exception e) {
            // Any exception from loading the class, reading the body or mapping fields is logged
            // at debug level, and the method then returns null instead of throwing.
            Logger.d("rym-http result", "error = " + e.toString());
        }
        return javaBean;
    }
}
