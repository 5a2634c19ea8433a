/*
 * Keeps menu settings in SharedPreferences, behind a lazily created single instance. The figure
 * string lives in a file with a fixed name. Voice, shake, music, password and time values go to a
 * basic-settings file named by the static gBasicSettingPref. setUserId changes that name, and each
 * method looks the name up at call time, so settings go to the file of the last user set. Writes
 * use apply, which updates memory at once and writes to disk in the background.
 */
package com.obvilor.minius.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvilor.utils.dateUtils.PiggyDate;

public class MenuConfig {

    // 配置图片所需的key
    public static final String gFigurePref = "menu_figure_config";
    /**
     * Key for the figure string inside the gFigurePref file.
     */
    public static final String gFigureKey = "figure";

    private static MenuConfig instance = null;

    /**
     * Created on first use and then reused; the instance itself holds no data.
     */
    public static MenuConfig getInstance(){

        if( instance == null ){
            instance = new MenuConfig();
        }
        return instance;
    }


    /**
     * 存储设置图片信息.
     * @param context
     * @param author
     */
    public void saveFigureConfig(Context context, String author){
        SharedPreferences sp = context.getSharedPreferences(gFigurePref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(gFigureKey, author);
        editor.apply();
    }

    /**
     * 读取图片信息.
     * @param context
     * @return
     */
    public String readFigureConfig(Context context){
        SharedPreferences figure = context.getSharedPreferences(gFigurePref, Context.MODE_PRIVATE);
        // Returns an empty string until something has been saved.
        return figure.getString(gFigureKey, "");
    }



//    基本设置

//    语音 、摇一摇 、音效 、密码 、 数字密码 、 图形密码
    public static final String gVoice 		 		= "Voice";
    public static final String gShake 		 		= "Shake";
    public static final String gMusic 		 		= "Music";
    public static final String gNumberPassword 		= "Number_Password";
    public static final String gGraphPassword 		= "Graph_Password";
    public static final String gPassword            = "Password";
    /**
     * Same strings as gNumberPassword and gGraphPassword, so either pair can be passed as the type
     * to savePassword.
     */
    public static final String gTypeNumber          = "Number_Password";
    public static final String gTypeGraph           = "Graph_Password";
    /**
     * This string is used as the key name for the value written by saveLastTime.
     */
    public static final String gLastTime               = "0";

//    基本设置的配置文件 xml
    public static       String gBasicSettingPref    = "menu_basic_setting_config";

    /**
     * 存储基本设置消息信息.
     */
    public static class BasicSettingInfo{
        /**
         * Fields are package-private, so only classes in this package can read the snapshot.
         */
        boolean voice;
        boolean shake;
        boolean music;

        boolean numberPassword;
        boolean graphPassword;
        String password;
    }

    public BasicSettingInfo readBasicSettingConfig(Context context){

        SharedPreferences sp = context.getSharedPreferences(gBasicSettingPref, Context.MODE_PRIVATE);

        BasicSettingInfo info = new BasicSettingInfo();
        // Voice and shake default to on; music and both password modes default to off.
        info.voice = sp.getBoolean(gVoice, true);
        info.shake = sp.getBoolean(gShake, true);
        info.music = sp.getBoolean(gMusic, false);
        info.numberPassword = sp.getBoolean(gNumberPassword, false);
        info.graphPassword = sp.getBoolean(gGraphPassword, false);
        info.password = sp.getString(gPassword, "");

        return info;
    }

    public static void setUserId(String userId)
    {
        // For example, userId "42" gives "menu_basic_setting_config_42". Data in the previous file
        // stays where it is.
        gBasicSettingPref = "menu_basic_setting_config_"+userId;
    }

    public String readPassword(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(gBasicSettingPref, Context.MODE_PRIVATE);
        String password = sp.getString(gPassword, "");
        return password;
    }

    public void savePassword(Context context, String pass, String type)
    {
        SharedPreferences sp = context.getSharedPreferences(gBasicSettingPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(gPassword, pass);
        // The number type sets number on and graph off; the graph type does the reverse. Any other
        // type stores the password but leaves both flags unchanged.
        if( TextUtils.equals(type, gTypeNumber))
        {
            editor.putBoolean(gNumberPassword, true);
            editor.putBoolean(gGraphPassword, false);
        }
        else if(TextUtils.equals(type, gTypeGraph))
        {
            editor.putBoolean(gNumberPassword, false);
            editor.putBoolean(gGraphPassword, true);
        }

        editor.apply();
    }

    /**
     * Saves one key in the current user's file; the String overload below does the same for text
     * values.
     */
    public void saveBasicSettingItem(Context context, String key, boolean b){

        SharedPreferences sp = context.getSharedPreferences(gBasicSettingPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, b);
        editor.apply();
    }

    public void saveBasicSettingItem(Context context, String key, String value){

        SharedPreferences sp = context.getSharedPreferences(gBasicSettingPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public boolean readBasicSettingItem(Context context, String key){

        SharedPreferences sp = context.getSharedPreferences(gBasicSettingPref, Context.MODE_PRIVATE);
        boolean bool = false;

        // Matches the defaults of readBasicSettingConfig, true for voice and shake and false for
        // any other key. key must not be null, since equals is called on it.
        if( key.equals(gVoice) ||
            key.equals(gShake)){

            bool = sp.getBoolean(key, true);
        }else{

            bool = sp.getBoolean(key, false);
        }

        return bool;
    }

    public String readBasicSettingString(Context context, String key){

        SharedPreferences sp = context.getSharedPreferences(gBasicSettingPref, Context.MODE_PRIVATE);
        // Returns "0" when the key is absent.
        String str = sp.getString(key, "0");

        return str;
    }

    public void saveLastTime(Context context)
    {
        // Stores the value from PiggyDate.getLongInSeconds as a decimal string under gLastTime;
        // read it back with readBasicSettingString.
        long lastTime = PiggyDate.getLongInSeconds();
        SharedPreferences sp = context.getSharedPreferences(gBasicSettingPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(gLastTime, String.valueOf(lastTime));
        editor.apply();
    }

    public void clearPassword(Context context)
    {
        // Turns both mode flags off in two separate writes. The stored password string is kept, so
        // readPassword still returns it.
        saveBasicSettingItem(context, gNumberPassword, false);
        saveBasicSettingItem(context, gGraphPassword, false);
    }
}
