/*
 * Decides on a background thread whether the device's public IP is in mainland China and reports
 * the answer through a callback. It first fetches the public IP from a web service. It then loads
 * the bundled ip2region xdb asset fully into memory and looks the IP up with a Searcher. The
 * static isChinaIp flag is what every exit path reports, so any failure hands back its current
 * value, and the callback runs on the worker thread rather than the caller's.
 */
package com.talvemex.fqgamesdk.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.lionsoul.ip2region.xdb.Searcher;

public class IpRegionChecker {

    /**
     * Starts false and is only ever set to true by checkChinaIp; it is also the fallback answer on
     * every failure path.
     */
    public static boolean isChinaIp = false;

    public interface IpCheckCallback {
        void onResult(boolean isChina);
    }

    public static void checkChinaIp(IpCheckCallback callback) {
        new Thread(() -> {

            String ip = fetchPublicIp();
            // fetchPublicIp returns an empty string on a network, HTTP or parse failure, so no
            // lookup is attempted in that case.
            if (ip.isEmpty()) {
                callback.onResult(isChinaIp);
                return;
            }

            Searcher searcher;
            try (InputStream is = AppUtils.getContext().getAssets().open("ip2region.xdb")) { // 从 xdb 全文件加载数据进行查询
                // Reads the whole asset into a byte array, so the Searcher needs no further asset
                // access during the lookup.
                searcher = Searcher.newWithBuffer(readStream(is));
            }
            catch (IOException e){
                e.printStackTrace();
                callback.onResult(isChinaIp);
                return;
            }

            try {
                String region = searcher.search(ip);
                // Counts as mainland only if the region text names 中国 and none of 香港, 台湾 or 澳门; a
                // region containing both 中国 and 香港 leaves the flag unchanged.
                if (region.contains("中国")
                        && !region.contains("香港")
                        && !region.contains("台湾")
                        && !region.contains("澳门")
                ) {
                    isChinaIp = true;
                }
                FqLogger.logError("****IpUtils****", "region = " + region + " isCN = " + isChinaIp);
                callback.onResult(isChinaIp);
            } catch (Exception e){
                e.printStackTrace();
                callback.onResult(isChinaIp);
                return;
            }
            try {
                searcher.close();
            } catch (IOException e){
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Copies the stream in 4 KB chunks; on a read error it returns whatever bytes were already
     * copied instead of failing.
     */
    private static byte[] readStream(InputStream inStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len = -1;
        byte[] data = new byte[1024 * 4];
        try {
            while ((len = inStream.read(data)) != -1) {
                out.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private static String fetchPublicIp() {
        String ip = "";
        try {
            URL url = new URL("https://pv.sohu.com/cityjson?ie=utf-8");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null)
                {
                    builder.append(line + "\n");
                }
                is.close();

                String jsonIp = builder.indexOf("{") < 0 || builder.indexOf("}") < builder.indexOf("{") ? null
                        : builder.substring(builder.indexOf("{"), builder.indexOf("}") + 1);
                if (jsonIp != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonIp);
                        // optString gives an empty string when cip is absent, which checkChinaIp
                        // then treats as a failed fetch.
                        ip = jsonObject.optString("cip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return ip;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return ip;
    }

}
