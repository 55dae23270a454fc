/*
 * Plain data holder that the receiver fills by mapping a push message's JSON onto public fields,
 * with nested Extra and Action objects for the "ex" and "action" parts. Fields stay null when the
 * JSON lacks them, and toString serves only the debug logs.
 */
package com.pingan.anydoor.sdk.module.push;

public class PushMsgInfo {

    public Action action;
    public String app;
    public String content;
    /**
     * The receiver reads adrType from this, and PushUtil reads adrPid and adrUrl from it.
     */
    public Extra ex;
    public String id;
    public String title;

    @Override
    public String toString() {
        return "PushMsgInfo{" +
                "action=" + action +
                ", app='" + app + '\'' +
                ", content='" + content + '\'' +
                ", ex=" + ex +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Only adrType "0" is acted on by the receiver; adrPid is tried before adrUrl when opening.
     */
    public static class Extra {

        public String adrUrl;
        public String adrPid;
        public String adrType;
        public String page;
        public String thirdParams;

        @Override
        public String toString() {
            return "Extra{" +
                    "adrUrl='" + adrUrl + '\'' +
                    ", adrPid='" + adrPid + '\'' +
                    ", adrType='" + adrType + '\'' +
                    ", page='" + page + '\'' +
                    ", thirdParams='" + thirdParams + '\'' +
                    '}';
        }
    }

    /**
     * A tp of "2" makes the receiver store the message instead of handling it when the app has no
     * running task.
     */
    public static class Action {

        public String mode;
        public String tp;
        public String val;

        @Override
        public String toString() {
            return "Action{" +
                    "mode='" + mode + '\'' +
                    ", tp='" + tp + '\'' +
                    ", val='" + val + '\'' +
                    '}';
        }
    }
}
