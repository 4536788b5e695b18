package com.zenvivel.encryption;

import java.util.Map;
import java.util.TreeMap;

/**
 * 加解密处理类
 */

public class EncryptionUtil {

    /**
     * 将map根据key进行排序
     *
     * @param map
     * @return
     */
    public Map<String, Object> sortMapByKey(Map map) {
        // Null or empty input gives null, not an empty map, so callers must check before
        // iterating.
        if (map == null || map.isEmpty()) {
            return null;
        }
        // TreeMap orders by natural String key order, which makes the signed string stable for the
        // same parameters.
        Map<String, Object> sortMap = new TreeMap<>();
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * 根据map的key进行uri处理，具体格式如:
     * Map<String,Object> map
     * key1=value1&key2=value2&key3=value3
     * 数组处理:
     * Map<String,Object> map
     * key1=value1,value2,value3&key2=value2&key3=value3
     *
     * @param paramsMap
     * @return
     */
    public String transformationUri(Map<String, Object> paramsMap) {
        StringBuilder builder = new StringBuilder();

        // Key order here is the map's iteration order, so pass a sorted map to get a reproducible
        // signature.
        for (String key :
                paramsMap.keySet()) {
            //appSign为签名值
            //如果map中的value为null值，则直接跳过不作处理
            if ("appSign".equalsIgnoreCase(key) || null == paramsMap.get(key)) {
                continue;
            }
            builder.append(key).append("=");
            //如果map中的value为数组的话，按，的形式拼接
            if (paramsMap.get(key).getClass().isArray()) {
                // Casting to Object[] only works for reference arrays; a primitive array such as
                // int[] throws ClassCastException.
                Object[] array = (Object[]) paramsMap.get(key);
                StringBuilder builder1 = new StringBuilder();
                for (Object o :
                        array) {
                    builder1.append(o).append(",");
                }
                // Drops the trailing comma, e.g. ["a","b"] gives "a,b"; an empty array throws here
                // because the builder is empty.
                builder1.deleteCharAt(builder1.length() - 1);
                builder.append(builder1);
            } else {
                builder.append(paramsMap.get(key));
            }
            builder.append("&");
        }
        // Drops the trailing '&'; if every entry was skipped or the map is empty, the result is
        // an empty string.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * 生成签名
     *
     * @param appId     商户id
     * @param secretKey 商户密钥
     * @param uriStr    处理后的uri值
     * @return
     */
    public String makeSign(String appId, String secretKey, String uriStr) {
        // Secret key wraps the uri on both sides, the SHA-1 hex gets appId appended, then the
        // whole is MD5-hashed.
        return EncryptionDigestUtils.md5Hex(EncryptionDigestUtils.sha1Hex(secretKey + uriStr + secretKey) + appId);
    }

    /**
     * sha1加密
     *
     * @param content 原字符串
     * @return
     */
    public String sha1Hex(String content) {
        return EncryptionDigestUtils.sha1Hex(content);
    }

    /**
     * md5加密
     *
     * @param content 原字符串
     * @return
     */
    public String md5Hex(String content) {
        return EncryptionDigestUtils.md5Hex(content);
    }

}
