/*
 * Supplies the backend base address: it checks the new-backend experiment flag, then returns the
 * first server URL constant.
 */
package com.valneren.lazy.jjj.util;

import com.valneren.lazy.jjj.settings.AppConstants;

public class UrlManager {
    public static String getBackEndUrl() {
        if (ExpManager.getBoolean(AppConstants.EXPERIMENT.get("new_backend_link"))) {
        }
        return AppConstants.WORDPRESS_SERVER_URL;
    }
}
