/*
 * Throttles ads: while SHOW_ADS is on, isShowAds returns true at most once per three minutes,
 * pushing the next allowed time forward each time it does.
 */
package com.valneren.lazy.jjj.util;

import com.valneren.lazy.jjj.settings.AppConstants;

import java.util.Date;

public class AdsUtil {
    public static final long MINUTE = 1000 * 60;
    /**
     * Starts three minutes in the past so the first call returns true.
     */
    private static Date showAdsDateTime = new Date(new Date().getTime() - (3 * MINUTE));

    public static boolean isShowAds() {
        if (!AppConstants.SHOW_ADS) return false;
        if (new Date().after(showAdsDateTime)) {
            showAdsDateTime = new Date(new Date().getTime() + (3 * MINUTE));
            return true;
        }
        return false;
    }
}
