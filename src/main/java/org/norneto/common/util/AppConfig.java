/*
 * Holds app-wide settings and helpers: a static app-id table filled once when the class loads, an
 * OkHttp client factory, price formatting and picture URL building.
 */
package org.norneto.common.util;

import okhttp3.OkHttpClient;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.norneto.common.circle.json.CircleInfo;

public class AppConfig {
    public static Map<String,String> appIds = new HashMap<>();

    static {
        initAppIds();
    }

    /**
     * Each call builds a new client with 10-second connect, read and write timeouts.
     */
    public static OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 12.50 formats as
     * ¥12.5 and 3.0 as ¥3.
     */
    private static NumberFormat priceFormat = new DecimalFormat("#.##");

    public static String formatPrice(double price) {

        return "¥"+priceFormat.format(price);
    }

    public static String getAppId(String appName) {
        return appIds.get(appName);
    }

    public static ArrayList<String> buildPicUrls(CircleInfo circle, List<String> picNames){
        ArrayList<String> retVal = new ArrayList<>();
        if(picNames != null){
            for (int i =0; i<picNames.size(); i++){
                String pic = picNames.get(i);
                // The directory segment is circleId modulo 256, so circle 1000 with picture a.jpg
                // maps to segment 232 and file name 1000_a.jpg; a null picNames list gives an
                // empty result.
                retVal.add("http://images.example/p/" + (circle.getCircleId() % 256)
                        + "/" + circle.getCircleId() +"_" + pic);
            }
        }
        return retVal;
    }

    private static void initAppIds() {
        appIds.put("zhuanti", "YOUR_ZHUANTI_APP_ID");
        appIds.put("reader", "YOUR_READER_APP_ID");
        appIds.put("compass", "YOUR_COMPASS_APP_ID");
        appIds.put("fojing", "YOUR_FOJING_APP_ID");
    }
}
