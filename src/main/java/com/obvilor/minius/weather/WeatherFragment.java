/*
 * Shows a three-day weather forecast for either the user or their pair, in a layout themed by a
 * gender flag. newInstance puts the flag in the arguments and onCreate reads it back. onCreateView
 * inflates the layout, looks up every view and fills the views from stored weather data through
 * initByOldData. onActivityCreated then applies the theme. The activity kept by onAttach is used
 * both to build WeatherUtils and to convert dip sizes, so both steps need onAttach to have run
 * first.
 */
package com.obvilor.minius.weather;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.utils.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFragment extends Fragment {
    private static final String ARG_IS_MALE = "arg_is_male";
    /**
     * Set by casting in onAttach, so attaching to any activity that is not a WeatherActivity
     * throws ClassCastException.
     */
    private WeatherActivity activity;

    // location(city)
    private TextView currentLocation;
    // today weather
    private TextView todayTemperature;
    private ImageView todayIcon;
    // tomorrow weather
    private TextView tomorrowTemperature;
    private ImageView tomorrowIcon;
    // current weather
    private TextView currentTemperature;

    // next 2days weather
    private TextView afterTomorrowTemperature;
    private ImageView afterTomorrowIcon;

    private TextView currentTemperatureText;
    private TextView tomorrowText;
    private TextView afterTomorrowText;
    private View detailDivider;

    private LinearLayout boyLayout;
    private LinearLayout girlLayout;
    private RelativeLayout detailLayout;
    private LinearLayout nextDetailLayout;

    /**
     * Stays false when no arguments are set, which selects the girl theme.
     */
    private boolean isMale;

    /**
     * The flag goes into the arguments bundle rather than a field so it is restored when the
     * framework recreates the fragment through the empty constructor.
     */
    public static WeatherFragment newInstance(boolean isMale) {
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_MALE, isMale);
        fragment.setArguments(args);
        return fragment;
    }

    public WeatherFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the flag keeps its default of false, not the user's own gender.
        if (getArguments() != null) {
            isMale = getArguments().getBoolean(ARG_IS_MALE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.weather_fragment, container, false);

        currentLocation = (TextView) view.findViewById(R.id.weather_current_location);
        currentTemperature = (TextView) view.findViewById(R.id.weather_current_temperature);

        // today
        todayTemperature = (TextView) view.findViewById(R.id.weather_today_temperature);
        todayIcon = (ImageView) view.findViewById(R.id.weather_today_icon);

        // tomorrow
        tomorrowTemperature = (TextView) view.findViewById(R.id.weather_tomorrow_temperature);
        tomorrowIcon = (ImageView) view.findViewById(R.id.weather_tomorrow_icon);

        // third day
        afterTomorrowTemperature = (TextView) view.findViewById(R.id.weather_after_tomorrow_temperature);
        afterTomorrowIcon = (ImageView) view.findViewById(R.id.weather_after_tomorrow_icon);

        currentTemperatureText = (TextView) view.findViewById(R.id.weather_current_temperature_text);
        tomorrowText = (TextView) view.findViewById(R.id.weather_tomorrow_text);
        afterTomorrowText = (TextView) view.findViewById(R.id.weather_after_tomorrow_text);

        detailDivider = view.findViewById(R.id.weather_detail_divider);

        boyLayout = (LinearLayout) view.findViewById(R.id.weather_boy_layout);
        girlLayout = (LinearLayout) view.findViewById(R.id.weather_girl_layout);
        detailLayout = (RelativeLayout) view.findViewById(R.id.weather_detail_layout);
        nextDetailLayout = (LinearLayout) view.findViewById(R.id.weather_next_detail_layout);

        // Runs after onAttach in the fragment lifecycle, so the activity passed to WeatherUtils is
        // already set. The views looked up above must exist before this call, because every setter
        // writes straight into them.
        initByOldData();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (WeatherActivity) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Deferred to this point because it needs both the views found in onCreateView and the
        // activity for dip conversion.
        applyGenderTheme();
    }

    /**
     * Places the detail panel beside the visible figure, sets its background and gives all text
     * one colour. The male and female branches mirror each other. The layout params are changed in
     * place, and addRule adds to any rules already on them.
     */
    private void applyGenderTheme() {
        RelativeLayout.LayoutParams detailLayoutParams = (RelativeLayout.LayoutParams) detailLayout.getLayoutParams();
        RelativeLayout.LayoutParams nextDetailLayoutParams = (RelativeLayout.LayoutParams) nextDetailLayout.getLayoutParams();
        // Negative margin, so the panel overlaps the figure by 20dp on the side that faces it.
        int detailOverlay = ImageUtils.dip2px(activity, -20.0f);
        int detailMargin = ImageUtils.dip2px(activity, 10.0f);
        int nextDetailMargin = ImageUtils.dip2px(activity, 15.0f);
        int fontColor;
        if (isMale) {
            boyLayout.setVisibility(View.VISIBLE);
            girlLayout.setVisibility(View.GONE);
            // Male: the panel sits right of the boy figure, with -20dp on the left to overlap and
            // 10dp on the right. The row below gets 15dp of left indent.
            detailLayoutParams.addRule(RelativeLayout.RIGHT_OF, boyLayout.getId());
            detailLayoutParams.setMargins(detailOverlay, 0, detailMargin, 0);
            detailLayout.setBackgroundResource(R.drawable.weather_boy_background);
            fontColor = Color.rgb(255, 255, 255);
            nextDetailLayoutParams.setMargins(nextDetailMargin, 0, 0, 0);
        } else {
            boyLayout.setVisibility(View.GONE);
            girlLayout.setVisibility(View.VISIBLE);
            // Female: the mirror image. The panel sits left of the girl figure, with 10dp on the
            // left, -20dp on the right and 15dp of right indent on the row below.
            detailLayoutParams.addRule(RelativeLayout.LEFT_OF, girlLayout.getId());
            detailLayoutParams.setMargins(detailMargin, 0, detailOverlay, 0);
            detailLayout.setBackgroundResource(R.drawable.weather_girl_background);
            fontColor = Color.rgb(39, 133, 107);
            nextDetailLayoutParams.setMargins(0, 0, nextDetailMargin, 0);
        }
        // The chosen colour (white for male, rgb 39,133,107 for female) goes to the eight text
        // views and the divider background. The icons are left unchanged.
        currentLocation.setTextColor(fontColor);
        currentTemperature.setTextColor(fontColor);
        todayTemperature.setTextColor(fontColor);
        tomorrowTemperature.setTextColor(fontColor);
        afterTomorrowTemperature.setTextColor(fontColor);
        tomorrowText.setTextColor(fontColor);
        currentTemperatureText.setTextColor(fontColor);
        afterTomorrowText.setTextColor(fontColor);
        detailDivider.setBackgroundColor(fontColor);
    }

    /**
     * Reads the stored weather JSON and shows one of two records in the views. Every value is read
     * before any setter runs, so one missing key throws JSONException and leaves all views as
     * inflated. The catch prints the stack trace and calls LogConfig.Assert(false).
     */
    public void initByOldData(){
        WeatherUtils weatherUtils = new WeatherUtils(activity);
        try {
            JSONObject allInfoFromSP = WeatherPreference.getAll();

            String todayCity;
            String todayCurrentTemper;
            String todayTemper;
            String nextDayTemper;
            String nextNextDayTemper;

            Drawable todayBitPic;
            Drawable nextDayBitPic;
            Drawable nextNextDayBitPic;

            // Picks whose weather to show. It is the user's own MY_ record when the fragment's
            // flag matches the profile gender, and the PAIR_ record otherwise. For example, a
            // fragment made with true while the profile is male shows MY_ keys. If the profile is
            // female, the same fragment shows PAIR_ keys.
            if (isMale == GlobalApp.getUserProfile() .getIsMale()) {
                todayCity = allInfoFromSP.getString("MY_TODAY_CITY");
                todayCurrentTemper = allInfoFromSP
                        .getString("MY_CURRENT_TEMP");
                todayTemper = allInfoFromSP.getString("MY_TODAY_TEMPER");
                nextDayTemper = allInfoFromSP.getString("MY_NEXT_DAY_TEMPER");
                nextNextDayTemper = allInfoFromSP.getString("MY_NEXT2_DAY_TEMPER");

                // Each stored weather code is turned into a Drawable by imageViewChange, with "my"
                // passed here and "pair" in the other branch.
                todayBitPic = weatherUtils.imageViewChange(allInfoFromSP.getString("MY_TODAY_CODE"), "my");
                nextDayBitPic = weatherUtils.imageViewChange(allInfoFromSP.getString("MY_NEXT_DAY_CODE"), "my");
                nextNextDayBitPic = weatherUtils.imageViewChange(allInfoFromSP.getString("MY_NEXT2_DAY_CODE"), "my");
            }
            else {
                todayCity = allInfoFromSP.getString("PAIR_CITY");
                todayCurrentTemper = allInfoFromSP.getString("PAIR_CURRENT_TEMP");
                todayTemper = allInfoFromSP.getString("PAIR_TODAY_TEMPER");
                nextDayTemper = allInfoFromSP.getString("PAIR_NEXT_DAY_TEMPER");
                nextNextDayTemper = allInfoFromSP
                        .getString("PAIR_NEXT2_DAY_TEMPER");

                todayBitPic = weatherUtils.imageViewChange(allInfoFromSP.getString("PAIR_TODAY_CODE"), "pair");
                nextDayBitPic =  weatherUtils.imageViewChange(allInfoFromSP.getString("PAIR_NEXT_DAY_CODE"), "pair");
                nextNextDayBitPic = weatherUtils.imageViewChange(allInfoFromSP.getString("PAIR_NEXT2_DAY_CODE"), "pair");
            }
            // Temperatures are shown exactly as stored strings, with no parsing or unit handling
            // here.
            setLocation(todayCity);
            setCurrentTemperature(todayCurrentTemper);
            setTodayTemperature(todayTemper);
            setTomorrowTemperature(nextDayTemper);
            setAfterTomorrowTemperature(nextNextDayTemper);
            setTodayWeatherIcon(todayBitPic);
            setTomorrowWeatherIcon(nextDayBitPic);
            setAfterTomorrowWeatherIcon(nextNextDayBitPic);
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Each setter writes directly into a view looked up in onCreateView. Calling one before that,
     * or after the field was never assigned, throws NullPointerException.
     */
    public void setTodayWeatherIcon(Drawable drawable) {
        todayIcon.setImageDrawable(drawable);
    }

    public void setLocation(String location) {
        currentLocation.setText(location);
    }

    /**
     * The parameter shadows the field of the same name, hence this.currentTemperature for the
     * view.
     */
    public void setCurrentTemperature(String currentTemperature) {
        this.currentTemperature.setText(currentTemperature);
    }

    public void setTodayTemperature(String temperature) {
        todayTemperature.setText(temperature);
    }

    public void setTomorrowWeatherIcon(Drawable drawable) {
        tomorrowIcon.setImageDrawable(drawable);
    }

    public void setTomorrowTemperature(String temperature) {
        tomorrowTemperature.setText(temperature);
    }

    public void setAfterTomorrowWeatherIcon(Drawable drawable) {
        afterTomorrowIcon.setImageDrawable(drawable);
    }

    public void setAfterTomorrowTemperature(String temperature) {
        afterTomorrowTemperature.setText(temperature);
    }

}
