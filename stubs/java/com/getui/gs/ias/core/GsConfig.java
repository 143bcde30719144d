/* Stand-in for the analytics SDK (com.getui, not served by any registry): only the members this app calls. */
package com.getui.gs.ias.core;

public class GsConfig {
    static boolean debugEnable;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
