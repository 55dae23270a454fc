/*
 * Holds custom permission names as string constants, nested under Manifest.permission.
 */
package com.sysaren.linkme;

public final class Manifest {
    public static final class permission {
        public static final String linkme = "getui.permission.GetuiService.com.sysaren.linkme";

        /**
         * 接受小米推送消息权限
         */
        public static final String MIPUSH_RECEIVE = "com.sysaren.linkme.permission.MIPUSH_RECEIVE";
    }
}
