/*
 * Holds the weather values for the user and the partner as plain strings. Each side has a code,
 * text, date and temperature for today, tomorrow and the day after, plus a current temperature.
 * WeatherActivity reads them through weatherUtils.weatherDataStruct, saves the dates, codes and
 * temperatures, and turns the codes into icons. Every field starts as "" and the setters store
 * whatever they get. same copies all 27 fields from another instance.
 */
package com.obvilor.minius.weather;

/**
 * Nothing is validated or derived here. Temperatures and dates stay in whatever string form the
 * setter received, so callers do any parsing.
 */
public class WeatherDataStruct {
    /**
     * The user's today block; WeatherActivity passes its code to weatherUtils.imageViewChange to
     * choose an icon.
     */
    private String myTodayCode = "";    //今天
    private String myTodayText = "";
    private String myTodayDate = "";
    private String myTodayTemp = "";
    /**
     * Only today has a current temperature, on both sides.
     */
    private String myCurrentTemp = "";

    /**
     * Tomorrow's block has the same shape as today's, minus the current temperature.
     */
    private String myNextDayCode = "";  //明天
    private String myNextDayText = "";
    private String myNextDayDate = "";
    private String myNextDayTemp = "";

    /**
     * Same shape as the tomorrow block.
     */
    private String myNext2DayCode = "";  //后天
    private String myNext2DayText = "";
    private String myNext2DayDate = "";
    private String myNext2DayTemp = "";

    /**
     * The partner's today block; unlike the user side, it also has a day field.
     */
    private String pairTodayCode = "";    //今天
    private String pairTodayText = "";
    private String pairTodayDate = "";
    /**
     * This is the only day field. WeatherActivity saves its value under both PAIR_TODAY_DAY and
     * PAIR_TODAY_WEEK.
     */
    private String pairTodayDay = "";
    private String pairTodayTemp = "";
    private String pairCurrentTemp = "";

    /**
     * Same shape as the user's tomorrow block.
     */
    private String pairNextDayCode = "";  //明天
    private String pairNextDayText = "";
    private String pairNextDayDate = "";
    private String pairNextDayTemp = "";

    /**
     * Same shape as the user's day-after block.
     */
    private String pairNext2DayCode = "";  //后天
    private String pairNext2DayText = "";
    private String pairNext2DayDate = "";
    private String pairNext2DayTemp = "";

    /**
     * Getters return the stored reference, which is "" until a setter runs.
     */
    public String getMyTodayCode() {
        return myTodayCode;
    }

    /**
     * Setters accept null. org.json's put with a null value removes the key, so a null field
     * leaves its key out of WeatherActivity's preference batch.
     */
    public void setMyTodayCode(String myTodayCode) {
        this.myTodayCode = myTodayCode;
    }

    public String getMyTodayText() {
        return myTodayText;
    }

    public void setMyTodayText(String myTodayText) {
        this.myTodayText = myTodayText;
    }

    public String getMyTodayDate() {
        return myTodayDate;
    }

    public void setMyTodayDate(String myTodayDate) {
        this.myTodayDate = myTodayDate;
    }

    /**
     * Placed among the user getters, but it reads the partner's day field.
     */
    public String getPairTodayDay() {
        return pairTodayDay;
    }

    public void setPairTodayDay(String pairTodayDay) {
        this.pairTodayDay = pairTodayDay;
    }

    public String getMyTodayTemp() {
        return myTodayTemp;
    }

    public void setMyTodayTemp(String myTodayTemp) {
        this.myTodayTemp = myTodayTemp;
    }

    public String getMyNextDayCode() {
        return myNextDayCode;
    }

    public void setMyNextDayCode(String myNextDayCode) {
        this.myNextDayCode = myNextDayCode;
    }

    public String getMyNextDayText() {
        return myNextDayText;
    }

    public void setMyNextDayText(String myNextDayText) {
        this.myNextDayText = myNextDayText;
    }

    public String getMyNextDayDate() {
        return myNextDayDate;
    }

    public void setMyNextDayDate(String myNextDayDate) {
        this.myNextDayDate = myNextDayDate;
    }

    public String getMyNextDayTemp() {
        return myNextDayTemp;
    }

    public void setMyNextDayTemp(String myNextDayTemp) {
        this.myNextDayTemp = myNextDayTemp;
    }

    public String getMyNext2DayCode() {
        return myNext2DayCode;
    }

    public void setMyNext2DayCode(String myNext2DayCode) {
        this.myNext2DayCode = myNext2DayCode;
    }

    public String getMyNext2DayText() {
        return myNext2DayText;
    }

    public void setMyNext2DayText(String myNext2DayText) {
        this.myNext2DayText = myNext2DayText;
    }

    public String getMyNext2DayDate() {
        return myNext2DayDate;
    }

    public void setMyNext2DayDate(String myNext2DayDate) {
        this.myNext2DayDate = myNext2DayDate;
    }

    public String getMyNext2DayTemp() {
        return myNext2DayTemp;
    }

    public void setMyNext2DayTemp(String myNext2DayTemp) {
        this.myNext2DayTemp = myNext2DayTemp;
    }

    public String getPairTodayCode() {
        return pairTodayCode;
    }

    public void setPairTodayCode(String pairTodayCode) {
        this.pairTodayCode = pairTodayCode;
    }

    public String getPairTodayText() {
        return pairTodayText;
    }

    public void setPairTodayText(String pairTodayText) {
        this.pairTodayText = pairTodayText;
    }

    public String getPairTodayDate() {
        return pairTodayDate;
    }

    public void setPairTodayDate(String pairTodayDate) {
        this.pairTodayDate = pairTodayDate;
    }

    public String getPairTodayTemp() {
        return pairTodayTemp;
    }

    public void setPairTodayTemp(String pairTodayTemp) {
        this.pairTodayTemp = pairTodayTemp;
    }

    public String getPairNextDayCode() {
        return pairNextDayCode;
    }

    public void setPairNextDayCode(String pairNextDayCode) {
        this.pairNextDayCode = pairNextDayCode;
    }

    public String getPairNextDayText() {
        return pairNextDayText;
    }

    public void setPairNextDayText(String pairNextDayText) {
        this.pairNextDayText = pairNextDayText;
    }

    public String getPairNextDayDate() {
        return pairNextDayDate;
    }

    public void setPairNextDayDate(String pairNextDayDate) {
        this.pairNextDayDate = pairNextDayDate;
    }

    public String getPairNextDayTemp() {
        return pairNextDayTemp;
    }

    public void setPairNextDayTemp(String pairNextDayTemp) {
        this.pairNextDayTemp = pairNextDayTemp;
    }

    public String getPairNext2DayCode() {
        return pairNext2DayCode;
    }

    public void setPairNext2DayCode(String pairNext2DayCode) {
        this.pairNext2DayCode = pairNext2DayCode;
    }

    public String getPairNext2DayText() {
        return pairNext2DayText;
    }

    public void setPairNext2DayText(String pairNext2DayText) {
        this.pairNext2DayText = pairNext2DayText;
    }

    public String getPairNext2DayDate() {
        return pairNext2DayDate;
    }

    public void setPairNext2DayDate(String pairNext2DayDate) {
        this.pairNext2DayDate = pairNext2DayDate;
    }

    public String getPairNext2DayTemp() {
        return pairNext2DayTemp;
    }

    public void setPairNext2DayTemp(String pairNext2DayTemp) {
        this.pairNext2DayTemp = pairNext2DayTemp;
    }

    /**
     * Read first by both handleGet...Succ methods, for the current-temperature label.
     */
    public String getMyCurrentTemp() {
        return myCurrentTemp;
    }

    public void setMyCurrentTemp(String myCurrentTemp) {
        this.myCurrentTemp = myCurrentTemp;
    }

    public String getPairCurrentTemp() {
        return pairCurrentTemp;
    }

    public void setPairCurrentTemp(String pairCurrentTemp) {
        this.pairCurrentTemp = pairCurrentTemp;
    }

    /**
     * Copies each source field into this instance through the setters, overwriting all 27, even
     * those the source left as "". A null source throws NullPointerException at the first getter.
     * Strings are immutable, so later setter calls on either object do not affect the other.
     */
    public void same(WeatherDataStruct weatherDataStruct){
        setMyTodayCode(weatherDataStruct.getMyTodayCode());
        setMyTodayText(weatherDataStruct.getMyTodayText());
        setMyTodayDate(weatherDataStruct.getMyTodayDate());
        // Copied inside the user block, but it still lands in pairTodayDay.
        setPairTodayDay(weatherDataStruct.getPairTodayDay());
        setMyTodayTemp(weatherDataStruct.getMyTodayTemp());
        setMyCurrentTemp(weatherDataStruct.getMyCurrentTemp());

        setMyNextDayCode(weatherDataStruct.getMyNextDayCode());
        setMyNextDayText(weatherDataStruct.getMyNextDayText());
        setMyNextDayDate(weatherDataStruct.getMyNextDayDate());
        setMyNextDayTemp(weatherDataStruct.getMyNextDayTemp());

        setMyNext2DayCode(weatherDataStruct.getMyNext2DayCode());
        setMyNext2DayText(weatherDataStruct.getMyNext2DayText());
        setMyNext2DayDate(weatherDataStruct.getMyNext2DayDate());
        setMyNext2DayTemp(weatherDataStruct.getMyNext2DayTemp());

        // The partner's today lines skip pairTodayDay because it was already copied above.
        setPairTodayCode(weatherDataStruct.getPairTodayCode());
        setPairTodayText(weatherDataStruct.getPairTodayText());
        setPairTodayDate(weatherDataStruct.getPairTodayDate());
        setPairTodayTemp(weatherDataStruct.getPairTodayTemp());
        setPairCurrentTemp(weatherDataStruct.getPairCurrentTemp());


        setPairNextDayCode(weatherDataStruct.getPairNextDayCode());
        setPairNextDayText(weatherDataStruct.getPairNextDayText());
        setPairNextDayDate(weatherDataStruct.getPairNextDayDate());
        setPairNextDayTemp(weatherDataStruct.getPairNextDayTemp());


        setPairNext2DayCode(weatherDataStruct.getPairNext2DayCode());
        setPairNext2DayText(weatherDataStruct.getPairNext2DayText());
        setPairNext2DayDate(weatherDataStruct.getPairNext2DayDate());
        setPairNext2DayTemp(weatherDataStruct.getPairNext2DayTemp());
    }
}
