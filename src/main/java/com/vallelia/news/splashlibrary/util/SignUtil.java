package com.vallelia.news.splashlibrary.util;

import com.zenvivel.encryption.EncryptionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs a splash request so the server can check it.
 */
public class SignUtil {

    /**
     * Signs appId and appTime (seconds) with the app secret: the parameters sorted by key, joined
     * as key=value&amp;key=value, then hashed by EncryptionUtil.makeSign.
     */
    public static String makeSign(String appId, String appSecret, long appTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appTime", appTime);
        EncryptionUtil util = new EncryptionUtil();
        // With appId "id" and appTime 5 the hashed text is appId=id&appTime=5; "appId" sorts
        // before "appTime".
        return util.makeSign(appId, appSecret, util.transformationUri(util.sortMapByKey(params)));
    }
}
