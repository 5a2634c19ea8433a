/*
 * Keeps boolean and string settings as one JSON object in a single file under the storage base
 * directory, with no copy held in memory. Every getter reads and parses the whole file and returns
 * the caller's default when the key is missing. Every setter reads the file, changes one key and
 * rewrites the whole object, so a change made to the file by any path is seen on the next call.
 */
package com.obvilor.utils.xnglobalsharefileutils;

import com.obvilor.storage.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class XNGlobalSharePreferenceUtils {
    /**
     * Resolved once when the class loads, so the FileManager base path must be ready before the
     * first use of any method here.
     */
    private static final String configDirPath = FileManager.getInstance().getBaseDirectoryPath() + File.separator + "config";
    private static final String configFileName = "app_share_config.config";

    public static boolean getBooleanConfig(String key, boolean defaultVal) {
        JSONObject configObject = loadConfig();

        try {
            // A missing key or a value that cannot be read as a boolean throws, and the empty
            // catch turns that into the default.
            return configObject.getBoolean(key);
        } catch (Exception e) {
        }

        return defaultVal;
    }

    public static void setBooleanConfig(String key, boolean value) {
        JSONObject configObject = loadConfig();

        try {
            configObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The object is written back even when put failed, in which case the file is rewritten
        // with unchanged content.
        saveConfig(configObject);
    }

    public static String getStringConfig(String key, String defaultVal) {
        JSONObject configObject = loadConfig();

        try {
            return configObject.getString(key);
        } catch (Exception e) {
        }

        return defaultVal;
    }

    public static void setStringConfig(String key, String value) {
        JSONObject configObject = loadConfig();

        try {
            configObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveConfig(configObject);
    }

    private static JSONObject loadConfig() {
        JSONObject result = new JSONObject();

        File dir = new File(configDirPath);
        // Creating the folder here gives saveConfig a parent directory, because every setter calls
        // loadConfig first.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }

        File file = new File(configDirPath + File.separator + configFileName);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bis = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int len;
                while ((-1 != (len = fis.read(buff)))) {
                    bis.write(buff, 0, len);
                }
                fis.close();
                bis.close();

                // Bytes are decoded with the platform default charset; unparseable content leaves
                // result as the empty object, so the next setter replaces the file with just its
                // one key.
                result = new JSONObject(bis.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static void saveConfig(JSONObject configObject) {
        if (configObject != null) {
            try {
                String str = configObject.toString();

                File file = new File(configDirPath + File.separator + configFileName);
                if (!file.exists()) {
                    file.createNewFile();
                }

                // Opening without append truncates the file, so it holds exactly the latest
                // serialized object.
                FileOutputStream os = new FileOutputStream(file);
                os.write(str.getBytes());
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
