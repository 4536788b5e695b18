package com.vallelia.news.splashlibrary.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The splash server's reply, read with Gson: a status, a message and the rotating splash entries.
 */
public class BeanResponse {
    /**
     * 0 when the reply has no statusCode.
     */
    private int statusCode;
    private String errorMsg;
    /**
     * Starts empty, so a reply without data gives an empty list, not null.
     */
    private ArrayList<DataBean> data = new ArrayList<>();

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One splash entry. Untyped map values come from Gson, so numbers arrive as Double, lists as
     * ArrayList and objects as maps.
     */
    public static class DataBean {
        /**
         * false when the reply omits it.
         */
        private boolean adIsOpen;
        private String adSupportType;
        private String adVid;
        /**
         * These maps are null when the reply omits them, since they have no initial value.
         */
        private HashMap<String, Object> customDataMap;
        private HashMap<String, Object> extendDataMap;
        /**
         * Unlike the other two maps, this one holds only string values.
         */
        private HashMap<String, String> oldSelfDataMap;

        public boolean isAdIsOpen() {
            return adIsOpen;
        }

        public String getAdSupportType() {
            return adSupportType;
        }

        public String getAdVid() {
            return adVid;
        }

        public HashMap<String, Object> getCustomDataMap() {
            return customDataMap;
        }

        public HashMap<String, Object> getExtendDataMap() {
            return extendDataMap;
        }

        public HashMap<String, String> getOldSelfDataMap() {
            return oldSelfDataMap;
        }
    }
}
