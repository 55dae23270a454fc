/*
 * Contract for a logging backend: levels v, i, d, w, e and wtf plus json and xml, each in
 * message-only, tagged and methodCount forms, and e also takes an exception. FileTree writes every
 * call to a file and HollowTree drops every call; neither uses methodCount.
 */
package com.pingan.anydoor.library.hflog;

public interface ILoggerTree {
    void v(String message);

    /**
     * Neither FileTree nor HollowTree reads methodCount.
     */
    void v(String message, int methodCount);

    void v(String tag, String message);

    void v(String tag, String message, int methodCount);

    void i(String message);

    void i(String message, int methodCount);

    void i(String tag, String message);

    void i(String tag, String message, int methodCount);

    void d(String message);

    void d(String tag, String message);

    void d(String message, int methodCount);

    void d(String tag, String message, int methodCount);

    void w(String message);

    void w(String tag, String message);

    void w(String message, int methodCount);

    void w(String tag, String message, int methodCount);

    void e(String message);

    void e(String tag, String message);

    void e(String message, int methodCount);

    void e(String tag, String message, int methodCount);

    /**
     * FileTree writes only the exception's toString(), without a stack trace.
     */
    void e(Exception exception);

    void e(String tag, Exception exception);

    /**
     * FileTree writes the message and ignores the exception here.
     */
    void e(String tag, String message, Exception exception, int methodCount);

    void wtf(String message);

    void wtf(String message, int methodCount);

    void wtf(String tag, String message);

    void wtf(String tag, String message, int methodCount);

    /**
     * FileTree writes the payload unchanged; no formatting is required.
     */
    void json(String message);

    void json(String message, int methodCount);

    void json(String tag, String message);

    void json(String tag, String message, int methodCount);

    void xml(String message);

    void xml(String message, int methodCount);

    void xml(String tag, String message);

    void xml(String tag, String message, int methodCount);
}
