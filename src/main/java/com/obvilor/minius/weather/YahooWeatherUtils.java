/*
 * Fetches a three-day forecast for a city name from Yahoo's public YQL service and stores it in a
 * WeatherUtils' weatherDataStruct. queryWeather URL-encodes the name and calls fetchWeather over
 * http, then calls it again over https if the first call returns false. fetchWeather first turns
 * the city into a woeid with a geo.places query. It then requests the Celsius forecast as XML and
 * copies the current condition and the first three forecast entries into either the "my" or the
 * "pair" fields, chosen by pairOrMy.
 */
package com.obvilor.minius.weather;

import com.obvilor.config.LogConfig;

import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class YahooWeatherUtils {
	
	private static final String httpScheme = "http";
	private static final String httpsScheme = "https";
	/**
	 * Goes after the chosen scheme and before the woeid; the suffix asks for Celsius units (u="c")
	 * and XML output.
	 */
	private static final String yqlWeatherUrlPrefix = "://query.yahooapis.com/v1/public/yql?q=SELECT * FROM weather.forecast WHERE woeid=";
	private static final String weatherQueryUrlSuffix = "%20and%20u=%22c%22&format=xml&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys&callback=";
	/**
	 * Already includes http, so the woeid lookup uses the same scheme on the https retry.
	 */
	private static final String geoPlacesUrlPrefix = "http://query.yahooapis.com/v1/public/yql?q=select * from geo.places where text=\"";
	private static final String diagnosticsUrlSuffix = "\"&diagnostics=true";
	
	/**
	 * 得到城市的天气预报，先用http请求，失败后改用https
	 */
	public static boolean queryWeather( String cityName, WeatherUtils weatherUtils,String pairOrMy){
		// Stays false if encoding throws, so callers see a failed query and no fetch is tried.
		boolean result = false;
		try {
			// Spaces become "+" and non-ASCII characters become UTF-8 percent escapes, so "New
			// York" is sent as "New+York".
			String cityNameEncode = URLEncoder.encode(cityName, "utf-8");
			result = fetchWeather(cityNameEncode, weatherUtils, pairOrMy, httpScheme);
			// The https attempt also runs when pairOrMy is neither tag, because fetchWeather then
			// returns false even after both requests succeed.
			if(!result){
				result = fetchWeather(cityNameEncode, weatherUtils, pairOrMy, httpsScheme);
			}
		} catch (Exception e) {
			LogConfig.Assert(false);// 编码失败
		}
		return result;
	}
	
	private static boolean fetchWeather(String cityNameEncode, WeatherUtils weatherUtils, String pairOrMy, String scheme){
		try {
			Document doc = Jsoup.connect(geoPlacesUrlPrefix + cityNameEncode + diagnosticsUrlSuffix).get();
			// Selects every element, and the loop walks backwards, so the last woeid element in
			// document order wins.
			Elements eles = doc.select("*");//得到雅虎天气id
			String woeid = null;//weatherQuryUrl + woeid
			for(int i = eles.size() - 1;i >= 0; i--){
				if("woeid".equals(eles.get(i).tagName())){
					LogConfig.i(eles.get(i));
					woeid = eles.get(i).text().trim();
					break;
				}
			}
			
			// No woeid means no place matched, so the method returns before making the forecast
			// request.
			if(woeid == null){
				return false;
			}
			doc = Jsoup.connect(scheme + yqlWeatherUrlPrefix + woeid + weatherQueryUrlSuffix).get();//得到天气信息
			String Current_temp = null;//实时温度
			String Today_temp = null;//今天温度
			String Today_code = null;//今天天气的代号
			String Today_text = null;//今天天气信息
			String NextDay_temp = null;//明天温度
			String NextDay_text = null;//明天天气
			String NextDay_code = null;//明天天气代号
			String NextDay_date = null;//明天日期
			String Next2Day_date = null;
			String Next2Day_temp = null;
			String Next2Day_text = null;
			String Next2Day_code = null;
			
			// get(0) throws if the tag is missing, and the catch below turns that into false.
			Elements conditionEles = doc.getElementsByTag("yweather:condition");
			Current_temp = conditionEles.get(0).attr("temp");
			conditionEles.get(0).attr("date");
			Today_text = conditionEles.get(0).attr("text");
			Today_code = conditionEles.get(0).attr("code");
			
			// Entries 0, 1 and 2 are read as today, the next day and the day after; fewer than
			// three entries throws and fails the fetch.
			Elements forecastEles = doc.getElementsByTag("yweather:forecast");//今天、明天和后天的信息
			String todayLow = forecastEles.get(0).attr("low");
			String todayHigh = forecastEles.get(0).attr("high");
			String NextDayLow = forecastEles.get(1).attr("low");
			String NextDayHigh = forecastEles.get(1).attr("high");
			NextDay_date = forecastEles.get(1).attr("date");
			NextDay_text = forecastEles.get(1).attr("text");
			NextDay_code = forecastEles.get(1).attr("code");
			String Next2DayLow = forecastEles.get(2).attr("low");
			String Next2DayHigh = forecastEles.get(2).attr("high");
			Next2Day_date = forecastEles.get(2).attr("date");
			Next2Day_text = forecastEles.get(2).attr("text");
			Next2Day_code = forecastEles.get(2).attr("code");
			
			// A null pairOrMy throws here and is caught as a failure.
			if(pairOrMy.equals("")){
				weatherUtils.weatherDataStruct.setMyCurrentTemp(Current_temp + "");
				// Ranges are stored as "low-high", so low 18 and high 25 give "18-25", and low -3
				// and high 2 give "-3-2".
				weatherUtils.weatherDataStruct.setMyTodayTemp(todayLow + "-" + todayHigh + "");
				weatherUtils.weatherDataStruct.setMyTodayText(Today_text);
				weatherUtils.weatherDataStruct.setMyTodayCode(Today_code);
				weatherUtils.weatherDataStruct.setMyNextDayTemp(NextDayLow + "-" + NextDayHigh + "");
				weatherUtils.weatherDataStruct.setMyNextDayText(NextDay_text);
				weatherUtils.weatherDataStruct.setMyNextDayDate(NextDay_date);
				weatherUtils.weatherDataStruct.setMyNextDayCode(NextDay_code);
				weatherUtils.weatherDataStruct.setMyNext2DayTemp(Next2DayLow + "-" + Next2DayHigh + "");
				weatherUtils.weatherDataStruct.setMyNext2DayText(Next2Day_text);
				weatherUtils.weatherDataStruct.setMyNext2DayDate(Next2Day_date);
				weatherUtils.weatherDataStruct.setMyNext2DayCode(Next2Day_code);
			}else if(pairOrMy.equals("pair")){
				weatherUtils.weatherDataStruct.setPairCurrentTemp(Current_temp + "");
				weatherUtils.weatherDataStruct.setPairTodayTemp(todayLow + "-" + todayHigh + "");
				weatherUtils.weatherDataStruct.setPairTodayText(Today_text);
				weatherUtils.weatherDataStruct.setPairTodayCode(Today_code);
				weatherUtils.weatherDataStruct.setPairNextDayTemp(NextDayLow + "-" + NextDayHigh + "");
				weatherUtils.weatherDataStruct.setPairNextDayText(NextDay_text);
				weatherUtils.weatherDataStruct.setPairNextDayDate(NextDay_date);
				weatherUtils.weatherDataStruct.setPairNextDayCode(NextDay_code);
				weatherUtils.weatherDataStruct.setPairNext2DayTemp(Next2DayLow + "-" + Next2DayHigh + "");
				weatherUtils.weatherDataStruct.setPairNext2DayText(Next2Day_text);
				weatherUtils.weatherDataStruct.setPairNext2DayDate(Next2Day_date);
				weatherUtils.weatherDataStruct.setPairNext2DayCode(Next2Day_code);
			}else{
				// An unknown tag writes nothing and reports failure, even though both requests
				// succeeded.
				return false;
			}
		} catch (Exception e) {
			// Network errors, missing tags and short forecast lists all end up here, and the
			// method returns false.
			LogConfig.i("天气出错 请求天气信息IOException");
			e.printStackTrace();
			return false;
		}
		// Reached only after all twelve fields for the chosen side have been set.
		LogConfig.i("天气成功 获取天气信息OK");
		return true;
	}
}
