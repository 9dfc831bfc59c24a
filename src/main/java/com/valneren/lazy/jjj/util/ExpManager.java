/*
 * Resolves boolean experiment flags: a key present in FORCE_EXPERIMENT returns its forced value,
 * otherwise the remote config value, or false while MainActivity has no remote config.
 */
package com.valneren.lazy.jjj.util;

import com.valneren.lazy.jjj.MainActivity;
import com.valneren.lazy.jjj.settings.AppConstants;

public class ExpManager {

    public static boolean getBoolean(String key) {
        if (isForceExp(key)) return getForceExpValue(key);
        return MainActivity.remoteConfig != null && MainActivity.remoteConfig.getBoolean(key);
    }

    private static boolean isForceExp(String key) {
        return AppConstants.FORCE_EXPERIMENT.containsKey(key);
    }

    private static boolean getForceExpValue(String key) {
        return AppConstants.FORCE_EXPERIMENT.get(key);
    }
}
