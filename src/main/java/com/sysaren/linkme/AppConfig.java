/*
 * Picks the statement page address by environment: the test host when Environment.isStg() is true,
 * and the production host otherwise.
 */
package com.sysaren.linkme;

import com.sysaren.linkme.immutable.Environment;
import com.sysaren.linkme.immutable.PAWifiConfig;

public class AppConfig extends PAWifiConfig {
    public static String getWiFiShareStatementUrl(){
        return Environment.isStg() ? "http://test.linkme.example:10080/m/xk_linkme/app/agreement/release/statement.html" :
                "https://linkme.example/m/xk_linkme/app/agreement/release/statement.html";
    }
}
