package com.valneren.lazy.jjj.util;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.valneren.lazy.jjj.application.NewsApplication;
import com.valneren.lazy.jjj.cmn.Category;
import com.valneren.lazy.jjj.cmn.Post;
import com.valneren.lazy.jjj.cmn.PromotedApp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PreferenceManager {
    /**
     * Read when the class loads, so NewsApplication.context must be set before anything here is
     * touched. The file is named after the package.
     */
    private static String MY_PREFS_NAME = NewsApplication.context.getPackageName();
    private static String READ_BY_CATID = "catid";
    private static String READ_BY_POSTID = "postid";
    private static String FAV_BY_POSTID = "fav_postid";
    private static String FAV_POST_LIST = "fav_post_list";
    private static String CAT_TOTAL_POST = "cattotal";
    private static String SAVE_CATEGORY = "save_category";
    private static String SAVE_POST_LIST = "save_post_list";
    private static String SAVE_POST = "save_post";
    private static String PROMOTED_APP = "promoted_app";
    private static String AUTOPLAY = "autoplay";

    /**
     * The cache getters return null when nothing is stored, not an empty list.
     */
    public static List<Category> getCacheCategory() {
        final Gson gson = new Gson();
        SharedPreferences prefs = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String cacheJson = prefs.getString(SAVE_CATEGORY, "");
        if (cacheJson.equals("")) {
            return null;
        }
        CategoryTemp catBean = gson.fromJson(cacheJson, CategoryTemp.class);
        return catBean.catList;
    }

    public static List<Post> getCachePostList(int catId) {
        final Gson gson = new Gson();
        SharedPreferences prefs = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Post lists are cached per category under the key save_post_list_<catId>.
        String cacheJson = prefs.getString(SAVE_POST_LIST + "_" + catId, "");
        if (cacheJson.equals("")) {
            return null;
        }
        PostTemp postBean = gson.fromJson(cacheJson, PostTemp.class);
        return postBean.postList;
    }

    public static void saveCategory(final List<Category> catBean) {
        // All writes are serialized and stored on AsyncTask's executor, so a getter called right
        // after a save may still see the old value.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                CategoryTemp tempBean = new CategoryTemp();
                tempBean.catList = catBean;
                String json = gson.toJson(tempBean);
                SharedPreferences.Editor editor = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString(SAVE_CATEGORY, json);
                editor.apply();
            }
        });
    }

    public static void savePostList(final List<Post> postList, final int catId) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                PostTemp temp = new PostTemp();
                temp.postList = postList;
                String json = gson.toJson(temp);
                SharedPreferences.Editor editor = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString(SAVE_POST_LIST + "_" + catId, json);
                editor.apply();
            }
        });
    }

    /**
     * Adding does not check for an existing entry, so the same post can be listed twice. Removing
     * drops every entry whose id equals newPost's id.
     */
    public static void saveFavoritePost(final Post newPost, final boolean isAdd) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // The current list is read and rewritten inside the task, so the change is based
                // on whatever was stored when the task ran.
                List<Post> appendList = getCacheFavoriteList();
                if (appendList == null) {
                    appendList = new ArrayList<>();
                }
                if (isAdd) {
                    appendList.add(newPost);
                } else {
                    List<Post> removePostList = new ArrayList<>();
                    for (Post p : appendList) {
                        if (!p.getId().equals(newPost.getId())) {
                            removePostList.add(p);
                        }
                    }
                    appendList = removePostList;
                }
                PostTemp newPostBean = new PostTemp();
                newPostBean.postList = appendList;
                String json = gson.toJson(newPostBean);
                SharedPreferences.Editor editor = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString(FAV_POST_LIST, json);
                editor.apply();
            }
        });
    }

    public static List<Post> getCacheFavoriteList() {
        final Gson gson = new Gson();
        SharedPreferences prefs = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String cacheList = prefs.getString(FAV_POST_LIST, "");
        if (cacheList.equals("")) {
            return null;
        }
        PostTemp postBean = gson.fromJson(cacheList, PostTemp.class);
        return postBean.postList;
    }

    /**
     * Returns the truncated percentage, for example 3 read of 8 total gives 37.5, which becomes
     * 37. It returns 0 when nothing is read or the total is 0. The result is not capped, so 10 of
     * 8 gives 125.
     */
    public static int getCatReadPercent(int catId){
        float percent = 0;
        int catReadCount = getCatReadCount(catId);
        if(catReadCount > 0) {
            int totalCatPost = getTotalCatPost(catId);
            if(totalCatPost == 0) return 0;
            percent = (((float) catReadCount) / totalCatPost) * 100;
        }
        return (int) percent;
    }

    public static void savePromotedApp(final PromotedApp promotedApp) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String json = gson.toJson(promotedApp);
                SharedPreferences.Editor editor = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString(PROMOTED_APP, json);
                editor.apply();
            }
        });
    }

    public static PromotedApp getPromotedApp() {
        final Gson gson = new Gson();
        SharedPreferences prefs = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String cacheJson = prefs.getString(PROMOTED_APP, "");
        if (cacheJson.equals("")) {
            return null;
        }
        return gson.fromJson(cacheJson, PromotedApp.class);
    }

    public static boolean isAutoplay() {
        SharedPreferences prefs = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Autoplay defaults to on until it has been set.
        return prefs.getBoolean(AUTOPLAY, true);
    }

    public static void setAutoplay(boolean autoplay) {
        SharedPreferences.Editor editor = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putBoolean(AUTOPLAY, autoplay);
        editor.apply();
    }

    public static boolean getRead(int catId, int postId) {
        SharedPreferences prefs = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Read flags are keyed postid_<catId>_<postId>, so the same post id in two categories is
        // tracked separately.
        return prefs.getBoolean(READ_BY_POSTID + "_" + catId + "_" + postId, false);
    }

    public static boolean getFavorite(int catId, int postId) {
        SharedPreferences prefs = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        return prefs.getBoolean(FAV_BY_POSTID + "_" + catId + "_" + postId, false);
    }

    public static int getCatReadCount(int catId) {
        SharedPreferences prefs = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        return prefs.getInt(READ_BY_CATID + "_" + catId, 0);
    }

    /**
     * The category count rises on every call, even for a post already marked read. setUnread
     * lowers it on every call in the same way.
     */
    public static void setRead(int catId, int postId) {
        SharedPreferences.Editor editor = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putBoolean(READ_BY_POSTID + "_" + catId + "_" + postId, true);
        editor.putInt(READ_BY_CATID + "_" + catId, getCatReadCount(catId) + 1);
        editor.apply();
    }

    public static void setUnread(int catId, int postId) {
        SharedPreferences.Editor editor = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putBoolean(READ_BY_POSTID + "_" + catId + "_" + postId, false);
        editor.putInt(READ_BY_CATID + "_" + catId, getCatReadCount(catId) - 1);
        editor.apply();
    }

    /**
     * These flags are separate from the list kept by saveFavoritePost, and neither one updates the
     * other.
     */
    public static void setFavorite(int catId, int postId) {
        SharedPreferences.Editor editor = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putBoolean(FAV_BY_POSTID + "_" + catId + "_" + postId, true);
        editor.apply();
    }

    public static void setUnFavorite(int catId, int postId) {
        SharedPreferences.Editor editor = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putBoolean(FAV_BY_POSTID + "_" + catId + "_" + postId, false);
        editor.apply();
    }

    public static int getTotalCatPost(int catId) {
        SharedPreferences prefs = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        return prefs.getInt(CAT_TOTAL_POST + "_" + catId, 0);
    }

    public static void setTotalCatPost(int catId, int total) {
        SharedPreferences.Editor editor = NewsApplication.context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt(CAT_TOTAL_POST + "_" + catId, total);
        editor.apply();
    }

    /**
     * These wrappers give Gson a typed List field so elements come back as Category and Post
     * objects. The field names are the stored JSON keys, so renaming them orphans cached data.
     */
    private static class CategoryTemp {
        List<Category> catList;
    }

    private static class PostTemp {
        List<Post> postList;
    }
}
