/*
 * Output sink with one tag-and-message method per level, without ILoggerTree's methodCount,
 * exception, json or xml forms.
 */
package com.pingan.anydoor.library.hflog;

/**
 * 日志输出实现接口
 */
public interface LogAdapter {

    void v(String tag, String message);

    void i(String tag, String message);

    void d(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void wtf(String tag, String message);

}
