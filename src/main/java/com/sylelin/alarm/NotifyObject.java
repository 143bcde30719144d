/*
 * Holds one notification's data and converts it to and from Java serialization bytes. to() packs
 * those bytes into an ISO-8859-1 string so it can travel as an Intent extra, and from() reverses
 * that.
 */
package com.sylelin.alarm;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotifyObject implements Serializable {
    public String title, content, subText;
    public int icon;
    public Class<? extends Activity> activityClass;
    /**
     * Starts empty rather than null, so callers can add times straight away.
     */
    public List<Long> times = new ArrayList<>();
    public Long firstTime;
    public Integer type;
    public String param;

    public static byte[] toBytes(NotifyObject n) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(n);
        // Closing flushes the object stream's buffer into baos before its bytes are read.
        oos.close();

        byte[] data = baos.toByteArray();
        baos.close();
        return data;
    }

    public static NotifyObject from(String data) throws IOException, ClassNotFoundException {
        // The charset must match the one to() used, or bytes above 0x7F would not come back
        // unchanged.
        ByteArrayInputStream bis = new ByteArrayInputStream(data.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(bis);
        NotifyObject object = (NotifyObject) ois.readObject();
        ois.close();
        bis.close();
        return object;
    }

    public static String to(NotifyObject n) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(n);
        oos.close();

        byte[] data = baos.toByteArray();
        // ISO-8859-1 maps every byte to one char, so from() can restore the exact bytes.
        String s = new String(data, "ISO-8859-1");
        baos.close();
        return s;
    }

}
