/*
 * Runs one-time startup upgrade and migration work such as cleaning old files, renaming media
 * suffixes, resetting preferences and rebuilding resource caches. Each step decides on its own
 * whether it has work to do, using a marker file, an InitFuncPreference flag, or a comparison of
 * the stored app version name against a threshold. runInitSteps runs the steps in a fixed order
 * and folds each result into one boolean, so a failed step does not stop the later ones. The
 * stored version name is shared state: every version-gated step reads it, and saveAppVersionName
 * overwrites it only at the very end.
 */
package com.obvilor.common;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.eventbus.initchecknotify.BusNeedUpdateDressSourceEvent;
import com.obvilor.eventbus.initchecknotify.BusSDCardCannotUseEvent;
import com.obvilor.eventbus.initchecknotify.BusUpdateFurnitureVersionEvent;
import com.obvilor.minius.menu.MenuConfig;
import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;
import com.obvilor.minius.petcat.PetCatViewPreference;
import com.obvilor.model.estate.EstateDAO;
import com.obvilor.model.estate.EstateTable;
import com.obvilor.model.furniture.FurnitureDAO;
import com.obvilor.model.furniture.FurnitureTable;
import com.obvilor.model.gashapon.GashaponAwardTable;
import com.obvilor.model.gashapon.GashaponDAO;
import com.obvilor.model.gashapon.GashaponEggTable;
import com.obvilor.model.petmall.PetGroceryDAO;
import com.obvilor.model.petmall.PetGroceryTable;
import com.obvilor.model.petmall.PetMallDAO;
import com.obvilor.model.petmall.PetMallTable;
import com.obvilor.model.shopcloak.ShopCloakDAO;
import com.obvilor.model.shopcloak.ShopCloakTable;
import com.obvilor.service.bbs.BBSHouseKeeperService;
import com.obvilor.service.chat.AudioUtils;
import com.obvilor.service.chat.ChatDBClearUtils;
import com.obvilor.service.estate.EstateFileManager;
import com.obvilor.service.estate.EstatePreference;
import com.obvilor.service.furniture.FurnitureFileManager;
import com.obvilor.service.furniture.FurniturePreference;
import com.obvilor.service.gashapon.GashaponFileManager;
import com.obvilor.service.gashapon.GashaponUtils;
import com.obvilor.service.neighbor.NeighborPreference;
import com.obvilor.service.petmall.PetMallFileManager;
import com.obvilor.service.petmall.PetMallPreference;
import com.obvilor.service.petmall.PetMallService;
import com.obvilor.service.shopcloak.BuildInCloak;
import com.obvilor.service.shopcloak.ShopCloakFileManager;
import com.obvilor.service.shopcloak.ShopCloakPreference;
import com.obvilor.service.tv.TvSerPreference;
import com.obvilor.storage.DBManager;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.VersionUtils;
import com.obvilor.utils.cacheutils.ClearCacheUtils;
import com.obvilor.utils.cacheutils.ResCacheUtils;
import com.obvilor.utils.fileUtils.FileUtils;
import com.obvilor.utils.xnglobalsharefileutils.XNGlobalSharePreferenceUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;

/**
 * Holds only static methods and constants. The state that persists between starts lives in marker
 * files (base, house and cloak directories) and in InitFuncPreference.
 */
public class InitFunc {

    /**
     * The version check runs on the caller's thread, before any step can save a new version name.
     * The steps themselves are handed to a new Timer with zero delay, so they run on that Timer's
     * thread rather than the caller's.
     */
    public static void init() {
        // Update checks are switched off when upgrading from below 3.7.8. Example: stored "3.7.5"
        // gives compareVersionName("3.7.8","3.7.5") = 1. Any such version is also below 3.8.0, so
        // refreshResourceCaches reaches rebuildResCache, which switches checks back on at its end.
        if (isVersionUpgradeNeeded("3.7.8")) {
            ResourceUpdateManager.getInstance().setCanCheckUpdateNow(false);
        }
        new Timer().schedule(new InitTimerTask(), 0);
    }

    /**
     * Order matters: the version-gated steps read the stored version name, which
     * saveAppVersionName replaces only as the last step. A step moved after it would see the
     * current version and never fire. Each step returns true when it has nothing to do, so false
     * marks only a real failure in that step.
     */
    static boolean runInitSteps() {
        boolean bRet = true; // 任何一步失败都返回false，但后续步骤仍会继续执行
        try {
            if (!clearOldHouseFiles()) {
                bRet = false;
            }

            if (!alwaysPassStepD()) {
                bRet = false;
            }

            if (!alwaysPassStepE()) {
                bRet = false;
            }

            if (!migratePersonFiles()) {
                bRet = false;
            }


            //清除2.8.0以前下载的装扮资源
            if (!clearCloakCacheOnce()) {
                bRet = false;
            }

            // 初始化内置装扮数据

            if (!initBuildInCloak()) {
                bRet = false;
            }

            // Returns false only when the cloak root is missing and mkdirs cannot create it, for
            // example because a plain file holds that path.
            if (!ensureCloakDirExists()) {
                bRet = false;
            }


            if (!resetFurnitureCacheOnce()) {
                bRet = false;
            }
            if (!resetChatCacheOnce()) {
                bRet = false;
            }

            if (!buildPetMallData()) {
                bRet = false;
            }


            //格式化装扮目录中的图片后缀
            if (!formatCloakPetSuffix()) {
                bRet = false;
            }
            if (!syncVoiceVibrateConfig()) {
                bRet = false;
            }

            if (!clearPostTable()) {
                bRet = false;
            }

            if (!postFurnitureVersionUpdate()) {
                bRet = false;
            }

            if (!resetShopCloakPrefs()) {
                bRet = false;
            }
            if (!resetEstatePrefsForOldVersion()) {
                bRet = false;
            }

            if (!hideChatAudio()) {
                bRet = false;
            }

            if (!clearFurnitureAndPetMallOld()) {
                bRet = false;
            }

            if (!resetNeighborListTime()) {
                bRet = false;
            }

            if (!clearGashaponOnce()) {
                bRet = false;
            }

            if (!refreshResourceCaches()) {
                bRet = false;
            }

            // Runs on every start, and its outcome is not folded into bRet.
            ChatDBClearUtils.clearEarlyChatData();

            saveAppVersionName();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
            bRet = false;
        }
        return bRet;
    }


    /**
     * 删除house目录下的旧文件，完成后创建标记文件，只执行一次
     *
     * @return true 成功 false失败
     */
    private static boolean clearOldHouseFiles() {
        // True when the marker already exists, or when every old file was deleted; the marker is
        // not required to be created.
        boolean bRet = false;

        String strHouseDir = FileManager.getInstance().getBaseDirectoryPath() + File.separator + "house";
        if (!FileUtils.isFileExist(strHouseDir + File.separator + FLAG_FILE_3_3_0)) {
            File file = new File(strHouseDir);
            File[] files = file.listFiles();
            boolean result = true;
            // A missing or empty house directory gives a null or empty listing, which counts as
            // all files deleted.
            if (files != null && files.length != 0) {
                for (File f : files) {
                    // Only plain files are deleted; subdirectories and their contents are kept. A
                    // single failed delete leaves result false, so no marker is written and the
                    // next start tries the whole cleanup again.
                    if (!f.isDirectory() && !f.delete()) {
                        result = false;
                    }
                }
            }
            if (result) {
                LogConfig.i("InitFunc 所有的旧文件都被删除了");
                File ff = new File(strHouseDir + File.separator + FLAG_FILE_3_3_0);
                try {
                    // If creating the marker file throws, a directory with the marker's name is
                    // made instead, and bRet still becomes true.
                    ff.createNewFile();
                } catch (IOException ex) {
                    ff.mkdir();
                    ex.printStackTrace();
                }
                bRet = true;
            }
        } else {
            LogConfig.i("InitFunc 所有的旧文件都在上次被删除了");
            bRet = true;
        }
        return bRet;
    }

    /**
     * 一些需要永远通过的init步骤到这里
     *
     * @return 永远都是true
     */
    private static boolean alwaysPassStepD() {

        return true;
    }

    /**
     * 一些需要永远通过的init步骤到这里
     *
     * @return 永远都是true
     */
    private static boolean alwaysPassStepE() {

        return true;

    }

    /**
     * 修改基础目录下图片文件的后缀，并升级数据库字符
     */
    private static boolean migratePersonFiles() {
        // Both parts always run; the database pass is attempted even if the file migration failed,
        // and either failure makes the result false.
        boolean rst = migrateBaseDirFiles();
        if (!upgradeDbChars_2_3_3())
            rst = false;

        return rst;
    }

    private static boolean migrateBaseDirFiles() {
        // The do/while(false) lets break jump straight to the return. A logged-out user (id null
        // or "-1") skips all work and returns false.
        boolean bRet = false;

        do {
            // 登录情况下执行  未登录不执行
            if (GlobalApp.getUserProfile().getPersonId() == null || "-1".equals(GlobalApp.getUserProfile().getPersonId())) {
                break;
            }
            // From here on the result stays true unless the suffix rename reports failure.
            bRet = true;

            String sdCardPath = FileManager.getInstance().getBaseDirectoryPath();

            // 检查存储卡是否可以读写
            File file = new File(sdCardPath);
            // An unreadable or unwritable directory only posts an event; the migration still goes
            // ahead.
            if (!file.canRead() || !file.canWrite()) {
                EventBus.getDefault().post(new BusSDCardCannotUseEvent());
            }


            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            String flagFilePath = sdCardPath + File.separator + FLAG_FILE_2_3_3;

            //处理完毕后创建2.3.3.flag 文件，之后不再处理
            File flagFile = new File(flagFilePath);
            // The 2.3.3 marker is written only after renameMediaSuffixes returns true and the scan
            // is sent. On failure no marker is made and the rename is retried on the next start.
            if (true != flagFile.exists()) {


                if (true == renameMediaSuffixes(sdCardPath)) {
                    scanMediaDir(sdCardPath);

                    try {
                        flagFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogConfig.Assert(false);
                    }
                } else {
                    bRet = false;
                }
            }
        } while (false);

        return bRet;
    }

    /**
     * 对图片文件进行格式更改  将jpg和png替换为FileManager中定义的后缀
     */
    private static boolean renameMediaSuffixes(String path) {
        // Recursive walk: a directory recurses into each entry, and a file whose path holds ".png"
        // or ".jpg" is renamed.
        boolean bRet = false;
        try {
            File dir = new File(path);
            if (dir.isDirectory()) {
                String _path = dir.getPath();
                for (String cur : dir.list()) {
                    renameMediaSuffixes(_path + File.separator + cur);
                }
            } else {
                // 如果该文件名当中有.png 或者.jpg则执行修改后缀名的操作
                if (path.contains(".png")) {
                    // replace swaps every occurrence in the path. Example: "/base/a.png" becomes
                    // "/base/a." + FileManager.gPNG. ".png" is tested first, so a path containing
                    // both is handled as png only.
                    String relPath = path.replace(".png", "." + FileManager.gPNG);
                    File trueFile = new File(relPath);
                    dir.renameTo(trueFile);
                } else if (path.contains(".jpg")) {
                    String relPath = path.replace(".jpg", "." + FileManager.gJPG);
                    File trueFile = new File(relPath);
                    dir.renameTo(trueFile);
                }
            }
            bRet = true;
        } catch (Exception e) {
            e.toString();
            LogConfig.Assert(false);
            bRet = false;
        }
        return bRet;
    }

    /**
     * 对数据库执行2.3.3版本的字符替换，只执行一次
     */
    private static boolean upgradeDbChars_2_3_3() {
        // Same logged-out guard as migrateBaseDirFiles, returning false.
        boolean bRet = false;
        if (GlobalApp.getUserProfile().getPersonId() == null || "-1".equals(GlobalApp.getUserProfile().getPersonId())) {
            return bRet;
        }
        // A per-person preference that still holds its default means the replacement has not run
        // for this person. It is marked done only when OpReplaceChars_2_3_3 returns true;
        // otherwise the next start tries again.
        if (InitFuncPreference.getInstance().getString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
                InitFuncPreference.INIT_FUNC_KEY.UPDATE_2_3_3_KEY, InitFuncPreference.INIT_FUNC_DEF.UPDATE_2_3_3_DEF)
                .equals(InitFuncPreference.INIT_FUNC_DEF.UPDATE_2_3_3_DEF.toString())) {

            if (DBManager.getInstance().OpReplaceChars_2_3_3()) {
                InitFuncPreference.getInstance().setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
                        InitFuncPreference.INIT_FUNC_KEY.UPDATE_2_3_3_KEY,
                        InitFuncPreference.INIT_FUNC_KEY.UPDATE_2_3_3_KEY);
                bRet = true;
            }
        } else {
            bRet = true;
        }
        return bRet;
    }


    /**
     * 通知系统媒体库扫描指定目录
     *
     * @param dirPath 要扫描的目录
     * @return 永远都是true
     */
    private static boolean scanMediaDir(String dirPath) {
        // With no application object nothing is broadcast, yet the method still returns true.
        // Otherwise it sends the directory's file URI under the scan-dir action string.
        if (null != GlobalApp.gGlobalApp) {
            Intent mediaScanIntent = new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_DIR");
            File file = new File(dirPath);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            GlobalApp.gGlobalApp.sendBroadcast(mediaScanIntent);
        }
        return true;
    }

    private static boolean ensureCloakDirExists() {
        String dir = ShopCloakFileManager.getCloakShopRootDir();
        File file = new File(dir);
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return true == file.mkdirs();
    }

    /**
     * The presence of the boy/blueSky row serves as the sign that the built-in cloaks were loaded.
     * When it is absent, every built-in entry is inserted with version 0.
     */
    private static boolean initBuildInCloak() {

        List<ShopCloakTable> dataList1 = ShopCloakDAO.selectBySexAndName("boy", "blueSky");
        if (dataList1 == null || dataList1.size() == 0) {
            List<ShopCloakTable> dataList = BuildInCloak.buildInCloakData();
            for (ShopCloakTable table : dataList) {
                table.setVersion(0);
                ShopCloakDAO.addCloak(table);
            }
        }

        return true;
    }

    /**
     * The 2.8.0 marker sits inside the cloak root. The cache is cleared and the event posted
     * before the marker is written, so if the marker cannot be created the method returns false
     * and the clearing and event repeat on the next start.
     */
    private static boolean clearCloakCacheOnce() {
        boolean rst = true;
        String dir = ShopCloakFileManager.getCloakShopRootDir();

        File file = new File(dir + File.separator + FLAG_FILE_2_8_0);
        if (!file.exists()) {
            ClearCacheUtils.clearCloakCache();
            EventBus.getDefault().post(new BusNeedUpdateDressSourceEvent());
            try {
                File dirF = new File(dir);
                if (!dirF.exists() || !dirF.isDirectory()) {
                    dirF.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                LogConfig.Assert(false);
                rst = false;
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
                rst = false;
            }

        }
        return rst;
    }

    /**
     * The done mark is set on every call, after the check, so the furniture cache is cleared at
     * most once: on the first start where the preference says it is needed.
     */
    private static boolean resetFurnitureCacheOnce() {
        if (InitFuncPreference.getInstance().isNeedResetFurnitureMallVersion_2_8_1()) {
            ClearCacheUtils.app_2_8_1_clearFurnitureCache();
        }
        InitFuncPreference.getInstance().setResetFurnitureMallVersion_2_8_1();
        return true;
    }

    /**
     * Same once-only pattern as resetFurnitureCacheOnce, applied to the chat cache.
     */
    private static boolean resetChatCacheOnce() {
        if (InitFuncPreference.getInstance().isNeedResetChatData_2_8_6()) {
            ClearCacheUtils.clearChatCache();
        }
        InitFuncPreference.getInstance().setResetChatData_2_8_6();
        return true;
    }

    /**
     * Runs on every start with no marker, and always reports success.
     */
    private static boolean buildPetMallData() {
        PetMallService.buildInData();
        return true;
    }

    /**
     * The 2.9.5 marker is created after the suffix formatting and before the scan. If formatting
     * throws, no marker exists, the result is false and the next start retries. When the marker
     * already exists the result is true.
     */
    private static boolean formatCloakPetSuffix() {
        boolean rst = false;
        try {
            String dir = ShopCloakFileManager.getCloakShopRootDir();
            File file = new File(dir + File.separator + FLAG_FILE_2_9_5);
            if (!file.exists()) {
                LogConfig.i("InitFunc format cloak and pet file png");
                ShopCloakFileManager.formatPicSuffix(dir);
                file.createNewFile();
                scanMediaDir(dir);
            }
            rst =true;
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return rst;
    }

    /**
     * Copies the menu's "Voice" and "Shake" settings into the global share keys gMenuConf_voice
     * and gMenuConf_vibrate. The flag is set only inside the branch, so the copy happens once.
     */
    private static boolean syncVoiceVibrateConfig() {
        if (InitFuncPreference.getInstance().isNeedSetSyncVoiceAndVibrateConfig_3_0_0()) {
            boolean voice = MenuConfig.getInstance().readBasicSettingItem(GlobalApp.gGlobalApp, "Voice");
            boolean vibrate = MenuConfig.getInstance().readBasicSettingItem(GlobalApp.gGlobalApp, "Shake");
            XNGlobalSharePreferenceUtils.setBooleanConfig("gMenuConf_voice", voice);
            XNGlobalSharePreferenceUtils.setBooleanConfig("gMenuConf_vibrate", vibrate);
            InitFuncPreference.getInstance().setSyncVoiceAndVibrateConfig_3_0_0();
        }
        return true;
    }

    /**
     * Deletes the BBS data once, then clears the need flag so later starts skip it.
     */
    private static boolean clearPostTable() {
        if (InitFuncPreference.getInstance().isNeedClearPostTable_3_2_5()) {
            BBSHouseKeeperService.deleteBBSData();
            InitFuncPreference.getInstance().setNeedClearPostTable_3_2_5();
        }
        return true;

    }

    /**
     * Example: stored "3.2.9" and current "3.4.0" differ, and compareVersionName("3.3.1","3.2.9")
     * is 1 because 3 > 2 in the second part, so the event is posted. A stored "3.3.1" compares as
     * 0 and posts nothing.
     */
    private static boolean postFurnitureVersionUpdate() {
        String oldVersionName = InitFuncPreference.getInstance().getAppVersionName();
        String currentVersionName = VersionUtils.getVersionName(GlobalApp.gGlobalApp);
        if (!TextUtils.equals(oldVersionName, currentVersionName)
                && !TextUtils.equals(oldVersionName, InitFuncPreference.INIT_FUNC_DEF.APP_VERSION_NAME_DEF.toString())) {
            // Only an upgrade from a stored version below "3.3.1" triggers the furniture
            // version event; fresh installs never do.
            if (compareVersionName("3.3.1", oldVersionName) > 0) {
                EventBus.getDefault().post(new BusUpdateFurnitureVersionEvent());
            }

        }
        return true;
    }

    /**
     * The whole ShopCloakPreference is cleared once, then the 3.3.3 flag is reset so this runs
     * only the first time it is needed.
     */
    private static boolean resetShopCloakPrefs() {
        if (InitFuncPreference.getInstance().isNeedResetShopCloakMallVersion_3_3_3()) {
            ShopCloakPreference cloakPreference = new ShopCloakPreference();
            cloakPreference.clear();
            InitFuncPreference.getInstance().resetShopCloakMallVersion_3_3_3();
        }
        return true;
    }

    /**
     * Upgrades from below 3.5.0 reset the owned last-date values for estate, furniture, pet mall
     * and shop cloak. Example: stored "3.4.9" gives compareVersionName("3.5.0","3.4.9") = 1.
     */
    private static boolean resetEstatePrefsForOldVersion() {
        String oldVersionName = InitFuncPreference.getInstance().getAppVersionName();
        String currentVersionName = VersionUtils.getVersionName(GlobalApp.gGlobalApp);
        if (!TextUtils.equals(oldVersionName, currentVersionName)
                && !TextUtils.equals(oldVersionName, InitFuncPreference.INIT_FUNC_DEF.APP_VERSION_NAME_DEF.toString())) {
            if (compareVersionName("3.5.0", oldVersionName) > 0) {
                EstatePreference.setOwnLastDate("0");
                FurniturePreference.setOwnLastDate("0");
                PetMallPreference petPreference = new PetMallPreference();
                petPreference.resetPetMallOwnedLastDate();

                ShopCloakPreference shopCloakPreference = new ShopCloakPreference();
                shopCloakPreference.resetShopCloakLastDate();
            }

        }
        return true;
    }

    /**
     * The done flag is set after renameAmrFiles returns. That method catches its own exceptions,
     * so a failed rename does not stop the flag from being set. The scan comes last.
     */
    private static boolean hideChatAudio() {
        if (InitFuncPreference.getInstance().isNeedHideChatAudio_3_5_0()) {
            String file = FileManager.getInstance().getChatVoiceDirectoryPath();
            renameAmrFiles(file);
            InitFuncPreference.getInstance().setHideChatAudio_3_5_0();
            scanMediaDir(file);

        }
        return true;
    }

    /**
     * Upgrades from below 3.7.0 wipe furniture and pet mall data: both preferences, both database
     * tables, and the current person's pet cloak info, which is set to an empty JSON array "[]".
     */
    private static boolean clearFurnitureAndPetMallOld() {
        String oldVersionName = InitFuncPreference.getInstance().getAppVersionName();
        String currentVersionName = VersionUtils.getVersionName(GlobalApp.gGlobalApp);
        if (!TextUtils.equals(oldVersionName, currentVersionName)
                && !TextUtils.equals(oldVersionName, InitFuncPreference.INIT_FUNC_DEF.APP_VERSION_NAME_DEF.toString())) {
            if (compareVersionName("3.7.0", oldVersionName) > 0) {

                FurniturePreference.clear();
                DBManager.getInstance().getDB().deleteAll(FurnitureTable.class);
                PetCatViewPreference.setPetCloakInfo(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(), "[]");
                PetMallPreference petMallPreference = new PetMallPreference();
                petMallPreference.clear();
                DBManager.getInstance().getDB().deleteAll(PetMallTable.class);
            }
        }
        return true;
    }

    /**
     * Upgrades from below 3.7.2 set the neighbor list's last-modify time to 0.
     */
    private static boolean resetNeighborListTime() {
        String oldVersionName = InitFuncPreference.getInstance().getAppVersionName();
        String currentVersionName = VersionUtils.getVersionName(GlobalApp.gGlobalApp);
        if (!TextUtils.equals(oldVersionName, currentVersionName)
                && !TextUtils.equals(oldVersionName, InitFuncPreference.INIT_FUNC_DEF.APP_VERSION_NAME_DEF.toString())) {
            if (compareVersionName("3.7.2", oldVersionName) > 0) {
                NeighborPreference.setNeighborListLastModifyTime(0);
            }
        }
        return true;
    }

    /**
     * 将聊天语音目录下的amr文件全部重命名
     */
    private static void renameAmrFiles(String file) {
        try {
            // A null or empty path returns at once. Exceptions are logged and swallowed, so
            // callers never see a failure.
            if (TextUtils.isEmpty(file)) {
                return;
            }
            File dir = new File(file);
            if (dir.isDirectory()) {
                String _path = dir.getPath();
                for (String cur : dir.list()) {
                    renameAmrFiles(_path + File.separator + cur);
                }
            } else {
                // 如果是.amr文件则执行重命名操作
                if (file.endsWith(".amr")) {
                    // The new name comes from AudioUtils.formatAudioName applied to the full path.
                    String relPath = AudioUtils.formatAudioName(file);
                    File trueFile = new File(relPath);
                    dir.renameTo(trueFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Two independent parts. The "3.7.6.flag" marker in the cloak root gates the file clear on
     * every install, fresh ones included. The version check gates the database clear, for upgrades
     * from below 3.7.6 only. Exceptions in the file part are printed and ignored, and the result
     * is always true.
     */
    private static boolean clearGashaponOnce() {
        String dir = ShopCloakFileManager.getCloakShopRootDir();

        File file = new File(dir + File.separator + "3.7.6.flag");
        try {
            if (!file.exists()) {
                GashaponUtils.clearFile();
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String oldVersionName = InitFuncPreference.getInstance().getAppVersionName();
        String currentVersionName = VersionUtils.getVersionName(GlobalApp.gGlobalApp);
        if (!TextUtils.equals(oldVersionName, currentVersionName)
                && !TextUtils.equals(oldVersionName, InitFuncPreference.INIT_FUNC_DEF.APP_VERSION_NAME_DEF.toString())) {
            if (compareVersionName("3.7.6", oldVersionName) > 0) {
                GashaponUtils.clearDB();
            }

        }
        return true;
    }

    /**
     * Upgrades from below 3.8.0 zero the TV config last-modify time and rebuild the resource
     * cache, which also switches update checks back on.
     */
    private static boolean refreshResourceCaches() {
        if (isVersionUpgradeNeeded("3.8.0")) {
            TvSerPreference.setConfigLastModifyTime(0);
            rebuildResCache();
        }
        return true;
    }

    /**
     * Compares dot-separated parts numerically and returns -1, 0 or 1. A missing part counts as 0,
     * so "3.7" equals "3.7.0". Example: compareVersionName("3.7.6","3.7.5") finds 3 = 3, 7 = 7,
     * then 6 > 5 and returns 1.
     */
    private static int compareVersionName(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? leadingNumber(pa[i]) : 0;
            int y = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads only the leading run of digits. "2-beta" gives 2, while "" or "rc1" gives 0.
     */
    private static int leadingNumber(String part) {
        int n = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            n = n * 10 + (part.charAt(i) - '0');
        }
        return n;
    }

    /**
     * Once the current name is stored, later starts see old and current names equal, so every
     * version-gated step stays idle until the next upgrade.
     */
    private static boolean saveAppVersionName() {
        String currentVersionName = VersionUtils.getVersionName(GlobalApp.gGlobalApp);
        InitFuncPreference.getInstance().setAppVersionName(currentVersionName);
        return true;
    }

    /**
     * Compares dotted version names part by part as numbers, so "3.10.0" sorts after "3.8.0"
     * and a target is seen as newer than any stored name that is smaller. A
     * stored name equal to the current one, or still the preference default (fresh install, no
     * saved name), never counts as an upgrade.
     */
    private static boolean isVersionUpgradeNeeded(String targetVersion) {
        // The stored name is read fresh on each call. Since saveAppVersionName runs last in
        // runInitSteps, every check during one run sees the pre-upgrade name.
        String oldVersionName = InitFuncPreference.getInstance().getAppVersionName();
        String currentVersionName = VersionUtils.getVersionName(GlobalApp.gGlobalApp);
        if (!TextUtils.equals(oldVersionName, currentVersionName)
                && !TextUtils.equals(oldVersionName, InitFuncPreference.INIT_FUNC_DEF.APP_VERSION_NAME_DEF.toString())) {
            if (compareVersionName(targetVersion, oldVersionName) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each resource kind, this loads the table rows and registers in ResCacheUtils the source
     * of every row whose files are present. Entries go under "furniture", "cloak", "estate", "pet"
     * or "gashapon", and gashapon awards use the category from getCacheAwardType. A null or empty
     * list just skips that kind.
     */
    private static void rebuildResCache() {
        List<FurnitureTable> furnitureTables = FurnitureDAO.selectAllNeed(10000);
        if (furnitureTables != null) {
            for (FurnitureTable table : furnitureTables) {
                String type = table.getType();
                if (FurnitureFileManager.isSourceExist(table.getId(), type)) {
                    ResCacheUtils.addResCache("furniture", table.getSource());
                }
            }
        }

        List<ShopCloakTable> shopCloakTables = ShopCloakDAO.selectAllNeed(10000);
        if (shopCloakTables != null && shopCloakTables.size() > 0) {
            for (ShopCloakTable table : shopCloakTables) {
                if (ShopCloakFileManager.isSourceExist(table.getSex(), table.getType(), table.getName())) {
                    ResCacheUtils.addResCache("cloak", table.getSource());
                }
            }
        }

        List<EstateTable> estateTables = EstateDAO.selectAllUsed(10000);
        if (estateTables != null && estateTables.size() > 0) {
            for (EstateTable table : estateTables) {
                String type = table.getType();
                String id = table.getId();
                // An estate row counts if its source is built in or has been downloaded; either
                // check is enough.
                if (EstateFileManager.isBuildInSource(type, id) || EstateFileManager.isSourceExist(type, id)) {
                    ResCacheUtils.addResCache("estate", table.getSource());
                }
            }
        }

        List<PetMallTable> petMallTables = PetMallDAO.selectAllNeed(10000);
        if (petMallTables != null && petMallTables.size() > 0) {
            for (PetMallTable table : petMallTables) {
                String species = table.getSpecies();
                String type = table.getType();
                String id = table.getId();
                if (PetMallFileManager.isBuildInSource(species, type, id) || PetMallFileManager.isSourceExist(species, type, id)) {
                    ResCacheUtils.addResCache("pet", table.getSource());
                }
            }
        }

        // Grocery rows are checked only for downloaded sources and share the "pet" category with
        // mall rows.
        List<PetGroceryTable> petGroceryTables = PetGroceryDAO.selectAllNeed(10000);
        if (petGroceryTables != null && petGroceryTables.size() > 0) {
            for (PetGroceryTable table : petGroceryTables) {
                String species = table.getSpecies();
                String type = table.getType();
                // Argument order here is species, type, id, the same as the mall lookup above.
                if (PetMallFileManager.isSourceExist(species, type, table.getId())) {
                    ResCacheUtils.addResCache("pet", table.getSource());
                }
            }
        }

        List<GashaponEggTable> gashaponEggTables = GashaponDAO.selectAllEggList();
        List<String> gashaponAwardSource = new ArrayList<>();
        // Each egg's award id list is parsed as a JSON array into award keys. Bad JSON in one egg
        // is logged and that egg's awards are skipped, while the other eggs go on.
        if (gashaponEggTables != null) {
            for (GashaponEggTable table : gashaponEggTables) {
                if (GashaponFileManager.isSourceExist(table.getEggId())) {
                    ResCacheUtils.addResCache("gashapon", table.getSource());
                }
                try {
                    JSONArray array = new JSONArray(table.getAwardIdList());
                    for (int i = 0; i < array.length(); i++) {
                        String key = GashaponFileManager.getAwardKey(table.getEggId(), array.getString(i));
                        gashaponAwardSource.add(key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }

        // Award keys are looked up only after all eggs are read. A key with no award row is
        // skipped.
        for (String key : gashaponAwardSource) {
            GashaponAwardTable gashaponAwardTable = GashaponDAO.selectAward(key);
            if (gashaponAwardTable != null) {
                if (GashaponFileManager.isAwardSourceExist(gashaponAwardTable.getType(), gashaponAwardTable.getAwardKey())) {
                    ResCacheUtils.addResCache(GashaponFileManager.getCacheAwardType(gashaponAwardTable.getType()), gashaponAwardTable.getSource());
                }
            }
        }
        // Switches back on the update checks that init turned off. This happens only if the method
        // gets this far.
        ResourceUpdateManager.getInstance().setCanCheckUpdateNow(true);
    }

    /**
     * Names of the marker files. The 2.3.3 marker is kept in the base directory, the 3_3_0 marker
     * in the house directory, and the 2.8.0 and 2.9.5 markers in the cloak root. The gashapon
     * marker is a literal inside clearGashaponOnce.
     */
    private final static String FLAG_FILE_2_3_3 = "2.3.3.flag";
    private final static String FLAG_FILE_3_3_0 = "mFlagFileName_3_3_0";
    private final static String FLAG_FILE_2_8_0 = "2.8.0.flag";
    private final static String FLAG_FILE_2_9_5 = "2.9.5.flag";

}
