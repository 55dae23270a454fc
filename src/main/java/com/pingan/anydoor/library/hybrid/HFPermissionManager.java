/*
 * Lazily created singleton holding a permission-check flag; isPermitted answers true for every
 * module and action whether or not the flag is set.
 */
package com.pingan.anydoor.library.hybrid;

public class HFPermissionManager {

    private static volatile HFPermissionManager mInstance = null;

    private boolean mEnablePermissionCheck = false;

    public static HFPermissionManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads each creating
        // one.
        if (mInstance == null) {
            synchronized (HFPermissionManager.class) {
                if (mInstance == null) {
                    mInstance = new HFPermissionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param module  model名字 此处的model代表业务的灵活模块
     * @param action  method的名字 一一对应
     * @return 始终返回 true
     */
    public boolean isPermitted(String module, String action) {
        if (mEnablePermissionCheck) {

        }
        return true;
    }

    public void setEnablePermissionCheck(boolean enable) {
        mEnablePermissionCheck = enable;
    }
}
