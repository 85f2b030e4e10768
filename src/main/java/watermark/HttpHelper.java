/*
 * Builds form-style query strings from a shared parameter map and sends them with
 * HttpURLConnection, either appended to a GET URL or written as a POST body, and returns the
 * response text. Callers set the map through setParams or the public field before calling httpGet
 * or httpPost, and both read it at call time. Response lines are joined without line breaks, and
 * failures are logged and returned as null rather than thrown.
 */
package watermark;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpHelper {

    /**
     * Read by httpGet and httpPost on each call; null gives an empty query.
     */
    public HashMap<String, String> params;

    /**
     * Joins entries as key=value pairs separated by '&', in the map's iteration order, which a
     * HashMap does not fix. Only values are URL-encoded and keys go in as given, so {q="a b"}
     * gives "q=a+b". A null or empty map gives "".
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder bodyBuilder = new StringBuilder();
        if (params != null){

            boolean first = true;
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!first) {
                    bodyBuilder.append('&');
                }
                bodyBuilder.append(key);
                bodyBuilder.append('=');
                // Using URLEncoder to encode a value for a URL in a string
                bodyBuilder.append(URLEncoder.encode(params.get(key)));

                first = false;
            }
        }

        return bodyBuilder.toString();
    }

    public String httpGet(String url){
        try {
            String queryString = buildQuery(params);
            Log.d("iWatermark+", "queryString=" + queryString);

            // The query is appended even when it is empty, so with no params the URL ends in a
            // bare '?'.
            HttpURLConnection conn = (HttpURLConnection)new URL(url + "?" + queryString).openConnection();

            conn.setRequestMethod("GET");

            // getResponseCode performs the request; for error statuses getInputStream below
            // throws, and the catch turns that into a null result.
            Log.d("iWatermark+", "responseCode=" + conn.getResponseCode());

            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            StringBuffer responseBuffer = new StringBuffer();
            responseBuffer.append("");

            try {
                String line;
                while ((line = rd.readLine()) != null) {
                    responseBuffer.append(line);
                }
            } finally {
                rd.close();
                conn.disconnect();
            }

            Log.d("iWatermark+", "Get response=" + responseBuffer);

            return responseBuffer.toString();

        } catch (Exception e) {
            Log.d("iWatermark+", "Get Exception=" + e.getMessage());
        }

        return null;
    }

    public String httpPost(String url){
        // buildQuery never returns null, so the POST branch below runs on every call, and an empty
        // map sends an empty body.
        String bodyText = buildQuery(params);

        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection)new URL(url).openConnection();

            // Both timeouts are 25 seconds; when either expires an exception is thrown and the
            // method returns null.
            con.setConnectTimeout(25000);
            con.setReadTimeout(25000);

            if (bodyText != null){
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                // Fixed-length streaming needs the exact byte count up front; getBytes() uses the
                // default charset, the same one the PrintWriter uses to write the body.
                con.setFixedLengthStreamingMode(bodyText.getBytes().length);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("Accept", "application/json");

                PrintWriter writer = new PrintWriter(con.getOutputStream());
                writer.print(bodyText);
                writer.close();
            }

            final int HttpResult = con.getResponseCode();

            // Only status 200 counts as success; any other status returns an empty string, which
            // differs from the null returned when an exception occurs.
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));

                StringBuffer responseBuffer = new StringBuffer();
                responseBuffer.append("");

                String line;
                while ((line = rd.readLine()) != null) {
                    responseBuffer.append(line);
                }
                rd.close();

                Log.d("iWatermark+", "Post response=" + responseBuffer);

                return responseBuffer.toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            Log.d("iWatermark+","Post Exception=" + e.getMessage());
        }

        return null;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
