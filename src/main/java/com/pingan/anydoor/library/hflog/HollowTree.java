/*
 * ILoggerTree whose methods all have empty bodies, so using it where a tree is expected discards
 * all output, with no file, thread or console activity.
 */
package com.pingan.anydoor.library.hflog;

/**
 * Keeps no state, so one instance can be shared freely.
 */
public class HollowTree implements ILoggerTree {
    /**
     * Arguments are never read, so null tag or message causes nothing.
     */
    @Override
    public void v(String message) {

    }

    @Override
    public void v(String tag, String message) {

    }

    @Override
    public void v(String tag, String message, int methodCount) {

    }

    @Override
    public void v(String message, int methodCount) {

    }

    @Override
    public void i(String message) {

    }

    @Override
    public void i(String tag, String message) {

    }

    @Override
    public void i(String message, int methodCount) {

    }

    @Override
    public void i(String tag, String message, int methodCount) {

    }

    @Override
    public void d(String message) {

    }

    @Override
    public void d(String tag, String message) {

    }

    @Override
    public void d(String message, int methodCount) {

    }

    @Override
    public void d(String tag, String message, int methodCount) {

    }

    @Override
    public void w(String message) {

    }

    @Override
    public void w(String tag, String message) {

    }

    @Override
    public void w(String message, int methodCount) {

    }

    @Override
    public void w(String tag, String message, int methodCount) {

    }

    @Override
    public void e(String message) {

    }

    @Override
    public void e(String tag, String message) {

    }

    @Override
    public void e(String message, int methodCount) {

    }

    @Override
    public void e(String tag, String message, int methodCount) {

    }

    /**
     * The exception is neither logged nor rethrown; a null argument is never touched.
     */
    @Override
    public void e(Exception exception) {

    }

    @Override
    public void e(String tag, Exception exception) {

    }

    /**
     * Tag, message, exception and methodCount are all ignored.
     */
    @Override
    public void e(String tag, String message, Exception exception, int methodCount) {

    }

    @Override
    public void wtf(String message) {

    }

    @Override
    public void wtf(String tag, String message) {

    }

    @Override
    public void wtf(String message, int methodCount) {

    }

    @Override
    public void wtf(String tag, String message, int methodCount) {

    }

    /**
     * The payload is not parsed, so malformed JSON raises nothing.
     */
    @Override
    public void json(String message) {

    }

    @Override
    public void json(String tag, String message) {

    }

    @Override
    public void json(String message, int methodCount) {

    }

    @Override
    public void json(String tag, String message, int methodCount) {

    }

    /**
     * The payload is not parsed, so malformed XML raises nothing.
     */
    @Override
    public void xml(String message) {

    }

    @Override
    public void xml(String tag, String message) {

    }

    @Override
    public void xml(String message, int methodCount) {

    }

    /**
     * Last overload; like the rest it returns at once.
     */
    @Override
    public void xml(String tag, String message, int methodCount) {

    }
}
