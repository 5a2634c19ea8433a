/*
 * Builds the string arrays a date picker shows for solar and lunar dates, kept in static fields.
 * initData fills the current solar and lunar date, the 1900–2099 year lists and the fixed 28- to
 * 31-day lists; the getter methods then pick or rebuild month and day arrays for a chosen year and
 * month. Lunar facts such as leap months and month lengths come from LunarCalendarUtils, and the
 * *ShowArray methods turn numeric month or day arrays into Chinese labels. Getters return shared
 * static arrays, so a caller's edits show up in later results.
 */
package com.obvilor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateSelectUtils {
    public static SimpleDateFormat sdf;
    //最大最小年限
    public static final int MIN_YEAR=1900;
    public static final int MAX_YEAR=2099;
    //当前日期，通过选择器选择自己想要的日期
    public static String currentSolarYear;
    public static  String currentSolarMonth;
    public static  String currentSolarDay;
    public static  String currentLunarYear;
    public static  String currentLunarMonth;
    public static  String currentLunarDay;
    public static int IS_LEAP_MONTH=0;

    public static String[] noLeapMonthLunarMonthArray=null;
    public static String[] leapMonthLunarMonthArray=null;

    public static String[] currentLunarYeasShowArray=new String[200];
    public static  String[] currentLunarMonthArray;
    public static  String[] currentLunarMonthsShowArray;
    public static  String[] currentLunarDayArray;
    public static  String[] currentLunarDaysShowArray;
    public static String[] yearsInSolar=new String[200];//阳历年
    public static String[] yearsInLunar=new String[200];//阴历年
    /**
     * Month and day arrays hold 1-based numbers as strings; each day array's index is the day
     * minus one.
     */
    public static String[] monthsInNum={"1","2","3","4","5","6","7","8","9","10","11","12"};//阳历，月份
    //阳历一个月中各个月份有多少天
    public static String[] monthDay31= new String[31];//阳历，当月31天
    public static String[] monthDay30=new String[30];//阳历，当月30天
    public static String[] monthDay29=new String[29];//阳历，当月29天
    public static String[] monthDay28=new String[28];//阳历，当月28天

    public static int[] monthDayHas31={1,3,5,7,8,10,12};//阳历中有31天的月份
    public static int[] monthdayHas30={4,6,9};//阳历中有30天的月份


    /**
     * Must run before getMonthDaySolarArray, whose returned arrays are only filled here; calling
     * it again rewrites every field with the current date.
     */
    public static  void initData(){
        //获取系统时间
        Calendar calendar=Calendar.getInstance();
        currentSolarYear=""+calendar.get(Calendar.YEAR);
        currentSolarMonth=""+(calendar.get(Calendar.MONTH)+1);
        currentSolarDay=""+calendar.get(Calendar.DATE);

        //将阳历转换为农历
        int[] lunarArray= LunarCalendarUtils.solar2Lunar(calendar.get(Calendar.YEAR),(calendar.get(Calendar.MONTH)+1),calendar.get(Calendar.DATE));
        // Result slots 0–2 hold lunar year, month and day, and slot 3 the leap-month flag stored
        // in IS_LEAP_MONTH.
        currentLunarYear=""+lunarArray[0];
        currentLunarMonth=""+lunarArray[1];
        currentLunarDay=""+lunarArray[2];
        /** 农历闰月标志 */
        IS_LEAP_MONTH=lunarArray[3];
        for(int i=MIN_YEAR;i<=MAX_YEAR;i++){
            // Index is year minus 1900, so 1900 lands at 0 and 2099 at 199.
            yearsInSolar[i-MIN_YEAR]=""+i;
            currentLunarYeasShowArray[i-MIN_YEAR]=LunarCalendarUtils.getLunarYearStringAlaboChinese(i);
        }
        for(int i=0;i<28;i++){
            monthDay28[i]=String.valueOf(i+1);
        }
        for(int i=0;i<29;i++){
            monthDay29[i]=String.valueOf(i + 1);
        }
        for(int i=0;i<30;i++){
            monthDay30[i] = String.valueOf(i+1);
        }
        for(int i=0;i<31;i++){
            monthDay31[i]=String.valueOf(i+1);
        }
    }
    //获取阳历某年某月的日期数组
    public static String[] getMonthDaySolarArray(int myDefientYear,int myDefinedMonth){
        // Returns one of the shared monthDay arrays rather than a copy.
        String[] currentSolarMonthArray=null;
        int daysInCurrentMonth = getDaysInMonth(myDefientYear,myDefinedMonth);//根据年、月，获得该月的天数
        switch (daysInCurrentMonth){
            case 31:
                currentSolarMonthArray=monthDay31;
                break;
            case 30:
                currentSolarMonthArray=monthDay30;
                break;
            case 29:
                currentSolarMonthArray = monthDay29;
                break;
            case 28:
                currentSolarMonthArray = monthDay28;
                break;
            default://默认30天
                currentSolarMonthArray = monthDay30;
                break;
        }
        return currentSolarMonthArray;

    }
    /**
     * 根据传入的年、月，判断这个月的总天数
     * @param year 传入的年的值
     * @param month 传入的月的值
     * @return     这个月的总天数
     */
    private static int getDaysInMonth(int year,int month){
        // Months other than 2 that are missing from monthdayHas30 are counted as 31 days,
        // including values outside 1–12.
        int isInIntderminate=0;//判断该月是否小月
        for(int i=0;i<monthdayHas30.length;i++){
            if(monthdayHas30[i]==month){
                isInIntderminate=1;//日期是小月
                break;
            }
        }
        int isLeapYear=0;//判断是否为润年，润年是2月有29天
        // Gregorian rule: 2000 and 2024 are leap years, 1900 is not, so February gets 29 days only
        // in the first two.
        if(((year % 400 == 0) || (year % 4 == 0) && (year % 100 != 0))){
            isLeapYear=1;//是润年
        }
        int daysInCurrentMonth=0;
        //首先判断是否是2月
        if(month==2){
            //判断润年还是非润年
            if(isLeapYear==1){
                daysInCurrentMonth=29;
            }else {
                daysInCurrentMonth=28;
            }
        }else if(isInIntderminate==1){
            daysInCurrentMonth=30;
        }else {
            daysInCurrentMonth=31;
        }
        return daysInCurrentMonth;
    }
    /**
     * 获取所有的月份数据，阴历
     */
    public static String[] getLunarMonthArray(int myDefineYear){
        // The result is the number of the leap month, or 0 or less when the year has none.
        int leapMonth= LunarCalendarUtils.leapMonth(myDefineYear);//该年是否有闰月,有则返回闰第几月
        System.out.println(myDefineYear+"年闰月："+leapMonth);
        if(leapMonth>0){
            leapMonthLunarMonthArray=new String[13];
            // The leap month appears twice in a row. Example with leap month 6: "1"…"6" at indices
            // 0–5, "6" again at 6, then "7"…"12" at 7–12.
            leapMonthLunarMonthArray[leapMonth]=String.valueOf(leapMonth);
            for(int i=0;i<leapMonth;i++){
                leapMonthLunarMonthArray[i]=String.valueOf(i+1);
            }
            for(int j=leapMonth+1;j<13;j++){
                leapMonthLunarMonthArray[j]=String.valueOf(j);
            }
            currentLunarMonthArray =leapMonthLunarMonthArray;

        }else {
            noLeapMonthLunarMonthArray=new String[12];
            for(int i=0;i<noLeapMonthLunarMonthArray.length;i++){
                noLeapMonthLunarMonthArray[i]=String.valueOf(i+1);
            }
            currentLunarMonthArray=noLeapMonthLunarMonthArray;
        }
        return currentLunarMonthArray;
    }


    /**
     * 定义一个农历月中的天数
     * @param myDefineYear：农历年
     * @param myDefineMonth：农历月
     *@param isLeapMonth：该月是否为闰月
     */
    public static String[] getCurrentLunarDaysArray(int myDefineYear,int myDefineMonth,boolean isLeapMonth){
        // A new array is built on each call, replacing currentLunarDayArray.
        int daysInLunarMonth=LunarCalendarUtils.daysInMonth(myDefineYear,myDefineMonth,isLeapMonth);//农历，该年该月的天数
        currentLunarDayArray=new String[daysInLunarMonth];
        for(int i=0;i<daysInLunarMonth;i++){
            currentLunarDayArray[i]=String.valueOf(i+1);
        }
        return currentLunarDayArray;
    }
    private static final String[] lunarMonthNames={"正月","二月","三月","四月","五月","六月",
            "七月","八月","九月","十月","十一月","十二月"};//阴历月份显示数组
    private static final String[] lunarDayNames= {
            "初一","初二","初三","初四","初五","初六","初七","初八","初九","初十",
            "十一","十二","十三","十四","十五","十六","十七","十八","十九",
            "廿","廿一","廿二","廿三","廿四","廿五","廿六","廿七","廿八","廿九",
            "卅"
    };//阴历日期
    private static final String[] chineseDigits = new String[]{
            "零", "一", "二", "三", "四", "五",
            "六", "七", "八", "九", "十"
    };
    /**
     * 定义农历月份在显示上的数组
     * 一月用“正月”来表示
     * 闰月：六月(闰)
     * @param myDefineMonthArray：定义的农历月份在显示上的数组
     * @param leapMonthNumber：闰月表示是闰第几月
     */
    public static String[] getCurrentLunarMonthsShowArray(String[] myDefineMonthArray,int leapMonthNumber){
        // Input is a numeric month array such as one from getLunarMonthArray; each value, minus
        // one, indexes lunarMonthNames.
        currentLunarMonthsShowArray=new String[myDefineMonthArray.length];
        for(int i=0;i<currentLunarMonthsShowArray.length;i++){
            //判断是否是闰月，是：在月份的中文后面加上(闰)
            if(leapMonthNumber>0){
                // Requiring both the value and the index to match marks only the second copy. With
                // leap month 6, index 5 gives 六月 and index 6 gives 六月(闰).
                if((myDefineMonthArray[i].equals(String.valueOf(leapMonthNumber)))&&(i==leapMonthNumber)){
                    currentLunarMonthsShowArray[i]=lunarMonthNames[Integer.parseInt(myDefineMonthArray[i])-1]+"(闰)";
                }else {
                    currentLunarMonthsShowArray[i]=lunarMonthNames[Integer.parseInt(myDefineMonthArray[i])-1];
                }
            }else {
                currentLunarMonthsShowArray[i]=lunarMonthNames[Integer.parseInt(myDefineMonthArray[i])-1];
            }
        }
        return currentLunarMonthsShowArray;
    }
    /**定义农历日子的显示数组
     *
     * @param myDefineDayArray：定义的农历日子在显示上的数组
     * @return 农历日子的中文显示数组
     */
    public static String[] getCurrentLunarDaysShowArray(String[] myDefineDayArray){
        currentLunarDaysShowArray=new String[myDefineDayArray.length];
        for(int i=0;i<myDefineDayArray.length;i++){

            // Labels follow position only, not the array's contents, so an input of n entries gets
            // the first n day names; there are 30 names, so n must not exceed 30.
            currentLunarDaysShowArray[i]=lunarDayNames[i];
        }
        return currentLunarDaysShowArray;
    }
}
