/*
 * Holds one shake entry's plugin, icon and service fields as public strings, and compares entries
 * by icon and icon position only.
 */
package com.pingan.anydoor.sdk.extramodule.shake.model;

public class ShakeBean {
    public String appUid;
    public String pluginUid;
    public String icon;
    public String appServiceOpen;
    public String showIcon;
    public String iconPosition;
    public String serviceUrl;

    /**
     * Overloads rather than overrides Object.equals, so only calls with a ShakeBean-typed argument
     * reach it. The result is false when the argument or its iconPosition or icon is null;
     * otherwise both fields must match this bean's fields.
     */
    public boolean equals(ShakeBean bean) {
        boolean isBeanEqual = false;

        if (bean != null && bean.iconPosition != null && bean.icon != null) {
            isBeanEqual = true;
        }
        if (isBeanEqual) {
            isBeanEqual = bean.iconPosition.equals(this.iconPosition) && bean.icon.equals(this.icon);
        }
        return isBeanEqual;
    }
}
