package com.valneren.lazy.jjj.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.valneren.lazy.jjj.MainActivity;
import com.valneren.lazy.jjj.Reader;
import com.valneren.lazy.jjj.cmn.Attachment;
import com.valneren.lazy.jjj.cmn.Category;
import com.valneren.lazy.jjj.cmn.Post;
import com.valneren.lazy.jjj.settings.AppConstants;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void parseJsonDropsOneStrayCharacterWrapsABareTrueAndRefusesAnEmptyBody() throws Exception {
        JSONObject json = JsonUtil.parseJson("\uFEFF{\"status\":\"ok\"}");
        assertEquals("ok", json.getString("status"));
        assertTrue(JsonUtil.parseJson("true").getBoolean("value"));
        assertThrows(JSONException.class, () -> JsonUtil.parseJson(""));
    }

    @Test
    public void forcedExperimentWinsAndRemoteConfigAnswersFalse() {
        String key = AppConstants.EXPERIMENT.get("new_backend_link");
        MainActivity.remoteConfig = null;
        assertFalse(ExpManager.getBoolean(key));
        MainActivity.remoteConfig = FirebaseRemoteConfig.getInstance();
        assertFalse(ExpManager.getBoolean(key));
        AppConstants.FORCE_EXPERIMENT.put(key, true);
        try {
            assertTrue(ExpManager.getBoolean(key));
            assertEquals(AppConstants.WORDPRESS_SERVER_URL, UrlManager.getBackEndUrl());
        } finally {
            AppConstants.FORCE_EXPERIMENT.remove(key);
        }
    }

    @Test
    public void comparatorsOrderChaptersByNumberAndCategoriesByIdDescending() {
        Gson gson = new Gson();
        List<Post> posts = new ArrayList<>(Arrays.asList(gson.fromJson(
                "[{\"title\":\"Genesis 12\"},{\"title\":\"Exodus 2\"},{\"title\":\"Genesis 3\"},{\"title\":\"Acts\"}]", Post[].class)));
        posts.sort(new PostComparator());
        assertEquals(Arrays.asList("Acts", "Exodus 2", "Genesis 3", "Genesis 12"),
                posts.stream().map(Post::getTitle).collect(Collectors.toList()));

        List<Category> categories = new ArrayList<>(Arrays.asList(gson.fromJson("[{\"id\":3},{\"id\":12},{\"id\":7}]", Category[].class)));
        categories.sort(new CategoryIndexComparator());
        assertEquals(Arrays.asList(12, 7, 3), categories.stream().map(Category::getId).collect(Collectors.toList()));
    }

    @Test
    public void toByteArrayCopiesPastOneBufferAndHtmlIsTrimmed() throws Exception {
        byte[] bytes = new byte[10000];
        Arrays.fill(bytes, (byte) 7);
        assertArrayEquals(bytes, IOUtil.toByteArray(new ByteArrayInputStream(bytes)));

        assertEquals("Genesis", HTMLUtil.parseHTMLTextWithLinks("\u00A0\uFFFC <b>Genesis</b>\u00A0").toString());
    }

    @Test
    public void adsNeverShowWhenTurnedOff() throws Exception {
        Reader.allowAds();
        AppConstants.SHOW_ADS = false;
        try {
            assertFalse(AdsUtil.isShowAds());
        } finally {
            AppConstants.SHOW_ADS = true;
        }
    }

    @Test
    public void bestAttachmentIsTheNarrowestWideEnoughElseTheWidest() throws Exception {
        Attachment attachment = Reader.readPosts("stubs/posts.json").get(2).getAttachments().get(0);
        assertEquals("https://backend.portal.example/img/garden-300x200.jpg", attachment.giveMeBestAttachmentForWidth(200).getUrl());
        assertEquals("https://backend.portal.example/img/garden-1024x683.jpg", attachment.giveMeBestAttachmentForWidth(1024).getUrl());
        assertEquals("https://backend.portal.example/img/garden.jpg", attachment.giveMeBestAttachmentForWidth(4000).getUrl());
    }
}
