package com.getui.gs.ias.analytics;

import android.util.Base64;

public class ByteCodec {
    /**
     * The content sent to the analytics service is Base64; this gives back its bytes.
     */
    public static byte[] decode(byte[] content) {
        return Base64.decode(content, Base64.DEFAULT);
    }
}
