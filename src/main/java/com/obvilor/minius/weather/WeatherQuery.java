/*
 * Starts a background weather-type query for the last location saved in WeatherPreference, handing
 * a fresh WeatherTypeEnum and the caller's Handler to a new WeatherTypeQueryThread.
 */
package com.obvilor.minius.weather;

import android.content.Context;
import android.os.Handler;

/**
 * 包装天气查询和解析
 */
public class WeatherQuery {

    public enum ENUM_WEATHER_TYPE {
        GALE, HEAVY_RAIN, FINE, PARTLY_CLOUDY, SNOW, THUNDER_STORMS
    }

    public enum ENUM_IS_DAY {
        DAY, NIGHT
    }

    /**
     * Mutable result holder that starts as DAY and FINE and is overwritten by
     * WeatherUtils.imageViewChange.
     */
    public static class WeatherTypeEnum {
        public ENUM_IS_DAY is_day = ENUM_IS_DAY.DAY;
        public ENUM_WEATHER_TYPE weather_type = ENUM_WEATHER_TYPE.FINE;
    }

    public static void requestWeatherType(Context context, Handler handler) {
        WeatherTypeEnum wte = new WeatherTypeEnum();
        WeatherQuery.startQuery(context, WeatherPreference.getMatchLastWeatherSearchLocation(), handler, wte);
    }

    private static void startQuery(Context context, String city, Handler handler, WeatherTypeEnum wte) {
        new WeatherTypeQueryThread(wte, city, context, handler).start();
    }

}
