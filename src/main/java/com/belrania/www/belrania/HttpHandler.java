/*
 * Sends form-encoded POST requests and returns the whole response body as one string. Any
 * exception on the way yields null, which the activities report as a connection failure.
 */
package com.belrania.www.belrania;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class HttpHandler {

    /**
     * Shortcut that posts a single userid field.
     */
    public String makeServiceCall(String reqUrl, String mid) {
        return post(reqUrl, "userid", mid);
    }

    // Posts name, value pairs as the activities do; null when the portal can't be reached
    public String post(String reqUrl, String... pairs) {
        try {
            String data = "";
            for (int i = 0; i < pairs.length; i += 2) {
                // Arguments are read as name, value pairs at even and odd positions, each
                // URL-encoded; for example ("userid", "1003", "mpass", "a b") gives
                // userid=1003&mpass=a+b.
                data += (i == 0 ? "" : "&") + URLEncoder.encode(pairs[i], "UTF-8") + "=" + URLEncoder.encode(pairs[i + 1], "UTF-8");
            }
            URLConnection conn = new URL(reqUrl).openConnection();
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a multi-line reply comes back joined into one
                // line.
                result.append(line);
            }
            reader.close();
            return result.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
