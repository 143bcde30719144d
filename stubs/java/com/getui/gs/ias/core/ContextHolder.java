/* Stand-in for the analytics SDK (com.getui, not served by any registry): only the members this app calls. */
package com.getui.gs.ias.core;

import android.content.Context;

public class ContextHolder {
    /** The application context, set by GsManager.init. */
    public static Context context;
}
