/*
 * Sends POST requests to a host chosen by ServerManager and returns the raw response bytes, or
 * null on failure. post fixes a JSON content type and delegates to sendRequest. sendRequest
 * resolves the server for a service name, puts it into the base format string, writes the body,
 * requires HTTP 200 and reads the reply with readAll. A success confirms the server. An
 * IOException asks ServerManager to switch servers and, if it does, repeats the whole request
 * recursively, so retries continue for as long as switchServer returns true.
 */
package com.getui.gs.ias.analytics;

import com.getui.gtc.server.ServerManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtil {
    /**
     * Adds each map entry as a header with addRequestProperty, which appends to any existing value
     * of that name instead of replacing it. A null connection or null map adds nothing.
     */
    private static void setRequestProperties(HttpURLConnection httpURLConnection, Map<String, String> map) {
        if (httpURLConnection != null && map != null) {
            for (String key : map.keySet()) {
                httpURLConnection.addRequestProperty(key, map.get(key));
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then returns the collected
     * bytes. It always closes the stream it was given, so callers cannot reuse it. After any read
     * error it logs and returns null.
     */
    public static byte[] readAll(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (Throwable closeError) {
                ExceptionLogger.logError(closeError);
            }
        }
    }

    public static byte[] post(String base, String service, byte[] content, Map<String, String> params) {
        return sendRequest(base, service, content, params, "application/json");
    }

    public static byte[] sendRequest(String base, String service, byte[] content, Map<String, String> params, String contentType) {
        String server = ServerManager.getServer(service);
        // base must hold a single %s, which is filled with the server string. For example, base
        // "%s/x" with server S gives "S/x".
        String url = String.format(base, server);
        StringBuilder message = new StringBuilder().append("【http request】").append(url).append("\n");
        // Logs the request body as text. For the one base format named here the body is first run
        // through ByteCodec.decode; for any other base it is printed as-is.
        ExceptionLogger.logInfo(message.append(content == null ? "" : base.equals("%s/api.php?format=json&t=1") ? new String(ByteCodec.decode(content)) : new String(content)).toString());
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        DataOutputStream outputStream = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            // Redirects are not followed, so a 3xx reply fails the 200 check below and becomes an
            // IOException.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestProperty("Content-Type", contentType);
            setRequestProperties(httpURLConnection, params);
            if (content != null) {
                outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                outputStream.write(content, 0, content.length);
                outputStream.flush();
            }
            // Any status other than 200 is turned into an IOException so that it reaches the
            // server-switching path in the catch.
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http response code is " + httpURLConnection.getResponseCode());
            }
            inputStream = httpURLConnection.getInputStream();
            byte[] response = readAll(inputStream);
            // If readAll returned null, building this log string throws a NullPointerException.
            // That is not an IOException, so the call ends in null without switching servers.
            ExceptionLogger.logInfo("【http response】 " + new String(response));
            // The server is confirmed only after a complete, successful read.
            ServerManager.confirmServer(service, server);
            return response;
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
            // Only IOExceptions (connection failures, timeouts, a bad status) lead to a server
            // switch. Any other throwable gives up at once.
            if (!(e instanceof IOException)) {
                return null;
            }
            if (!ServerManager.switchServer(service, server)) {
                return null;
            }
            ExceptionLogger.logInfo("gtc url change :: canTryAgain");
            // The retry runs before this call's finally block, so the current connection and
            // streams are closed only after the retry returns.
            return sendRequest(base, service, content, params, contentType);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable th) {
                    ExceptionLogger.logError(th);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th) {
                    ExceptionLogger.logError(th);
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
