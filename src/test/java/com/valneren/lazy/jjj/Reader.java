package com.valneren.lazy.jjj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.valneren.lazy.jjj.cmn.Post;
import com.valneren.lazy.jjj.util.AdsUtil;
import com.valneren.lazy.jjj.util.JsonUtil;
import com.valneren.lazy.jjj.util.MediaManager;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Launches MainActivity as the app's post list does, and finds the page that the reader shows.
 */
public class Reader {

    /**
     * Reads a WordPress JSON posts response as the app does.
     */
    public static ArrayList<Post> readPosts(String file) throws IOException, JSONException {
        String response = new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
        String posts = JsonUtil.parseJson(response).getJSONArray("posts").toString();
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(posts, Post[].class)));
    }

    /**
     * Robolectric's media player stands in for the device's: any audio link plays as a 60 s track,
     * and a call in a state where the device's player refuses it fails as it does there.
     */
    public static MainActivity launch(ArrayList<Post> posts, int position, int screenWidth) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.valneren.lazy.jjj", MainActivity.class.getName())
                .putExtra("selected_posts", posts)
                .putExtra("selected_post_position", position)
                .putExtra("screen_width", screenWidth);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(MediaManager.getInstance().getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        idle(0);
        return activity;
    }

    /**
     * Puts AdsUtil's three-minute window in the past, as after three minutes without an ad.
     */
    public static void allowAds() throws ReflectiveOperationException {
        Field window = AdsUtil.class.getDeclaredField("showAdsDateTime");
        window.setAccessible(true);
        window.set(null, new Date(0));
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Waits for the saves that PreferenceManager queued on AsyncTask's serial executor.
     */
    public static void flushSaves() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    public static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.fra_category_posts_viewpager);
    }

    /**
     * The page of the pager's current item.
     */
    public static ViewGroup currentPage(MainActivity activity) throws ReflectiveOperationException {
        ViewPager pager = pager(activity);
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (position.getInt(child.getLayoutParams()) == pager.getCurrentItem()) return (ViewGroup) child;
        }
        throw new IllegalStateException("no page for item " + pager.getCurrentItem());
    }
}
