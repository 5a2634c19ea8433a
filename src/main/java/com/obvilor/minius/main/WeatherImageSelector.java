/*
 * Maps a weather value to view state. setSunshine shows the sunshine image only for daytime fine,
 * partly cloudy or gale weather and hides it otherwise. getResourceId has no cases yet.
 */
package com.obvilor.minius.main;

import android.view.View;
import android.widget.ImageView;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.weather.WeatherQuery;

public class WeatherImageSelector {
	
	public static void setSunshine(ImageView view,WeatherQuery.WeatherTypeEnum w) {
		
		if (w.is_day == WeatherQuery.ENUM_IS_DAY.NIGHT) {
			view.setVisibility(View.INVISIBLE);
		} else
		{
			switch(w.weather_type)
			{
				case THUNDER_STORMS:
					view.setVisibility(View.INVISIBLE);
					break;
				case PARTLY_CLOUDY:
					view.setVisibility(View.VISIBLE);
					break;
				case GALE:
					view.setVisibility(View.VISIBLE);
					break;
				case FINE:
					view.setVisibility(View.VISIBLE);
					break;
				case SNOW:
					view.setVisibility(View.INVISIBLE);
					break;
				case HEAVY_RAIN:
					view.setVisibility(View.INVISIBLE);
					break;
				// Unlisted types stay hidden and trip the debug assertion.
				default:
					view.setVisibility(View.INVISIBLE);
					LogConfig.Assert(false);
			}
		}
	}
	
	//尚未配置任何天气资源，始终返回 -1
	public static int getResourceId(WeatherQuery.WeatherTypeEnum w)
	{
		int id = -1;
		if(w.is_day == WeatherQuery.ENUM_IS_DAY.DAY)
		{
			switch(w.weather_type)
			{
				default:
					LogConfig.Assert(false);
			}
		} else
		if(w.is_day == WeatherQuery.ENUM_IS_DAY.NIGHT)
		{
			switch(w.weather_type)
			{
				default:
					LogConfig.Assert(false);
			}
		} else
			LogConfig.Assert(false);
		
		return id;
	}
}
