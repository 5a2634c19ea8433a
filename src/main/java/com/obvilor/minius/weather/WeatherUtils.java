/*
 * Fetches forecasts over HTTP, parses the XML reply and turns weather codes into icons.
 * fetchWeather sends the location and key as GET parameters and wraps the reply text in a stream
 * for WeatherParseBaiDuXml. It then copies the parsed user-side or pair-side fields into this
 * instance's weatherDataStruct, so one WeatherUtils holds both sides after one my call and one
 * pair call. imageViewChange maps a code to an icon and a WeatherTypeEnum. The icon is tinted when
 * the profile for that side is not male.
 */
package com.obvilor.minius.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Get weather informations
 */
public class WeatherUtils {
    // Not used
    private static String unusedKey = "YOUR_UNUSED_API_KEY";
    //baiDu weather api key
    private static String apiKey = "YOUR_BAIDU_API_KEY";

    // Color matrix that scales the red, green and blue channels to tint the icon;
    // alpha is kept unchanged.
    private static final float[] grayscaleMatrix = {
            0.153f, 0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.522f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.420f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
    };

    /**
     * Supplies resources to getWeatherDrawable and getGrayscaleDrawable, and is the parser's
     * context for getMyWeather and getPairWeather. getMainWeather uses its own context argument
     * instead.
     */
    public Context context = null;
    /**
     * Accumulates results: a my fetch overwrites only the My fields and a pair fetch only the Pair
     * fields, so the other side's values survive.
     */
    public WeatherDataStruct weatherDataStruct = null;

    public WeatherUtils(Context context) {
        super();
        this.context = context;
        weatherDataStruct = new WeatherDataStruct();
    }

    /**
     * 获取天气信息
     *
     * @param location
     *            城市
     * @return 是否获取成功
     */
    public boolean getMyWeather(String location) {
        return fetchWeather(context, location, "my");
    }

    /**
     * Sends the same request as getMyWeather, but the parser and the copy target the Pair fields.
     */
    public boolean getPairWeather(String location) {
        return fetchWeather(context, location, "pair");
    }


    /**
     * 获取天气信息
     */
    public boolean getMainWeather(Context context, String location) {
        // Identical to getMyWeather except that the parser gets the passed context rather than the
        // field.
        return fetchWeather(context, location, "my");
    }

    /**
     * Returns true only when the HTTP status is success and the parser reports success; any
     * exception thrown while requesting or parsing yields false.
     */
    private boolean fetchWeather(Context context, String location, String targetId) {
        boolean result = false;

        try {
            JSONObject data = new JSONObject();

            data.put("location", location);
            // XML is requested because the reply goes straight to an XML parser.
            data.put("output", "xml");
            data.put("ak", WeatherUtils.apiKey);

            HttpConnection conn = new HttpConnection();
            HttpResult retData = conn.execGet("http://api.map.baidu.com/telematics/v3/weather", data);
            // A null result or any other status leaves result false and weatherDataStruct
            // untouched.
            if (retData != null && retData.result.equals("success")) {
                InputStream is = WeatherUtils.getStringInputStream(retData.htmlStr);
                WeatherParseBaiDuXml weatherParseBaiDuXml = new WeatherParseBaiDuXml(context, is, targetId);
                result = weatherParseBaiDuXml.getWeatherInfos();
                // Runs whether or not getWeatherInfos succeeded, so whatever the parser holds
                // replaces this side's fields.
                copyWeather(weatherParseBaiDuXml.weatherDataStruct, targetId);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Any targetId other than my is treated as pair. The pair branch also copies PairTodayDay,
     * which has no counterpart in the my branch.
     */
    private void copyWeather(WeatherDataStruct parsed, String targetId) {
        if (targetId.equals("my")) {
            weatherDataStruct.setMyTodayCode(parsed.getMyTodayCode());
            weatherDataStruct.setMyCurrentTemp(parsed.getMyCurrentTemp());
            weatherDataStruct.setMyTodayTemp(parsed.getMyTodayTemp());
            weatherDataStruct.setMyTodayDate(parsed.getMyTodayDate());
            weatherDataStruct.setMyTodayText(parsed.getMyTodayText());

            weatherDataStruct.setMyNextDayCode(parsed.getMyNextDayCode());
            weatherDataStruct.setMyNextDayTemp(parsed.getMyNextDayTemp());
            weatherDataStruct.setMyNextDayDate(parsed.getMyNextDayDate());
            weatherDataStruct.setMyNextDayText(parsed.getMyNextDayText());

            weatherDataStruct.setMyNext2DayCode(parsed.getMyNext2DayCode());
            weatherDataStruct.setMyNext2DayTemp(parsed.getMyNext2DayTemp());
            weatherDataStruct.setMyNext2DayDate(parsed.getMyNext2DayDate());
            weatherDataStruct.setMyNext2DayText(parsed.getMyNext2DayText());
        } else {
            weatherDataStruct.setPairTodayCode(parsed.getPairTodayCode());
            weatherDataStruct.setPairCurrentTemp(parsed.getPairCurrentTemp());
            weatherDataStruct.setPairTodayTemp(parsed.getPairTodayTemp());
            weatherDataStruct.setPairTodayDate(parsed.getPairTodayDate());
            weatherDataStruct.setPairTodayText(parsed.getPairTodayText());
            weatherDataStruct.setPairTodayDay(parsed.getPairTodayDay());

            weatherDataStruct.setPairNextDayCode(parsed.getPairNextDayCode());
            weatherDataStruct.setPairNextDayTemp(parsed.getPairNextDayTemp());
            weatherDataStruct.setPairNextDayDate(parsed.getPairNextDayDate());
            weatherDataStruct.setPairNextDayText(parsed.getPairNextDayText());

            weatherDataStruct.setPairNext2DayCode(parsed.getPairNext2DayCode());
            weatherDataStruct.setPairNext2DayTemp(parsed.getPairNext2DayTemp());
            weatherDataStruct.setPairNext2DayDate(parsed.getPairNext2DayDate());
            weatherDataStruct.setPairNext2DayText(parsed.getPairNext2DayText());
        }
    }

    /**
     * 把一个字符串变为输入流
     * @param str 需要转换的字符串
     * @return stream 转换好的stream
     */
    public static InputStream getStringInputStream(String str) {
        InputStream stream = null;
        // Returns null for null or empty input rather than an empty stream. getBytes uses the
        // platform default charset.
        if (null != str && !str.equals("")) {
            try {
                stream = new ByteArrayInputStream(str.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stream;
    }

    public Drawable imageViewChange(String dayCodeStr, String targetId) {
        // Passes a throwaway WeatherTypeEnum, so callers of this overload only get the icon.
        return imageViewChange(dayCodeStr, targetId, new WeatherQuery.WeatherTypeEnum());
    }

    /**
     * Sets wte's day flag from the clock and its weather type from the code, then returns the icon
     * for the given side.
     */
    public Drawable imageViewChange(String dayCodeStr, String targetId, WeatherQuery.WeatherTypeEnum wte) {
        boolean is_day = true;

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        // Zero-padded 24-hour HH:mm:ss strings sort in time order, so string comparison works. For
        // example, 12:30:00 is day, while exactly 07:00:00 or 19:00:00 count as night because both
        // bounds are strict.
        if ((str.compareTo("07:00:00") > 0) && (str.compareTo("19:00:00") < 0)) {
            is_day = true;
            wte.is_day = WeatherQuery.ENUM_IS_DAY.DAY;
        } else {
            is_day = false;
            wte.is_day = WeatherQuery.ENUM_IS_DAY.NIGHT;
        }

        // Reset before the switch; every branch then overwrites it.
        wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.FINE;

        int dayCode = 32;
        Drawable todayDrawable = null;
        try {
            // A null or non-numeric code makes valueOf throw, and the exception is swallowed, so
            // the code stays 32 and the result is the sunny icon with type FINE.
            dayCode = Integer.valueOf(dayCodeStr);
        } catch (Exception e) {
        }

        // Map the weather code to an icon and a weather type
        switch (dayCode) {
            case 0:
            case 1:
            case 2:
                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.THUNDER_STORMS;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_typhoonrain);
                break;
            case 3:
            case 4:
            case 37:
            case 38:
            case 39:
            case 40:
            case 45:
            case 47:

                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.THUNDER_STORMS;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_thunderstorms);
                break;

            case 5:
            case 6:
            case 10:
            case 35:
                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.HEAVY_RAIN;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_heavyrain);
                break;
            case 7:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 41:
            case 42:
            case 43:
            case 46:
                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.SNOW;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_snow);
                break;
            case 8:
            case 9:
            case 11:
            case 12:
                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.PARTLY_CLOUDY;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_drizzle);
                break;
            case 19:
            case 21:
            case 22:
            case 26:
            case 44:
                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.PARTLY_CLOUDY;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_cloudy);
                break;
            case 20:
            case 25:
            case 3200:
                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.PARTLY_CLOUDY;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_cloud);
                break;
            case 23:
            case 24:
                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.GALE;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_gale);
                break;
            case 27:
            case 29:
                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.PARTLY_CLOUDY;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_partlycloudyatnight);
                break;

            case 28:
            case 30:
                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.PARTLY_CLOUDY;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_partlycloudyatday);
                break;

            // The moon and sunny groups both report FINE; the icon depends only on the code, not
            // on the day flag computed above.
            case 31:
            case 33:
                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.FINE;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_moon);
                break;
            case 32:
            case 34:
            case 36:
                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.FINE;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_sunny);
                break;
            // Unlisted codes, such as 99, fall back to the cloud icon with type PARTLY_CLOUDY.
            default:
                wte.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.PARTLY_CLOUDY;
                todayDrawable = getWeatherDrawable(targetId, R.drawable.weather_white_cloud);
                break;
        }

        return todayDrawable;
    }

    /**
     * pair checks the matched profile's gender and my checks the user's own. Any other targetId
     * returns null, and imageViewChange passes that null back.
     */
    private Drawable getWeatherDrawable(String targetId, int resId) {
        Drawable todayDrawable = null;

        if (targetId.equals("pair")) {
            if (GlobalApp.getUserProfile().getMatchIsMale()) {
                todayDrawable = context.getResources().getDrawable(resId);
            } else {
                todayDrawable = getGrayscaleDrawable(resId);
            }
        } else if (targetId.equals("my")) {
            if (GlobalApp.getUserProfile().getIsMale()) {
                todayDrawable = context.getResources().getDrawable(resId);
            } else {
                todayDrawable = getGrayscaleDrawable(resId);
            }
        }
        return todayDrawable;
    }

    /**
     * Decodes a fresh bitmap and redraws it through the color filter into a same-size copy, so the
     * resource itself is unchanged. With the matrix above, a white pixel (255,255,255) becomes
     * about (39,133,107), with alpha kept.
     */
    private Drawable getGrayscaleDrawable(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap grayscaleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        ColorMatrix cm = new ColorMatrix(grayscaleMatrix);
        Paint p = new Paint();
        p.setColorFilter(new ColorMatrixColorFilter(cm));
        Canvas c = new Canvas(grayscaleBitmap);
        c.drawBitmap(bitmap, new Matrix(), p);
        return new BitmapDrawable(context.getResources(), grayscaleBitmap);
    }
}
