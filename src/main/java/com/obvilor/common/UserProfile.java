/*
 * Holds the logged-in account, its network status, the profile of the user's own person and of the
 * matched person, and both locations. It moves these to and from the per-user preference returned
 * by GlobalApp.getUserPreference(). Login results update the status through the operationAfter
 * methods, and logout ends in unInitUserInfo. initUserInfo opens the per-user stores in order and
 * fills the profile through readUserInfoByfile, and unInitUserInfo clears the reload sentinels and
 * closes those stores. Most setters ignore null so a field keeps its old value, and several
 * getters substitute gender-based or preference defaults for empty fields.
 */
package com.obvilor.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.dataeye.DCAccount;
import com.obvilor.common.UserPreference.USER_PROFILE_DEFAULT;
import com.obvilor.common.UserPreference.USER_PROFILE_KEY;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.menu.MenuConfig;
import com.obvilor.minius.task.TaskUtils;
import com.obvilor.network.HttpManager;
import com.obvilor.network.TcpManager;
import com.obvilor.network.TcpMsgResendManager;
import com.obvilor.service.action.ActionPreference;
import com.obvilor.service.menu.MenuService;
import com.obvilor.storage.DBManager;
import com.obvilor.storage.FileDirStrManager;
import com.obvilor.storage.FileManager;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.threadutils.XnThreadWithLooper;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;
import com.obvilor.utils.xnviewpreferenceutils.XNViewPreferenceManager;

import java.io.File;

/**
 * 用户：
 * 分别存储用户登录信息和此用户对应的所有信息
 */
public class UserProfile
{
    /**
     * 联网状态
     */
    public static enum NetworkStatus 
    {
        /**
         * The constructor starts at LOGOUT, a successful login sets LOGIN_ONLINE and a failed one
         * LOGIN_OFFLINE. isLogout, isOnline and isOffline each test for exactly one of these
         * values.
         */
        LOGOUT, LOGIN_ONLINE, LOGIN_OFFLINE
    }
    
    /**
     * 默认名字
     */
    private static final String DEFAULT_HUSBAND_NAME = "老公";
    /**
     * Fallback names that getName and getMatchName write into name or matchName when that field is
     * null or empty, chosen by that person's gender flag.
     */
    private static final String DEFAULT_WIFE_NAME = "老婆";
    
    /**
     * 登录的帐号
     */
    private String account = null;
    
    /**
     * 登录的密码
     */
    private String password = null;
    
    /**
     * 通用Id
     */
    private String commonId = null;
    
    /**
     * 家头像
     */
    private String albumHomeImage = null;
    
    /**
     * 自己和爱人位置
     */
    private String myLocation = LOCATION_HOUSE;
    /**
     * Both locations start at LOCATION_HOUSE and their setters reject null, so modifyPosition
     * never switches on a null location.
     */
    private String spouseLocation = LOCATION_HOUSE;
    
    /**
     * 此用户对应人物标识
     */
    private String personId = null;
    /**
     * 此用户对应人物名字
     */
    private String name = null;
    /**
     * 此用户对应人物是否为男生
     */
    private boolean isMale;
    /**
     * 此用户对应人物的当前穿着
     */
    private String figure = null;
    /**
     * 此用户对应人物是否登录
     */
    private boolean hasLogin = false;
    /**
     * 此用户对应的智能灯
     */
    private String lampMac = "";
    /**
     * Null in any of these three means not yet known: their getters return the
     * USER_PROFILE_DEFAULT value instead. A null houseInfo also tells readUserInfoByfile to reload
     * the basic info group.
     */
    private String estateInfo = null;
    private String houseInfo = null;
    private String roofInfo = null;
    
    /**
     * 此用户匹配用户标示
     */
    private String matchId = null;
    /**
     * 此用户匹配用户名字
     */
    private String matchName = null;
    /**
     * 此用户匹配用户是否为男生
     */
    private boolean matchMale;
    /**
     * 此用户匹配用户的当前穿着
     */
    private String matchFigure = null;
    /**
     * 此用户匹配用户是否登录
     */
    private boolean matchHasLogin = false;
    /**
     * 此用户匹配用户对应的智能灯
     */
    private String matchLampMac = "";
    
    /**
     * 登陆的网络标识
     */
    private NetworkStatus networkStatus = NetworkStatus.LOGIN_OFFLINE;
    
    /**
     * 位置标识
     */
    public static final String LOCATION_ROOF = "roof";
    /**
     * Together with LOCATION_ROOF, these are the only values modifyPosition sends to the server as
     * they are; any other location is sent as LOCATION_HOUSE.
     */
    public static final String LOCATION_HOUSE = "house";
    public static final String LOCATION_SEASIDETOWN = "seasideTown";
    
    /**
     * @Title: 构造函数
     * @Description: 创建用户资料信息
     */
    public UserProfile()
    {
        // Starts from the account, password and gender last written to the launch preference, the
        // same place operationAfterLoginSuccess writes them. The status is forced to LOGOUT,
        // overriding the field's LOGIN_OFFLINE initializer.
        LaunchPreference launchPreference = GlobalApp.getLaunchPreference();
        account = launchPreference.getLastUserAccount();
        password = launchPreference.getLastUserPassword();
        isMale = launchPreference.isMale();
        networkStatus = NetworkStatus.LOGOUT;
    }
    
    /**
     * @Title: setLoginInfo
     * @Description: 设置登录信息
     */
    private void setLoginInfo(String account, String password, boolean isMale)
    {
        this.account = account;
        this.password = password;
        this.isMale = isMale;
    }
    
    /**
     * @Title: operationAfterLoginSuccess
     * @Description: 登录成功后，1.存储默认登录信息
     * @param account 用户账号
     * @param password 用户密码
     * @param isMale 是否为男性用户
     */
    public void operationAfterLoginSuccess(String account, String password, boolean isMale)
    {
        // Sets the in-memory credentials first, then marks the session online and records the same
        // account, password and gender as the last user info in the launch preference that the
        // constructor reads from.
        setLoginInfo(account, password, isMale);
        
        networkStatus = NetworkStatus.LOGIN_ONLINE;
        LaunchPreference launchPreference = GlobalApp.getLaunchPreference();
        launchPreference.setLastUserInfo(account, password, isMale);
        launchPreference.savePassword();
    }
    
    /**
     * @Title: operationAfterLoginFail
     * @Description: 用户登录失败需要做的操作
     */
    public void operationAfterLoginFail()
    {
        // Only the status changes; the account, password and gender already held are kept.
        networkStatus = NetworkStatus.LOGIN_OFFLINE;
    }
    
    /**
     * @Title: operationAfterLogout
     * @Description: 退出当前账号
     */
    public void operationAfterLogout()
    {
        LogConfig.i("operation after logout ...");
        // 停止各种循环消息
        TcpMsgResendManager.getInstance().setStop();
        // 设置当前为下线状态
        networkStatus = NetworkStatus.LOGOUT;
        // 清空登录信息
        {
            // Keeps the account and gender as the last user info but replaces the saved password
            // with an empty string.
            LaunchPreference launchPreference = GlobalApp.getLaunchPreference();
            launchPreference.setLastUserInfo(account, "", isMale);
            launchPreference.savePassword();
        }
        // Runs after the status is already LOGOUT and the launch preference is rewritten. It
        // resets the profile's reload sentinels and closes the per-user stores before the activity
        // flag, guide and tasks are cleared.
        unInitUserInfo();
        // 退出 当前Activity
        MiniusCocos2dxActivity.gMiniusCocos2dx_isLogout = true;
        // 清空所有新手引导相关信息
        UserGuide.clear();
        // 清空所有任务
        TaskUtils.clearTask();
    }
    
    /**
     * @Title: getMyHeadPhotoBitmap
     * @Description: 获得我的头像
     * @param width 图片最终的宽度
     * @param height 图片最终的高度
     */
    public static Bitmap getMyHeadPhotoBitmap(int width, int height)
    {
        // Reads the head photo from FileManager's profile directory, scaled to the requested size
        // and cropped round. Returns null when no file exists at that path.
        String path = FileManager.getInstance().getProfileDirectory();
        String headPhotoName = FileManager.getInstance().getPersonHeadPhotoName();
        LogConfig.i("weather head photo: " + path + " " + headPhotoName);
        if(true == new File(path + File.separator + headPhotoName).exists())
        {
            Bitmap headPhotoBitmap = ImageUtils.readBitmap(path, headPhotoName, width, height);
            headPhotoBitmap = ImageUtils.toRoundBitmap(headPhotoBitmap);
            return headPhotoBitmap;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * @Title: getMatchHeadPhotoBitmap
     * @Description: 获取配偶头像
     * @param width 图片最终的宽度
     * @param height 图片最终的高度
     */
    public static Bitmap getMatchHeadPhotoBitmap(int width, int height)
    {
        // Same steps as getMyHeadPhotoBitmap but with the match's head photo file name; returns
        // null when that file is absent.
        String path = FileManager.getInstance().getProfileDirectory();
        String headPhotoName = FileManager.getInstance().getMatchHeadPhotoName();
        if(true == new File(path + File.separator + headPhotoName).exists())
        {
            Bitmap headPhotoBitmap = ImageUtils.readBitmap(path, headPhotoName, width, height);
            headPhotoBitmap = ImageUtils.toRoundBitmap(headPhotoBitmap);
            return headPhotoBitmap;
        }
        else
        {
            return null;
        }
    }
    
    /**************************************************************************
     ********************************** 获取基本信息 ***************************
     **************************************************************************/
    /**
     * @Title: getNetworkStatus
     * @Description: 获得当前的联网状态
     * @return 返回当前联网状态
     */
    public NetworkStatus getNetworkStatus()
    {
        return networkStatus;
    }
    
    /**
     * @Title: setNetworkStatus
     * @Description: 设置当前联网状态
     * @param networkStatus 网络状态
     */
    public void setNetworkStatus(NetworkStatus networkStatus)
    {
        // Accepts any value including null; a null status makes isOnline, isLogout and isOffline
        // all return false.
        this.networkStatus = networkStatus;
    }
    
    /**
     * @Title: isOnline
     * @Description: 网络是否在线
     * @return 在线则返回true
     */
    public boolean isOnline()
    {
        // Each of these three compares against one enum value, so for a non-null status exactly
        // one of them is true.
        return networkStatus == NetworkStatus.LOGIN_ONLINE ? true : false;
    }
    
    /**
     * @Title: isLogout
     * @Description: 是否退出登录
     * @return 退出登录返回true
     */
    public boolean isLogout()
    {
        return networkStatus == NetworkStatus.LOGOUT ? true : false;
    }
    
    /**
     * @Title: isOffline
     * @Description: 是否登录但不在线
     * @return 登录但不在线返回true
     */
    public boolean isOffline()
    {
        return networkStatus == NetworkStatus.LOGIN_OFFLINE ? true : false;
    }
    
    /**
     * @Title: getAccount
     * @Description: 获得当前账号
     * @return 返回当前资料的账号
     */
    public String getAccount()
    {
        return account;
    }
    
    /**
     * @Title: setAccount
     * @Description: 设置当前账号
     * @param account 当前账号名
     */
    public void setAccount(String account)
    {
        // Null trips the debug assertion and is otherwise ignored, leaving the previous account in
        // place. setCommonId, setPersonId and setMatchId follow the same pattern.
        LogConfig.Assert(null != account);
        if(account != null)
        {
            this.account = account;
        }
    }
    
    /**
     * @Title: getPassword
     * @Description: 获取当前账号对应的密码
     * @return 返回当前账号对应的密码
     */
    public String getPassword()
    {
        return password;
    }
    
    /**
     * @Title: setPassword
     * @Description: 设置密码
     * @param password 账号对应的密码
     */
    public void setPassword(String password)
    {
        // Null is ignored without an assertion, unlike setAccount.
        if(password != null)
        {
            this.password = password;
        }
    }
    
    /**
     * @Title: getCommonId
     * @Description: 获取生成的唯一通用ID
     * @return 返回生成的唯一通用ID
     */
    public String getCommonId()
    {
        return commonId;
    }
    
    /**
     * @Title: setCommonId
     * @Description: 设置通用Id
     * @param commonId 唯一通用ID
     */
    public void setCommonId(String commonId)
    {
        LogConfig.Assert(null != commonId);
        if(commonId != null)
        {
            this.commonId = commonId;
        }
    }
    
    /**
     * @Title: getAlbumHomeImage
     * @Description: 获得相册首页大图
     * @return 相册首页的大图
     */
    public String getAlbumHomeImage()
    {
        return albumHomeImage;
    }
    
    /**
     * @Title: setAlbumHomeImage
     * @Description: 设置相册首页展示的图片
     * @param albumHomeImage 相册首页展示图片名
     */
    public void setAlbumHomeImage(String albumHomeImage)
    {
        if(null != albumHomeImage)
        {
            this.albumHomeImage = albumHomeImage;
        }
    }
    
    public String getMyLocation()
    {
        return myLocation;
    }
    
    /**
     * Any non-null string is accepted, including values outside the three LOCATION constants.
     */
    public void setMyLocation(String myLocation)
    {
        if(null != myLocation)
        {
            this.myLocation = myLocation;
        }
    }
    
    public String getSpouseLocation()
    {
        return spouseLocation;
    }
    
    public void setSpouseLocation(String spouseLocation)
    {
        if(null != spouseLocation)
        {
            this.spouseLocation = spouseLocation;
        }
    }
    
    /**
     * @Title: isMale
     * @Description: 登陆的用户是否是男性
     * @return 返回是男性则为true
     */
    public boolean isMale()
    {
        return isMale;
    }
    
    /**
     * @Title: getIsMale
     * @Description: 获取男性标志
     * @return boolean
     */
    public boolean getIsMale()
    {
        // Returns the same field as isMale.
        return isMale;
    }
    
    /**
     * @Title: setIsMale
     * @Description: 设置是否是男性
     * @param isMale
     * @return void
     */
    public void setIsMale(boolean isMale)
    {
        // Changing the gender does not touch figure, matchFigure or any name already filled in,
        // because their gender-based defaults are chosen only at the moment they are set or first
        // read.
        this.isMale = isMale;
    }
    
    /**
     * @Title: getMaleName
     * @Description: 获取男性名字
     */
    public String getMaleName()
    {
        // Chooses by the user's own gender: a male user gets their own name, otherwise the
        // match's. For example, with isMale false it returns getMatchName(), which may itself fall
        // back to a default chosen by matchMale.
        return isMale ? getName() : getMatchName();
    }
    
    /**
     * @Title: getFemaleName
     * @Description: 获取女性名字
     */
    public String getFemaleName()
    {
        // Mirror of getMaleName: a male user gets the match's name and a female user gets their
        // own.
        return isMale ? getMatchName() : getName();
    }
    
    /**
     * @Title: getPersonId
     * @Description: 获取此用户对应的人物标识
     * @return String
     */
    public String getPersonId()
    {
        return personId;
    }
    
    /**
     * @Title: setPersonId
     * @Description: 设置此用户对应的人物标识
     * @param personId
     * @return void
     */
    public void setPersonId(String personId)
    {
        LogConfig.Assert(null != personId);
        if(personId != null)
        {
            this.personId = personId;
        }
    }
    
    /**
     * @Title: resetPersonId
     * @Description: 重置personId
     * @return void
     */
    public void resetPersonId()
    {
        // Bypasses setPersonId's null guard; a null personId makes the next readUserInfoByfile
        // reload the whole person group.
        personId = null;
    }
    
    /**
     * @Title: getName
     * @Description: 获取此用户对应的名字
     * @return String
     */
    public String getName()
    {
        // Lazily replaces an unset or empty name with the default for the user's gender and stores
        // it in the field. From then on saveUserInfoToFile persists that default. Example: with
        // isMale true and name "", this returns and keeps DEFAULT_HUSBAND_NAME.
        if(null == name || name.equals(""))
        {
            if(true == getIsMale())
            {
                name = DEFAULT_HUSBAND_NAME;
            }
            else
            {
                name = DEFAULT_WIFE_NAME;
            }
        }
        return name;
    }
    
    /**
     * @Title: setName
     * @Description: 设置此用户对应的名字
     * @param name
     * @return void
     */
    public void setName(String name)
    {
        // Null keeps the old name, but an empty string is stored and later replaced by getName's
        // default.
        if(name != null)
        {
            this.name = name;
        }
    }
    
    /**
     * @Title: getFigure
     * @Description: 获取此用户对应人物打扮
     * @return String
     */
    public String getFigure()
    {
        return figure;
    }
    
    /**
     * @Title: setFigure
     * @Description: 设置此用户对应人物打扮
     * @param figure
     * @return void
     */
    public void setFigure(String figure)
    {
        // Null is replaced by the default dress string for the user's own gender as isMale holds
        // at call time, so after this call figure is never null.
        if(null == figure)
        {
            if(true == isMale())
            {
                figure = UserPreference.gMaleDefaultDressStr;
            }
            else
            {
                figure = UserPreference.gFemaleDefaultDressStr;
            }
        }
        
        this.figure = figure;
    }
    
    /**
     * @Title: getHasLogin
     * @Description: 获取此用户对应的人物是否已经登录
     * @return boolean
     */
    public boolean getHasLogin()
    {
        return hasLogin;
    }
    
    /**
     * @Title: setHasLogin
     * @Description: 设置此用户对应的人物是否已经登录
     * @param hasLogin
     * @return void
     */
    public void setHasLogin(boolean hasLogin)
    {
        this.hasLogin = hasLogin;
    }
    
    /**
     * @Title: getLampMac
     * @Description: 获取此用户对应的智能灯
     * @return String
     */
    public String getLampMac()
    {
        return lampMac;
    }
    
    /**
     * @Title: setLampMac
     * @Description: 设置此用户对应的智能灯
     * @param lampMac
     * @return void
     */
    public void setLampMac(String lampMac)
    {
        // Null is ignored and the field starts as an empty string, so getLampMac never returns
        // null; matchLampMac behaves the same way.
        if(null != lampMac)
        {
            this.lampMac = lampMac;
        }
    }
    
    /**
     * @Title: getMatchId
     * @Description: 获取匹配用户的标识
     * @return String
     */
    public String getMatchId()
    {
        return matchId;
    }
    
    /**
     * @Title: setMatchId
     * @Description: 设置匹配用户的标识
     * @param matchId
     * @return void
     */
    public void setMatchId(String matchId)
    {
        LogConfig.Assert(null != matchId);
        if(matchId != null)
        {
            this.matchId = matchId;
        }
    }
    
    /**
     * @Title: resetMatchId
     * @Description: 重置匹配ID
     * @return void
     */
    public void resetMatchId()
    {
        // Clearing matchId makes readUserInfoByfile reload the whole match group on its next call.
        matchId = null;
    }
    
    /**
     * @Title: getMatchName
     * @Description: 获取匹配用户的名字
     * @return String
     */
    public String getMatchName()
    {
        // Works like getName, but the default follows the match's own flag matchMale, not the
        // user's gender.
        if(null == matchName || matchName.equals(""))
        {
            if(true == getMatchIsMale())
            {
                matchName = DEFAULT_HUSBAND_NAME;
            }
            else
            {
                matchName = DEFAULT_WIFE_NAME;
            }
        }
        return matchName;
    }
    
    /**
     * @Title: setMatchName
     * @Description: 设置匹配用户的名字
     * @param matchName
     * @return void
     */
    public void setMatchName(String matchName)
    {
        if(matchName != null)
        {
            this.matchName = matchName;
        }
    }
    
    /**
     * @Title: getMatchIsMale
     * @Description: 获取匹配用户是否是男生
     * @return boolean
     */
    public boolean getMatchIsMale()
    {
        return matchMale;
    }
    
    /**
     * @Title: setMatchIsMale
     * @Description: 设置匹配用户是否是男生
     * @param matchMale
     * @return void
     */
    public void setMatchIsMale(boolean matchMale)
    {
        this.matchMale = matchMale;
    }
    
    /**
     * @Title: getMatchFigure
     * @Description: 获取匹配用户的穿着
     * @return String
     */
    public String getMatchFigure()
    {
        return matchFigure;
    }
    
    /**
     * @Title: setMatchFigure
     * @Description: 设置匹配用户的穿着
     * @param matchFigure
     * @return void
     */
    public void setMatchFigure(String matchFigure)
    {
        // The null default follows the user's gender, not matchMale: a user who is not male gets
        // the male default dress for the match, and a male user gets the female one.
        if(null == matchFigure)
        {
            if(true == !isMale())
            {
                matchFigure = UserPreference.gMaleDefaultDressStr;
            }
            else
            {
                matchFigure = UserPreference.gFemaleDefaultDressStr;
            }
        }
        
        this.matchFigure = matchFigure;
    }
    
    /**
     * @Title: getMatchHasLogin
     * @Description: 匹配用户是否已经有过登陆历史
     * @return boolean
     */
    public boolean getMatchHasLogin()
    {
        return matchHasLogin;
    }
    
    /**
     * @Title: setMatchHasLogin
     * @Description: 设置匹配用户是否已经有过登录历史
     * @param matchHasLogin
     * @return void
     */
    public void setMatchHasLogin(boolean matchHasLogin)
    {
        this.matchHasLogin = matchHasLogin;
    }
    
    /**
     * @Title: getMatchLampMac
     * @Description: 获取匹配用户的智能灯
     * @return String
     */
    public String getMatchLampMac()
    {
        return matchLampMac;
    }
    
    /**
     * @Title: setMatchLampMac
     * @Description: 设置匹配用户的智能灯
     * @param matchLampMac
     * @return void
     */
    public void setMatchLampMac(String matchLampMac)
    {
        if(null != matchLampMac)
        {
            this.matchLampMac = matchLampMac;
        }
    }
    
    /**
     * Accepts null, which makes getEstateInfo fall back to the default.
     */
    public void setEstateInfo(String estateInfo)
    {
        this.estateInfo = estateInfo;
    }
    
    public String getEstateInfo()
    {
        // Returns the ESTATE default via toString() when the field is null. saveUserInfoToFile
        // stores this getter's result, so a null estate is saved as that default.
        return estateInfo != null ? estateInfo : UserPreference.USER_PROFILE_DEFAULT.ESTATE.toString();
    }
    
    public void setHouseInfo(String houseInfo)
    {
        this.houseInfo = houseInfo;
    }
    
    public String getHouseInfo()
    {
        return houseInfo != null ? houseInfo : UserPreference.USER_PROFILE_DEFAULT.HOUSE_INFO.toString();
    }
    
    /**
     * A null houseInfo marks the basic info group for reload in readUserInfoByfile, and
     * getHouseInfo returns the HOUSE_INFO default meanwhile.
     */
    public void resetHouseInfo()
    {
        houseInfo = null;
    }
    
    public void setRoofInfo(String roofInfo)
    {
        this.roofInfo = roofInfo;
    }
    
    public String getRoofInfo()
    {
        return roofInfo != null ? roofInfo : UserPreference.USER_PROFILE_DEFAULT.ROOF_INFO.toString();
    }
    
    public void resetRoofInfo()
    {
        // Cleared together with houseInfo in unInitUserInfo; until it is set again, getRoofInfo
        // returns the ROOF_INFO default.
        roofInfo = null;
    }
    
    /**
     * @Title: readUserInfoByfile
     * @Description: 读取当前用户信息
     * @return void
     */
    public void readUserInfoByfile()
    {
        // houseInfo stands for the whole basic group. If it is set, common id, album image, roof
        // and estate are not reread either, even when some of them are null.
        if(null == houseInfo) // 只检查house
        {
            // 用户基本信息
            {
                // Values come from the per-user preference, which initUserInfo opens before it
                // calls this method.
                setCommonId(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.COMMON_ID.getText(), USER_PROFILE_DEFAULT.COMMON_ID.getText()));
                setAlbumHomeImage(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.ALBUM_HOME_IMAGE.getText(), USER_PROFILE_DEFAULT.ALBUM_HOME_IMAGE.getText()));
                // setHouseInfo stores whatever getString returns, including null, and in that case
                // the whole group is read again on the next call.
                setHouseInfo(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.HOUSE_INFO.getText(), USER_PROFILE_DEFAULT.HOUSE_INFO.getText()));
                setRoofInfo(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.ROOF_INFO.getText(), USER_PROFILE_DEFAULT.ROOF_INFO.getText()));
                setEstateInfo(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.ESTATE.getText(), USER_PROFILE_DEFAULT.ESTATE.getText()));
            }
        }
        
        // personId guards the person group. Because setPersonId ignores null, a missing stored id
        // leaves personId null and the group is reread next time.
        if(null == personId) // 只检查person
        {
            // 此用户信息
            {
                setPersonId(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.PERSON_ID.getText(), USER_PROFILE_DEFAULT.PERSON_ID.getText()));
                setName(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.NAME.getText(), USER_PROFILE_DEFAULT.NAME.getText()));
                // Gender is stored as a string and parsed with Boolean.valueOf, which gives true
                // only for a case-insensitive "true"; any other text, or null, gives false.
                setIsMale(Boolean.valueOf(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.IS_MALE.getText(), USER_PROFILE_DEFAULT.IS_MALE.getText())));
                // 没穿着 设定成默认穿着
                String dress = UserPreference.gMaleDefaultDressStr;
                // The dress fallback is chosen after setIsMale, so it follows the gender just
                // read: a female user defaults to the female dress.
                if(true == !isMale())
                {
                    dress = UserPreference.gFemaleDefaultDressStr;
                }
                // A stored figure takes precedence; the computed dress is used only as getString's
                // default.
                setFigure(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.FIGURE.getText(), dress));
                setHasLogin(GlobalApp.getUserPreference().getBoolean(USER_PROFILE_KEY.HAS_LOGIN.getText(), false));
                setLampMac(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.LAMP_MAC.getText(), USER_PROFILE_DEFAULT.LAMP_MAC.getText()));
            }
        }
        
        // matchId guards the match group the same way personId guards the person group.
        if(null == matchId) // 只检查Match
        {
            {
                {
                    setMatchId(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.MATCH_ID.getText(), USER_PROFILE_DEFAULT.MATCH_ID.getText()));
                    // 加载bind信息
                    {
                        setMatchName(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.MATCH_NAME.getText(), USER_PROFILE_DEFAULT.MATCH_NAME.getText()));
                        setMatchIsMale(Boolean.valueOf(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.MATCH_IS_MALE.getText(), USER_PROFILE_DEFAULT.MATCH_IS_MALE.getText())));
                        // 没穿着 设定成默认穿着
                        String dress = UserPreference.gMaleDefaultDressStr;
                        // The match's fallback dress is the opposite of the user's gender, the
                        // same choice setMatchFigure makes for null: a male user's match defaults
                        // to the female dress.
                        if(true == isMale())
                        {
                            dress = UserPreference.gFemaleDefaultDressStr;
                        }
                        setMatchFigure(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.MATCH_FIGURE.getText(), dress));
                        setMatchHasLogin(GlobalApp.getUserPreference().getBoolean(USER_PROFILE_KEY.MATCH_HAS_LOGIN.getText(), false));
                        setMatchLampMac(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.MATCH_LAMP_MAC.getText(), USER_PROFILE_DEFAULT.MATCH_LAMP_MAC.getText()));
                    }
                }
            }
        }
        // 自己和爱人的位置
        {
            // Locations are reread on every call, with no sentinel. A null result keeps the
            // current value because their setters ignore null.
            setMyLocation(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.LOCATION.getText(), USER_PROFILE_DEFAULT.LOCATION.toString()));
            setSpouseLocation(GlobalApp.getUserPreference().getString(USER_PROFILE_KEY.MATCH_LOCATION.getText(), USER_PROFILE_DEFAULT.MATCH_LOCATION.toString()));
        }
    }
    
    /**
     * @Title: saveUserInfoToFile
     * @Description: 存储用户相信息到文件
     * @return void
     */
    public void saveUserInfoToFile()
    {
        // Does nothing in guest mode. Fields are written as they stand, nulls included, except
        // estate, which goes through getEstateInfo and is saved as the default when null.
        if(false == GuestManager.isGuestMode())
        {
            {
                GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.COMMON_ID.getText(), commonId);
                GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.ALBUM_HOME_IMAGE.getText(), albumHomeImage);
                GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.HOUSE_INFO.getText(), houseInfo);
                GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.ROOF_INFO.getText(), roofInfo);
                GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.ESTATE.getText(), getEstateInfo());
            }
            
            {
                GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.PERSON_ID.getText(), personId);
                // isMale is saved as "true" or "false", the form readUserInfoByfile parses back
                // with Boolean.valueOf.
                GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.IS_MALE.getText(), String.valueOf(isMale));
                // name is written as it stands, so an unset name is saved as null unless getName
                // has already filled in the default.
                GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.NAME.getText(), name);
                GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.FIGURE.getText(), figure);
                GlobalApp.getUserPreference().setBoolean(USER_PROFILE_KEY.HAS_LOGIN.getText(), hasLogin);
                GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.LAMP_MAC.getText(), lampMac);
            }
            
            {
                // Match ID
                GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.MATCH_ID.getText(), matchId);
                // Bind 信息
                {
                    GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.MATCH_IS_MALE.getText(), String.valueOf(matchMale));
                    GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.MATCH_NAME.getText(), matchName);
                    GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.MATCH_FIGURE.getText(), matchFigure);
                    GlobalApp.getUserPreference().setBoolean(USER_PROFILE_KEY.MATCH_HAS_LOGIN.getText(), matchHasLogin);
                    GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.MATCH_LAMP_MAC.getText(), matchLampMac);
                }
            }
            
            {
                GlobalApp.getUserPreference().setString(UserPreference.USER_PROFILE_KEY.LOCATION.toString(), myLocation);
                GlobalApp.getUserPreference().setString(UserPreference.USER_PROFILE_KEY.MATCH_LOCATION.toString(), spouseLocation);
            }
        }
    }
    
    /**
     * @Title: saveMatchHasLoginInfo
     * @Description: 存储配偶的登陆信息
     */
    public void saveMatchHasLoginInfo()
    {
        // Writes only the match-has-login flag, and unlike the other save methods it does not
        // check guest mode.
        GlobalApp.getUserPreference().setBoolean(USER_PROFILE_KEY.MATCH_HAS_LOGIN.getText(), matchHasLogin);
    }
    
    /**
     * @Title: savePersonId
     * @Description: 设置personId并存储
     * @return void
     */
    public void savePersonId(String personId)
    {
        // In guest mode the id is neither set in memory nor stored. Otherwise both get it, though
        // a null id reaches only the preference because setPersonId ignores null.
        if(false == GuestManager.isGuestMode())
        {
            setPersonId(personId);
            GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.PERSON_ID.getText(), personId);
        }
    }
    
    /**
     * @Title: saveLocation
     * @Description: 存储位置
     * @return void
     */
    public void saveLocation()
    {
        // Both locations are written together and only outside guest mode.
        if(false == GuestManager.isGuestMode() && myLocation != null && spouseLocation != null)
        {
            GlobalApp.getUserPreference().setString(UserPreference.USER_PROFILE_KEY.LOCATION.toString(), myLocation);
            GlobalApp.getUserPreference().setString(UserPreference.USER_PROFILE_KEY.MATCH_LOCATION.toString(), spouseLocation);
        }
    }
    
    /**
     * @Title: saveUserName
     * @Description: 存储用户名字
     * @return void
     */
    public void saveUserName(String name)
    {
        // Only the stored name changes; the in-memory name field is left as is, so setName is
        // needed as well to update both.
        if(false == GuestManager.isGuestMode())
        {
            GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.NAME.getText(), name);
        }
    }
    
    /**
     * Like saveUserName, this writes only the preference, not the albumHomeImage field.
     */
    public void saveAlbumHomeImage(String albumHomeImage)
    {
        if(false == GuestManager.isGuestMode())
        {
            GlobalApp.getUserPreference().setString(USER_PROFILE_KEY.ALBUM_HOME_IMAGE.getText(), albumHomeImage);
        }
    }
    
    /**
     * @Title: initUserInfo
     * @Description: 依据当前用户名和对象标记来初始化用户信息
     * @param context
     * @param loginName
     * @param isMale
     * @return void
     */
    public void initUserInfo(Context context, String loginName, boolean isMale)
    {
        // Sets up everything tied to one user: the per-user preference, profile fields, database,
        // HTTP ids, global and action contexts, view and service preference managers, menu and
        // DataEye login. All steps share one try block, so the first exception skips the rest,
        // prints the trace and fires a debug assertion.
        try
        {
            LogConfig.i("initUserInfo ...");
            {
                XnThreadWithLooper.post(null);
            }
            
            FileDirStrManager.clear();
            
            // The preference is opened first because readUserInfoByfile fills the profile from it.
            // That read runs on GlobalApp.getUserProfile(), while the later steps use this
            // instance's personId, so those ids are current only when the two are the same object.
            GlobalApp.getUserPreference().openContext(context, loginName, isMale);
            
            // 读取用户信息
            GlobalApp.getUserProfile().readUserInfoByfile();
            
            // 打开数据库
            DBManager.getInstance().openDBWithUpgrade(context, personId);
            
            // 重设全局httpId
            HttpManager.setUserId(commonId, personId, account);
            
            // 存储关键信息
            GlobalContext.openContext(context, personId, account, isMale, getName(), getMatchName());
            
            // 设置后台程序存储信息
            ActionPreference.openContext(context, personId);
            
            // 初始化XNVIew 对应资源文件
            {
                XNViewPreferenceManager.open();
            }
            
            // 初始化XNService 对应资源文件
            {
                XNServicePreferenceManager.open();
            }
            
            //初始化Menu 不同的用户有不同的菜单
            MenuConfig.setUserId(personId);
            
            // 登录 DataEye
            {
                // The DataEye login uses the personId and gender loaded by the steps above.
                DataEyeManager.login(getPersonId(), isMale());
               
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
    
    /**
     * Reverses initUserInfo. The sentinel resets make the next readUserInfoByfile reload the
     * basic, person and match groups; then each store opened by initUserInfo is closed, the HTTP
     * user id is cleared, TCP is disconnected and DataEye logged out. One exception stops the
     * remaining steps, as in initUserInfo.
     */
    public void unInitUserInfo()
    {
        try
        {
            LogConfig.i("unInitUserInfo ...");
            
            // 重置无用信息
            {
                // Only these four fields are cleared. Name, figure, credentials and the other
                // fields keep their values until later overwritten.
                resetPersonId();
                resetMatchId();
                
                resetHouseInfo();
                resetRoofInfo();
            }
            
            // 清除UserPreference信息
            {
                GlobalApp.getUserPreference().closeContext();
            }
            
            // 关闭数据库信息
            {
                DBManager.getInstance().closeDB();
            }
            
            // 清空httpId
            HttpManager.resetUserId();
            TcpManager.getInstance().disconnectFromServer();
            
            // 关闭关键信息库
            GlobalContext.closeContext();
            
            // 清空后台程序存储信息
            ActionPreference.closeContext();
            
            // 关闭XNView 资源文件
            {
                XNViewPreferenceManager.close();
            }
            
            // 关闭XNService 对应资源文件
            {
                XNServicePreferenceManager.close();
            }
            
            // 初始化Menu
            MenuConfig.setUserId("-1");
            
            // 登出 DataEye
            {
                DCAccount.logout();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
    
    /**
     * @Title: modifyPosition
     * @Description: 修改位置
     * @param pos 新位置
     */
    public void modifyPosition(String pos){
    	// A null pos is ignored by the setter, so the old location is saved and sent again.
    	setMyLocation(pos);
    	// The location is saved locally even when it is not one of the three LOCATION constants.
    	saveLocation();
    	MenuService.ModifyLocation  modifyLocation = new MenuService.ModifyLocation();
    	// A switch on a null String would throw. myLocation cannot be null here because it starts
    	// at LOCATION_HOUSE and setMyLocation rejects null.
    	switch (myLocation) {
		case LOCATION_HOUSE:
		case LOCATION_ROOF:
		case LOCATION_SEASIDETOWN:
			modifyLocation.mLocation = myLocation;
			break;
		default:
			// An unknown location is sent as LOCATION_HOUSE while the stored myLocation keeps it.
			// For example, pos "garden" is saved as "garden" but reported to the server as
			// "house".
			modifyLocation.mLocation = LOCATION_HOUSE;
			break;
		}
    	// 提交给服务器
    	ServiceDispatcher.getInstance().userRequestTransaction(modifyLocation.toJSONObject("NO_NEED_RESPOND"));
    }
}
