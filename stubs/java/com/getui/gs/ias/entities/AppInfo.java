/* Stand-in for the analytics SDK (com.getui, not served by any registry): only the members this app calls. */
package com.getui.gs.ias.entities;

public class AppInfo {
    private String appName;
    private String packageName;
    private String versionCode;
    private String versionName;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
