/* Stand-in for the analytics SDK (com.getui, not served by any registry): only the members this app calls. */
package com.getui.gtc.dim;

import com.getui.gs.ias.core.ContextHolder;

/**
 * No device-information service exists here: the installed-packages key is answered by the
 * PackageManager, any other key by the Java system property of that name (null when unset).
 */
public class DimManager {
    static final String KEY_INSTALLED_PACKAGES = "dim-2-1-21-2";
    private static final DimManager INSTANCE = new DimManager();

    public static DimManager getInstance() {
        return INSTANCE;
    }

    public Object get(DimRequest request) {
        if (KEY_INSTALLED_PACKAGES.equals(request.key)) {
            return ContextHolder.context.getPackageManager().getInstalledPackages(0);
        }
        return System.getProperty(request.key);
    }
}
