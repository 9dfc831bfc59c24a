package com.valneren.lazy.jjj.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppConstants {
    /**
     * Both server URLs hold the same value, so code using either one reaches the same backend.
     */
    public static final String MAIN_URL = "https://portal.example/";

    public static final String WORDPRESS_SERVER_URL = "https://backend.portal.example/";
    public static final String WORDPRESS_SERVER_URL2 = "https://backend.portal.example/";
    public static final String WORDPRESS_REQUEST_POSTS_COUNT = "40";

    /**
     * REFRESH_CONFIG and SHOW_ADS are not final, so they can change at runtime. Setting SHOW_ADS
     * to false makes AdsUtil.isShowAds return false.
     */
    public static int REFRESH_CONFIG = 300;
    public static final int ADMOB_REFRESH_INTERVAL = 60;
    public static final int WORDPRES_SLIDER_MAX_POSTS = 3;

    public static boolean SHOW_ADS = true;
    public static final boolean ENABLE_FACEBOOK_SHARE = true;
    public static final boolean ENABLE_ADMOB_HOME_PAGE = true;
    public static final boolean ENABLE_ADMOB_SINGLE_NEW = true;

    public static final String APP_PICTURE_LINK = null;

    public static Map<String, String> EXPERIMENT = new HashMap<>();
    public static Map<String, Boolean> FORCE_EXPERIMENT = new HashMap<>();

    public static final ArrayList<String> FORBIDDEN_CATEGORY_TITLES = new ArrayList<>();

    public static boolean isHuawei = true;

     static {
        // The key is the logical experiment name and the value is the remote config key that
        // ExpManager reads. FORCE_EXPERIMENT stays empty here, so remote values apply.
        EXPERIMENT.put("new_backend_link", "new_link");

        FORBIDDEN_CATEGORY_TITLES.add("Android");
    }
}
