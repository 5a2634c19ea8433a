/*
 * getWeatherInfos pulls three days of four values each from the stream, splits the current
 * temperature out of the first date and writes everything into one side of weatherDataStruct. A
 * failed or short read returns false and leaves the struct unfilled. The context argument is not
 * stored.
 */
package com.obvilor.minius.weather;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the XML of the Baidu weather service (telematics v3): the days of results/weather_data,
 * each a date, the day picture, the weather text and the temperature, today's date carrying the
 * current temperature as "(实时：8℃)". The picture's name gives the weather code WeatherUtils
 * shows (the Yahoo codes).
 */
public class WeatherParseBaiDuXml {
    /**
     * Flat list of pairs: a picture name at each even index, followed by the value pictureCode
     * returns for it.
     */
    private static final String[] PICTURE_CODES = {
            "qing", "32", "duoyun", "30", "yin", "26", "zhenyu", "11", "leizhenyu", "4",
            "leizhenyubanyoubingbao", "4", "yujiaxue", "5", "xiaoyu", "9", "zhongyu", "12",
            "dayu", "10", "baoyu", "10", "dabaoyu", "10", "tedabaoyu", "10", "dongyu", "10",
            "zhenxue", "14", "xiaoxue", "14", "zhongxue", "16", "daxue", "16", "baoxue", "16",
            "wu", "20", "mai", "21", "shachenbao", "19", "fuchen", "19", "yangsha", "19",
            "qiangshachenbao", "19"};

    private final InputStream inputStream;
    /**
     * The value "my" selects the my-side setters. Any other value selects the pair side.
     */
    private final String targetId;
    public WeatherDataStruct weatherDataStruct = new WeatherDataStruct();

    public WeatherParseBaiDuXml(Context context, InputStream inputStream, String targetId) {
        this.inputStream = inputStream;
        this.targetId = targetId;
    }

    /** Fills weatherDataStruct's "my" or pair side; false unless three days were read. */
    public boolean getWeatherInfos() {
        // Each array has one slot per day, indexed by day.
        String[] dates = new String[3], codes = new String[3], texts = new String[3], temps = new String[3];
        String current = "";
        // Starts at -1 and goes up at each date tag, so the first date is day 0. Dates past the
        // third are counted but not stored.
        int day = -1;
        boolean inWeatherData = false;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                // This end-tag test comes before the start-tag filter below, which would otherwise
                // skip it. Tags after weather_data closes are no longer read.
                if (event == XmlPullParser.END_TAG && "weather_data".equals(name)) {
                    inWeatherData = false;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("weather_data".equals(name)) {
                    inWeatherData = true;
                } else if (inWeatherData && "date".equals(name)) {
                    day++;
                    if (day < 3) {
                        dates[day] = parser.nextText().trim();
                    }
                } else if (inWeatherData && day >= 0 && day < 3) {
                    if ("dayPictureUrl".equals(name)) {
                        codes[day] = pictureCode(parser.nextText());
                    } else if ("weather".equals(name)) {
                        texts[day] = parser.nextText().trim();
                    } else if ("temperature".equals(name)) {
                        temps[day] = parser.nextText().trim();
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or read error returns false before anything is written.
            e.printStackTrace();
            return false;
        }
        // A value below 2 means fewer than three date tags were seen.
        if (day < 2) {
            return false;
        }
        // A first date ending in "(实时：-3℃)" gives current "-3". Only digits and minus signs are
        // kept, and the date is cut at its '('. Without the marker, current stays empty.
        int at = dates[0].indexOf("实时：");
        if (at >= 0) {
            current = dates[0].substring(at + 3).replaceAll("[^-0-9]", "");
            dates[0] = dates[0].substring(0, dates[0].indexOf('(')).trim();
        }
        WeatherDataStruct w = weatherDataStruct;
        if (targetId.equals("my")) {
            w.setMyCurrentTemp(current);
            w.setMyTodayCode(codes[0]); w.setMyTodayText(texts[0]); w.setMyTodayTemp(temps[0]); w.setMyTodayDate(dates[0]);
            w.setMyNextDayCode(codes[1]); w.setMyNextDayText(texts[1]); w.setMyNextDayTemp(temps[1]); w.setMyNextDayDate(dates[1]);
            w.setMyNext2DayCode(codes[2]); w.setMyNext2DayText(texts[2]); w.setMyNext2DayTemp(temps[2]); w.setMyNext2DayDate(dates[2]);
        } else {
            w.setPairCurrentTemp(current);
            // Only the pair side also gets the first space-separated word of today's date.
            w.setPairTodayDay(dates[0].split(" ")[0]);
            w.setPairTodayCode(codes[0]); w.setPairTodayText(texts[0]); w.setPairTodayTemp(temps[0]); w.setPairTodayDate(dates[0]);
            w.setPairNextDayCode(codes[1]); w.setPairNextDayText(texts[1]); w.setPairNextDayTemp(temps[1]); w.setPairNextDayDate(dates[1]);
            w.setPairNext2DayCode(codes[2]); w.setPairNext2DayText(texts[2]); w.setPairNext2DayTemp(temps[2]); w.setPairNext2DayDate(dates[2]);
        }
        return true;
    }

    /** ".../day/qing.png" gives the code of "qing"; an unknown picture the cloud code 3200. */
    private static String pictureCode(String url) {
        // The name is the text after the last '/' with ".png" removed, so "a/b/yin.png" gives
        // "yin". A url with no '/' is used whole.
        String picture = url.substring(url.lastIndexOf('/') + 1).replace(".png", "").trim();
        for (int i = 0; i < PICTURE_CODES.length; i += 2) {
            if (PICTURE_CODES[i].equals(picture)) {
                return PICTURE_CODES[i + 1];
            }
        }
        // The fallback for any name missing from the table.
        return "3200";
    }
}
