/*
 * Robolectric tests of the post reader that MainActivity's fragment shows, driven through Reader
 * with the stub posts file. Each test launches the activity at a chosen post and width and then
 * acts through clicks, pager moves, menu items or touches. It runs the main looper with
 * Reader.idle so that posted work happens, then checks page views, drawables, MediaManager's
 * player, PreferenceManager state, toasts, started intents and log lines. setUp clears the
 * MediaManager field and reopens the ad window, so tests do not share a player or an ad timer.
 */
package com.valneren.lazy.jjj.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valneren.lazy.jjj.MainActivity;
import com.valneren.lazy.jjj.R;
import com.valneren.lazy.jjj.Reader;
import com.valneren.lazy.jjj.cmn.Post;
import com.valneren.lazy.jjj.util.MediaManager;
import com.valneren.lazy.jjj.util.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FraCategoryPostsTest {
    /**
     * The assertions show that post 0 has audio, post 1 is "Genesis 2" with id 102 in category 7
     * and no audio, and post 2 is "Genesis 3" with a garden image.
     */
    private ArrayList<Post> posts;

    @Before
    public void setUp() throws Exception {
        posts = Reader.readPosts("stubs/posts.json");
        // Sets the static mediaManager field to null, so a test does not start with the object a
        // previous test left behind.
        Field mediaManager = MediaManager.class.getDeclaredField("mediaManager");
        mediaManager.setAccessible(true);
        mediaManager.set(null, null);
        // Puts the ad window in the past, so the first chance for an interstitial in a test can
        // show one.
        Reader.allowAds();
    }

    /**
     * Searches only the current pager page, because the neighbouring pages the pager keeps built
     * contain views with the same ids.
     */
    private static <T extends View> T view(MainActivity activity, int id) throws Exception {
        return Reader.currentPage(activity).findViewById(id);
    }

    private static String text(MainActivity activity, int id) throws Exception {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /**
     * Returns the resource id that Robolectric recorded for the ImageView's drawable, so icons can
     * be compared by resource.
     */
    private static int imageOf(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    /**
     * Counts the log lines under a tag whose message starts with the given text; matching by
     * prefix allows messages to carry more detail after it.
     */
    private static int logged(String tag, String message) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
    }

    @Test
    public void opensAtTheSelectedPost() throws Exception {
        MainActivity activity = Reader.launch(posts, 1, 1080);

        assertEquals(1, Reader.pager(activity).getCurrentItem());
        assertEquals("Genesis 2", text(activity, R.id.title_text));
        assertEquals("A chapter to read, with no audio.", text(activity, R.id.single_new_content).trim());
        assertEquals("Read", text(activity, R.id.single_new_date_label));
        // Post 1 has no audio, so its play button is hidden.
        assertEquals(View.GONE, view(activity, R.id.ButtonPlayPause).getVisibility());

        // Moves without a smooth scroll; idle(0) then runs the posted page work before the checks.
        Reader.pager(activity).setCurrentItem(0, false);
        Reader.idle(0);
        String content = text(activity, R.id.single_new_content);
        assertTrue(content, content.startsWith("In the beginning was the word."));
        // Post 0's shown text must contain nothing with "mp3", even though its play button
        // appears.
        assertFalse(content, content.contains("mp3"));
        assertEquals(View.VISIBLE, view(activity, R.id.ButtonPlayPause).getVisibility());
    }

    @Test
    public void mainImageFitsTheScreenWidth() throws Exception {
        MainActivity activity = Reader.launch(posts, 2, 1080);
        ImageView image = view(activity, R.id.single_new_main_image);
        String loading = ImageLoader.getInstance().getLoadingUriForView(image);
        // getLoadingUriForView returns Universal Image Loader's cache key, which is the URI
        // followed by "_" and the target size, so only the prefix is compared.
        assertTrue(loading, loading.startsWith("https://backend.portal.example/img/garden.jpg_"));
    }

    @Test
    public void arrowsMoveOnePostAndStopAtTheEnds() throws Exception {
        MainActivity activity = Reader.launch(posts, 0, 1080);
        // The arrows belong to the fragment layout, outside the pages, so they are looked up on
        // the activity.
        View left = activity.findViewById(R.id.fra_category_post_navigate_left);
        View right = activity.findViewById(R.id.fra_category_post_navigate_right);

        // Left at the first post stays at 0, yet the count below shows the click is still logged.
        left.performClick();
        assertEquals(0, Reader.pager(activity).getCurrentItem());
        right.performClick();
        // The third right click comes at the last post, index 2, and does not move past it.
        right.performClick();
        right.performClick();
        // Idling lets the page change settle before the title is read from the current page.
        Reader.idle(1);
        assertEquals(2, Reader.pager(activity).getCurrentItem());
        assertEquals("Genesis 3", text(activity, R.id.title_text));
        left.performClick();
        Reader.idle(1);
        assertEquals("Genesis 2", text(activity, R.id.title_text));
        // Every arrow click is logged, including those that could not move: two left and three
        // right.
        assertEquals(2, logged("FirebaseAnalytics", "logClickLeftArrowSlide"));
        assertEquals(3, logged("FirebaseAnalytics", "logClickRightArrowSlide"));
    }

    @Test
    public void playsPausesAndGoesOnAtTheEndWithAutoplay() throws Exception {
        // Autoplay starts off, so the red icon and a manual start are tested first.
        PreferenceManager.setAutoplay(false);
        MainActivity activity = Reader.launch(posts, 0, 1080);
        View play = view(activity, R.id.ButtonPlayPause);
        ImageView autoplay = view(activity, R.id.autoplay);
        assertEquals(R.drawable.autoplay_red, imageOf(autoplay));

        // Straight after the click the label reads "Loading"; ten looper seconds let the 60 s
        // shadow track prepare and start, after which the label reads "Listen Audio".
        play.performClick();
        assertEquals("Loading", text(activity, R.id.single_new_date_label));
        Reader.idle(10);
        assertEquals("Listen Audio", text(activity, R.id.single_new_date_label));
        assertTrue(MediaManager.getInstance().getMediaPlayer().isPlaying());

        play.performClick();
        // After about ten seconds of playback, the paused position is at least 9000 ms.
        int pausedAt = MediaManager.getInstance().getCurrentDuration();
        assertTrue(String.valueOf(pausedAt), pausedAt >= 9000);
        assertEquals(R.drawable.button_play, imageOf(play));
        // Five idle seconds while paused must not lose the position: resuming continues from at
        // least where it stopped.
        Reader.idle(5);
        play.performClick();
        Reader.idle(0);
        assertTrue(MediaManager.getInstance().getMediaPlayer().isPlaying());
        assertTrue(MediaManager.getInstance().getMediaPlayer().getCurrentPosition() >= pausedAt);

        // Switching autoplay on stores it, shows the green icon and logs once.
        autoplay.performClick();
        assertTrue(PreferenceManager.isAutoplay());
        assertEquals(R.drawable.autoplay_green, imageOf(autoplay));
        assertEquals(1, logged("FirebaseAnalytics", "clickAutoplay isAutoplay=true"));

        SeekBar seekBar = view(activity, R.id.SeekBarPlay);
        // The seek bar is pushed near its end and touched at its right edge so playback reaches
        // the end; with autoplay on, the pager must then be on post 1 within three looper seconds.
        seekBar.setProgress(98);
        seekBar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, seekBar.getWidth() - 1, 1, 0));
        Reader.idle(3);
        assertEquals(1, Reader.pager(activity).getCurrentItem());

        // A second toggle turns autoplay off and brings back the red icon.
        autoplay.performClick();
        assertFalse(PreferenceManager.isAutoplay());
        assertEquals(R.drawable.autoplay_red, imageOf(autoplay));
    }

    @Test
    public void rotationKeepsThePostMovedToAndPlaysIt() throws Exception {
        PreferenceManager.setAutoplay(true);
        // The order is swapped so that index 0 has no audio and index 1, the post moved to, has
        // audio that autoplay should start.
        MainActivity activity = Reader.launch(new ArrayList<>(Arrays.asList(posts.get(1), posts.get(0))), 0, 1080);
        Reader.pager(activity).setCurrentItem(1);
        Reader.idle(3);
        // Kept so that the activity after recreate can be reached through this fragment's
        // getActivity.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // recreate stands for a configuration change such as rotation; afterwards the pager must
        // still be on item 1 and the audio must be playing.
        activity.recreate();
        Reader.idle(3);
        MainActivity rotated = (MainActivity) fragment.getActivity();
        assertEquals(1, Reader.pager(rotated).getCurrentItem());
        assertEquals("Listen Audio", text(rotated, R.id.single_new_date_label));
        assertTrue(MediaManager.getInstance().getMediaPlayer().isPlaying());
    }

    @Test
    public void marksReadAndUnread() throws Exception {
        MainActivity activity = Reader.launch(posts, 1, 1080);
        // Post 1, id 102 in category 7, starts unread.
        ImageView read = view(activity, R.id.readunread);
        assertEquals(R.drawable.unreadicon, imageOf(read));

        // Marking it read sets the flag for category 7 and post 102, raises the category's read
        // count to 1 and logs once; a second click clears the flag and the count.
        read.performClick();
        assertEquals(R.drawable.readicon, imageOf(read));
        assertTrue(PreferenceManager.getRead(7, 102));
        assertEquals(1, PreferenceManager.getCatReadCount(7));
        assertEquals(1, logged("FirebaseAnalytics", "clickRead"));

        read.performClick();
        assertEquals(R.drawable.unreadicon, imageOf(read));
        assertFalse(PreferenceManager.getRead(7, 102));
        assertEquals(0, PreferenceManager.getCatReadCount(7));
    }

    @Test
    public void marksFavouriteAndTakesItBack() throws Exception {
        MainActivity activity = Reader.launch(posts, 1, 1080);
        ImageView favourite = view(activity, R.id.markfavorite);
        assertEquals(R.drawable.red_heart, imageOf(favourite));

        favourite.performClick();
        // Favourite changes are saved on AsyncTask's executor, so the test waits for them before
        // checking the stored list.
        Reader.flushSaves();
        assertEquals(R.drawable.green_heart, imageOf(favourite));
        assertTrue(PreferenceManager.getFavorite(7, 102));
        // The saved favourite list holds the whole post, here checked by its id.
        assertEquals("102", PreferenceManager.getCacheFavoriteList().get(0).getId());
        assertEquals(1, logged("FirebaseAnalytics", "clickFavorite"));

        favourite.performClick();
        Reader.flushSaves();
        assertEquals(R.drawable.red_heart, imageOf(favourite));
        assertFalse(PreferenceManager.getFavorite(7, 102));
        // Taking the favourite back leaves an empty list rather than null.
        assertTrue(PreferenceManager.getCacheFavoriteList().isEmpty());
    }

    @Test
    public void fontSizesSetTheTextSize() throws Exception {
        MainActivity activity = Reader.launch(posts, 1, 1080);
        TextView content = view(activity, R.id.single_new_content);
        // The default size is read before any change; the four choices are expected at -3, 0, +3
        // and +6 pixels from it.
        float size = content.getTextSize();
        View dialog = view(activity, R.id.ll_font_size_dialog);

        // The font icon opens the size panel and logs once.
        view(activity, R.id.font_size_icon_control).performClick();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals(1, logged("FirebaseAnalytics", "clickChangeFont"));

        int[] images = {R.id.image_smallest, R.id.image_smaller, R.id.image_larger, R.id.image_largest};
        int[] selected = {R.drawable.font_size_smallest_selected, R.drawable.font_size_smaller_selected,
                R.drawable.font_size_larger_selected, R.drawable.font_size_largest_selected};
        float[] sizes = {size - 3, size, size + 3, size + 6};
        // Goes from largest down to smallest, so the first click already changes the size from its
        // default.
        for (int i = images.length - 1; i >= 0; i--) {
            view(activity, images[i]).performClick();
            assertEquals(sizes[i], content.getTextSize(), 0.01);
            // Only the clicked choice shows its selected drawable; the other three must not.
            for (int j = 0; j < images.length; j++) {
                assertEquals(i == j, imageOf(view(activity, images[j])) == selected[j]);
            }
        }
    }

    @Test
    public void sharesByMailAndTellsWhatIsMissing() throws Exception {
        // Launches at post 2 and then moves to post 1, so sharing has to use the current page
        // rather than the launch position.
        MainActivity activity = Reader.launch(posts, 2, 1080);
        Reader.pager(activity).setCurrentItem(1);
        View dialog = activity.findViewById(R.id.fra_category_post_facebook_dialog);

        // The share menu item toggles the dialog: the first click shows it and the second hides
        // it.
        shadowOf(activity).clickMenuItem(R.id.single_post_share);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.single_post_share);
        assertEquals(View.GONE, dialog.getVisibility());

        // Choosing mail hides the dialog and starts a chooser that wraps a send intent, with the
        // post's title as subject and its text as body.
        shadowOf(activity).clickMenuItem(R.id.single_post_share);
        activity.findViewById(R.id.ll_share_day_mail).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Genesis 2", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("A chapter to read, with no audio.", mail.getStringExtra(Intent.EXTRA_TEXT).trim());

        // Robolectric has no Twitter or Facebook app, so these choices only show a toast saying
        // the app is missing.
        activity.findViewById(R.id.ll_share_day_twitter).performClick();
        assertEquals("There is no Twitter app installed.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_share_day_face).performClick();
        assertEquals("There is no Facebook app installed.", ShadowToast.getTextOfLatestToast());

        // With no active network, the Facebook choice shows the no-connectivity toast instead, so
        // connectivity is checked before the app.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.ll_share_day_face).performClick();
        assertEquals(activity.getString(R.string.no_internet_connectivity), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerHidesWhileScrollingDownAndInterstitialShowsOnceInThreeMinutes() throws Exception {
        // A post of 300 repeated paragraphs in category 7, tall enough for its page to scroll 500
        // px.
        Post longPost = new Gson().fromJson("{\"id\":\"201\",\"title\":\"Long\",\"categories\":[{\"id\":7}],\"attachments\":[],\"content\":\""
                + "<p>A long chapter.</p>".repeat(300) + "\"}", Post.class);
        ArrayList<Post> withLongPost = new ArrayList<>(posts);
        withLongPost.add(0, longPost);
        MainActivity activity = Reader.launch(withLongPost, 0, 1080);
        ViewGroup page = Reader.currentPage(activity);
        View banner = activity.findViewById(R.id.single_post_admob);

        // In this case the banner follows the scroll direction: going down to 500 hides it and
        // coming back up to 200 shows it again.
        page.scrollTo(0, 500);
        assertEquals(View.GONE, banner.getVisibility());
        page.scrollTo(0, 200);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Post 1 of this list is the audio post; a play and pause cycle shows one interstitial
        // because setUp opened the ad window.
        Reader.pager(activity).setCurrentItem(1, false);
        Reader.idle(0);
        View play = view(activity, R.id.ButtonPlayPause);
        play.performClick();
        Reader.idle(1);
        play.performClick();
        assertEquals(1, logged("InterstitialAd", "shown"));
        // A second cycle inside the three-minute window shows no further interstitial, so the
        // count stays at 1.
        play.performClick();
        Reader.idle(1);
        play.performClick();
        assertEquals(1, logged("InterstitialAd", "shown"));

        // Reopening the window by hand lets the third cycle show a second interstitial.
        Reader.allowAds();
        play.performClick();
        Reader.idle(1);
        play.performClick();
        assertEquals(2, logged("InterstitialAd", "shown"));
    }

    @Test
    public void backClosesTheShareDialogFirst() throws Exception {
        MainActivity activity = Reader.launch(posts, 0, 1080);
        // Three looper seconds let post 0's audio start without a click before the dialog opens.
        Reader.idle(3);
        assertTrue(MediaManager.getInstance().getMediaPlayer().isPlaying());
        View dialog = activity.findViewById(R.id.fra_category_post_facebook_dialog);
        shadowOf(activity).clickMenuItem(R.id.single_post_share);

        // The first Back only closes the dialog: the activity stays open and playback is paused.
        activity.onBackPressed();
        assertEquals(View.GONE, dialog.getVisibility());
        assertFalse(activity.isFinishing());
        assertFalse(MediaManager.getInstance().getMediaPlayer().isPlaying());

        // After playback is started again, a Back with no dialog open finishes the activity.
        view(activity, R.id.ButtonPlayPause).performClick();
        Reader.idle(1);
        assertTrue(MediaManager.getInstance().getMediaPlayer().isPlaying());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
