/*
 * Robolectric tests of the data PreferenceManager stores. One test saves categories, one
 * category's posts, favourites and a promoted app, waits for the queued saves and reads each back.
 * The other checks the per-category read percentage arithmetic.
 */
package com.valneren.lazy.jjj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.valneren.lazy.jjj.Reader;
import com.valneren.lazy.jjj.cmn.Category;
import com.valneren.lazy.jjj.cmn.Post;
import com.valneren.lazy.jjj.cmn.PromotedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {

    @Test
    public void storedDataComesBackAsSaved() throws Exception {
        List<Post> posts = Reader.readPosts("stubs/posts.json");
        // Nothing has been stored yet, so both getters return null rather than an empty value.
        assertNull(PreferenceManager.getCacheCategory());
        assertNull(PreferenceManager.getPromotedApp());

        PreferenceManager.saveCategory(Arrays.asList(new Gson().fromJson("[{\"id\":7},{\"id\":9}]", Category[].class)));
        PreferenceManager.savePostList(posts, 7);
        PreferenceManager.saveFavoritePost(posts.get(0), true);
        PreferenceManager.saveFavoritePost(posts.get(2), true);
        // Saving with false removes post 0 from the favourites, leaving only the third post, whose
        // id is 103.
        PreferenceManager.saveFavoritePost(posts.get(0), false);
        PreferenceManager.savePromotedApp(new PromotedApp());
        // The saves run on AsyncTask's serial executor, so the reads below must wait for them to
        // finish.
        Reader.flushSaves();

        List<Category> categories = PreferenceManager.getCacheCategory();
        assertEquals(9, (int) categories.get(1).getId());
        List<Post> cached = PreferenceManager.getCachePostList(7);
        assertEquals(3, cached.size());
        assertEquals("Genesis 3", cached.get(2).getTitle());
        assertEquals(7, (int) cached.get(2).getCategories().get(0).getId());
        // A category with no saved list returns null, not an empty list.
        assertNull(PreferenceManager.getCachePostList(9));
        List<Post> favourites = PreferenceManager.getCacheFavoriteList();
        assertEquals(1, favourites.size());
        assertEquals("103", favourites.get(0).getId());
        assertNotNull(PreferenceManager.getPromotedApp());
    }

    @Test
    public void readPercentIsTruncatedAndZeroWithoutATotal() {
        PreferenceManager.setRead(7, 1);
        PreferenceManager.setRead(7, 2);
        PreferenceManager.setRead(7, 3);
        // With no total stored for the category, the percentage is 0 even though three posts are
        // read.
        assertEquals(0, PreferenceManager.getCatReadPercent(7));

        PreferenceManager.setTotalCatPost(7, 8);
        // Three read out of a total of 8 is 37.5%, truncated to 37.
        assertEquals(37, PreferenceManager.getCatReadPercent(7));
        // Category 9 has neither reads nor a total, so it also gives 0.
        assertEquals(0, PreferenceManager.getCatReadPercent(9));
    }
}
