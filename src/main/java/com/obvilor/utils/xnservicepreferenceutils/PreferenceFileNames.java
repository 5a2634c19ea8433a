/*
 * Base names of the two preference files; the user one gets an underscore and the cid appended.
 */
package com.obvilor.utils.xnservicepreferenceutils;

class PreferenceFileNames {
    // 全局文件名
    static final String globalFileName = "ServiceGlobalPreferenceFileName";
    // 用户相关文件名
    static final String userFileName = "ServiceUserPreferenceFileName";
}
