/*
 * Writes errors and info lines to the Android log under one shared tag, attaching the stack trace
 * when given a Throwable.
 */
package com.getui.gs.ias.analytics;

import android.util.Log;

public class ExceptionLogger {
    private static final String TAG = "GsAnalytics";

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logError(Object message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }
}
