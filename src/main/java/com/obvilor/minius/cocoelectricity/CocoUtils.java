/*
 * Builds the signed entry URL for the in-app purchase activity page and tags marked links with the
 * user's id and zero credits. CocoWebViewClient calls appendUserParams on every navigation the
 * WebView reports.
 */
package com.obvilor.minius.cocoelectricity;

import com.obvilor.config.LogConfig;
import com.obvilor.utils.XNMD5Utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class CocoUtils {

    static final String MARKER = "miniusCoco";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_PUBLIC_KEY = "YOUR_APP_SECRET";
    private static final String BASE_URL = "http://open-h5.cocosurprise.com/tsh-api/index.html";

    /**
     * 签名内购活动url
     *
     * @param uid 密友id
     * @return 签名后url
     */
    static String buildSignedUrl(final String uid) {
        final Map<String, Object> params = new LinkedHashMap<>();
        params.put("appKey", APP_KEY);
        params.put("appSecret", APP_PUBLIC_KEY);
        // Millisecond timestamp, so calls made at different moments produce different signatures.
        params.put("timestamp", System.currentTimeMillis());
        params.put("uid", uid);
        params.put("credits", "0");
        // The secret is put in the map before hashing, so it is part of the string the sign value
        // is computed from.
        final String sign = XNMD5Utils.strToMd5(CocoReqUtil.buildSignString(CocoReqUtil.sortParams(params)));
        params.put("sign", sign);
        // Removed after signing so the query string carries the signature but not the secret;
        // LinkedHashMap keeps the remaining params in insertion order.
        params.remove("appSecret");
        final String url = BASE_URL + "?" + CocoReqUtil.buildQueryString(params);
        LogConfig.i("dddddd", url);
        return url;
    }

    /**
     * 如果是密友内购的活动链接，为url添加上用户id与credits=0参数
     *
     * @param url 原进购链接
     * @return 添加信息后的内购链接
     */
    static String appendUserParams(final String url, final String uid) {
        String ret = url;
        //先检查url中是否有miniusCoco特定字符串
        if (url != null && url.contains(MARKER)) {
            // Appends with '&', so a marked URL is expected to already contain a query string;
            // unmarked or null URLs come back unchanged.
            ret += "&uid=" + uid + "&credits=0";
        }
        return ret;
    }
}
