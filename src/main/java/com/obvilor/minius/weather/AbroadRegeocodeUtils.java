/*
 * Turns a latitude and longitude into a place description. It sends an HTTP GET to a
 * reverse-geocoding service and reads the display_name field of the JSON reply. A failure while
 * requesting or parsing is printed, passed to LogConfig.Assert(false) and returned as an empty
 * string rather than thrown.
 */
package com.obvilor.minius.weather;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;

import org.json.JSONObject;

public class AbroadRegeocodeUtils {
    static String fetchAddress(double latitude, double longitude){
        String retStr = "";
        // Coordinates use Java's default double-to-string form; addressdetails=0 leaves out the
        // structured address parts because only display_name is read.
        String urlStr = "http://nominatim.openstreetmap.org/reverse?format=json&lat=" + latitude + "&lon=" + longitude
                + "&zoom=6&addressdetails=0";
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("email", "email");
            HttpConnection httpConnection = new HttpConnection();
            retStr = parseDisplayName(httpConnection.execGet(urlStr, jObject).htmlStr);
        }
        catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return retStr;
    }

    private static String parseDisplayName(String jsonStr){
        String result = "";
        try{
            JSONObject jsonObject = new JSONObject(jsonStr);
            result = jsonObject.getString("display_name");
        }
        catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return result;
    }
}
