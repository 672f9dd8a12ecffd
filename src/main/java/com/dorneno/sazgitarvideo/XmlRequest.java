/*
 * Fetches a URL over HttpURLConnection and treats any status but 200 as failure. It copies the
 * body into memory in 4096-byte chunks and decodes it as UTF-8. Every failure is logged under the
 * tag XmlRequest and becomes a null return.
 */
package com.dorneno.sazgitarvideo;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the body of an XML web service. Must run off the UI thread.
 */
public class XmlRequest {

    /**
     * Returns the body read as UTF-8, or null when the request fails or the server does not
     * answer 200.
     */
    public String XMLUrlHttpRequest(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request; connecting or reading for more than 15 seconds
            // throws into the catch.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("XmlRequest", url + " answered " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // UTF-8 is assumed, whatever charset the response declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.w("XmlRequest", e);
            return null;
        } finally {
            // Runs on every exit, the early null return included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
