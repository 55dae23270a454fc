/*
 * Stand-in for another company's plugin SDK (not served by any registry): the listener through
 * which its plugin hands a reply to the calling H5 page. Only the member the bridge uses.
 */
package com.iloan.pluginHelpler;

public interface SendInfoToH5Listener {
    void sendInfoToH5(String info);
}
