/*
 * Runs the base application setup, then starts the GsManager SDK with debug output on and sets the
 * open ID from string resources.
 */
package com.taltelio;

import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.sylelin.CommonApplication;
import com.taltelio.BeautyfulGirlsWallpapers.R;

public class MyApplication extends CommonApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        GsManager.getInstance().init(this);
        GsConfig.setDebugEnable(true);
        setOpenID(getString(R.string.ADMOB_OPEN_ID));
    }
}
