package com.sylelin.common;

import android.content.Context;

public class AppUtils {
    /**
     * The application id of the running app, which requests carry as "package".
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
