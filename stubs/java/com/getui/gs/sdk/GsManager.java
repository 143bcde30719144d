/* Stand-in for the analytics SDK (com.getui, not served by any registry): only the members this app calls. */
package com.getui.gs.sdk;

import android.content.Context;

import com.getui.gs.ias.core.ContextHolder;

public class GsManager {
    private static final GsManager INSTANCE = new GsManager();

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }
}
