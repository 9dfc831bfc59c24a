/*
 * Hosts a single FraCategoryPosts fragment in the activity's content area and lets it decide what
 * Back does. On first creation it adds the fragment; after recreation it looks up the fragment the
 * manager restored, so only one copy exists. Every onCreate also stores the Firebase Remote Config
 * instance in a static field.
 */
package com.valneren.lazy.jjj;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valneren.lazy.jjj.fragment.FraCategoryPosts;

/**
 * Shows the posts of its Intent (selected_posts, selected_post_position, screen_width) in
 * FraCategoryPosts.
 */
public class MainActivity extends FragmentActivity {
    public static FirebaseRemoteConfig remoteConfig;

    private FraCategoryPosts fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfig = FirebaseRemoteConfig.getInstance();

        if (savedInstanceState == null) {
            fragment = new FraCategoryPosts();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } else {
            fragment = (FraCategoryPosts) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void onBackPressed() {
        // A true result lets the activity handle Back and finish; false means the fragment used
        // the press itself, for example to close its share dialog.
        if (fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
