/*
 * Builds request URLs for the backend by choosing a base path from an integer URL type, appending
 * an action name, then the appid, udid and version query and any extra parameters. The extra
 * parameters come from a map that the singleton reuses and clears on each request, and
 * getUserInfotURL fills it with stored user credentials.
 */
package com.prinero.tv.utils;

import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.utils.YiJianUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Set URLROOT and Parameter
 */

public class URLUtils {

    public final static String APPIDSTR = "?appid=";
    public final static String UDIDSTR = "&udid=";
    public final static String VERSIONSTR = "&version=";
    public final static String APPID = "YOUR_APP_ID";

    public final static String ROOTURL = "https://api.videoapp.example";
    public static final String PROJECT_URL = ROOTURL + "/project/";
    public static final String USER_URL = ROOTURL + "/user/";
    public static final String COMPANY_URL = ROOTURL + "/company/";
    public static final String ACTIVITY_URL = ROOTURL + "/activity/";
    public static final String DICTIONARIES_URL = ROOTURL + "/dictionaries/";


    public final static String IMAGEROOTURL = "http://image.videoapp.example/";


    public static URLUtils urlUtils;

    private URLUtils() {
    }

    /**
     * Lazily creates the single shared instance; the lock keeps two threads from each making one.
     */
    public synchronized static URLUtils getInstance() {
        if (urlUtils == null) {
            urlUtils = new URLUtils();
        }
        return urlUtils;
    }


    /**
     * 获取带参数URL地址
     *
     * @param mparams     参数集合
     */
    public String getURL(int urlType, String action,
                         Map<String, String> mparams) {
        String params = "";
        try {
            if (mparams != null) {
                Set<Map.Entry<String, String>> set = mparams.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    // Each entry adds "&key=value" with both sides trimmed, in the map's iteration
                    // order; a null key or value throws inside the try, so the pairs added before
                    // it are kept.
                    params = params + "&" + entry.getKey().trim() + "="
                            + entry.getValue().trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The root already holds the "?appid=" query, so the leading "&" of each pair continues
        // it: URL_USER, "info", {type=2} gives
        // ROOTURL/user/info?appid=YOUR_APP_ID&udid=…&version=…&type=2.
        return getURLRoot(urlType, action) + params;
    }

    /**
     * 获取不带参数URL地址
     */
    public String getURL(int urlType, String action) {
        String temp = "";
        // Handles dictionaries but not activity, adds no appid query, and returns "" for an
        // unmatched type, dropping the action too.
        switch (urlType) {
            case FinalUtils.URL_USER:
                temp = USER_URL + action;
                break;
            case FinalUtils.URL_PROJECT:
                temp = PROJECT_URL + action;
                break;
            case FinalUtils.URL_DICTIONARIES:
                temp = DICTIONARIES_URL + action;
                break;
            case FinalUtils.URL_COMPANY:
                temp = COMPANY_URL + action;
                break;
        }
        return temp;
    }



    /*
    获取URL
     */
    public String getURLRoot(int urlType, String action) {
        String temp = "";
        // Handles activity but not dictionaries; an unmatched type leaves only the action before
        // the query.
        switch (urlType) {
            case FinalUtils.URL_USER:
                temp = USER_URL;
                break;
            case FinalUtils.URL_PROJECT:
                temp = PROJECT_URL;
                break;
            case FinalUtils.URL_COMPANY:
                temp = COMPANY_URL;
                break;
            case FinalUtils.URL_ACTIVITY:
                temp = ACTIVITY_URL;
                break;
        }

        return temp + action
                + APPIDSTR + APPID
                + UDIDSTR + YiJianUtils.getUDID()
                + VERSIONSTR + YiJianUtils.getVersion();
    }

    private Map<String, String> uMap;

    public synchronized Map<String, String> getuMap() {
        if (uMap == null) {
            uMap = new HashMap<>();
        }
        // Clearing on every call means a map handed out earlier is emptied by the next caller.
        uMap.clear();
        return uMap;
    }

    public String getUserInfotURL() {
        String userInfoURL = null;
        Map<String, String> uMap = getuMap();
        uMap.put("type", "2");
        // An empty uid or token is sent when none is stored.
        uMap.put("uid", SpUtils.getInstance().getString(
                "userid", ""));
        uMap.put("token", SpUtils.getInstance().getString(
                "token", ""));
        userInfoURL = getURL(FinalUtils.URL_USER, "info", uMap);

        return userInfoURL;
    }

}
