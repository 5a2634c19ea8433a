package com.obvilor.utils;

public class EasyEncrypt {
    /**
     * 加密（目前直接返回原字符串）
     * @param str 待加密的信息
     * @return String 原信息
     */
    public static String getEncryptStr(String str){
        return str;
    }

    /**
     * 解密（目前直接返回原字符串）
     * @param str 待解密的信息
     * @return String 原信息
     */
    public static String getDecryptStr(String str){
        return str;
    }
}
