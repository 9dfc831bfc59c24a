package com.valneren.lazy.jjj.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valneren.lazy.jjj.R;
import com.valneren.lazy.jjj.application.NewsApplication;
import com.valneren.lazy.jjj.cmn.Post;
import com.valneren.lazy.jjj.custom.horizontalscroll.CustomScrollView;
import com.valneren.lazy.jjj.custom.textview.CustomTextView;
import com.valneren.lazy.jjj.interfaces.PlayAudio;
import com.valneren.lazy.jjj.interfaces.ScrollViewMovable;
import com.valneren.lazy.jjj.interfaces.Shareable;
import com.valneren.lazy.jjj.listener.ManageSharingListener;
import com.valneren.lazy.jjj.model.PlayAudioModel;
import com.valneren.lazy.jjj.share.MailManager;
import com.valneren.lazy.jjj.util.AdsUtil;
import com.valneren.lazy.jjj.util.MediaManager;
import com.valneren.lazy.jjj.util.PreferenceManager;
import com.valneren.lazy.jjj.util.URLImageParser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FraCategoryPosts extends Fragment implements ScrollViewMovable, Shareable {

	AdView mAdmobView;
	InterstitialAd mInterstitialAd;
	private LayoutInflater mInflater;
	private ViewPager mPostPager;
	private CirclePageIndicator mIndicator;

	private List<Post> mPosts;
	private int mScreenWidth;
	private RelativeLayout mParentView;
	private RelativeLayout mRelativeShareDay;

	private LinearLayout mDotsContainer;
	private LinearLayout mShareDialogMail;
	private LinearLayout mShareDialogTwitter;
	private LinearLayout mShareDialogFace;
	private PostPagerAdapter mPostAdapter;
	private DisplayImageOptions mImageOptions;
	private int mPosition;
	private final Map<Integer, ImageButton> imageButtonMap = new HashMap<>();
	private final Map<Integer, Boolean> audioModeMap = new HashMap<>();
	private final Map<Integer, PlayAudio> autoPlayMap = new HashMap<>();
	/**
	 * This becomes true once progress passes 98 percent. Only then does completion move on to the
	 * next post, and only while autoplay is on. Building a page with audio sets it back to false.
	 */
	private boolean shouldAutoGoToNextPost = false;

	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Shows the current autoplay setting (green = on, red = off) and toggles it on click.
	 * @param autoplay
	 */
	private void setupAutoplayModeButton(ImageView autoplay) {

		if (PreferenceManager.isAutoplay()) {
			autoplay.setImageResource(R.drawable.autoplay_green);
		} else {
			autoplay.setImageResource(R.drawable.autoplay_red);
		}

		autoplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Drawable drawable =autoplay.getDrawable();
				// The icon shown is the toggle state, compared by constant state. It must be kept
				// in step with the preference, which the lines above do on setup.
				if (drawable.getConstantState() == getResources().getDrawable(R.drawable.autoplay_green).getConstantState()) {
					autoplay.setImageResource(R.drawable.autoplay_red);
					PreferenceManager.setAutoplay(false);
					showToast("Disable automatic play audio");

					logClickAutoplay(false);
				} else {
					autoplay.setImageResource(R.drawable.autoplay_green);
					PreferenceManager.setAutoplay(true);
					showToast("Enable automatic play audio");

					logClickAutoplay(true);
				}
			}
		});
	}

	/**
	 * @return true if autoplay is on. The setting is one for all posts.
	 */
	private boolean isAutoPlay() {
		return PreferenceManager.isAutoplay();
	}

	/**
	 * Plays the given audio after timeDelay seconds.
	 * @param audioItem
	 * @param timeDelay
	 */
	private void playAudioWithDelay(final PlayAudio audioItem, int timeDelay) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				playAudio(audioItem);
			}
		};
		// This Handler posts to the looper of the calling thread, the UI thread here.
		// The delay is given in seconds. For example, 2 becomes 2000 ms.
		new Handler().postDelayed(runnable, timeDelay * 1000);
	}

	/**
	 * Clears the focus of the content text when the scroll view is touched.
	 * @param contentScrollView
	 * @param postContentTextView
	 */
	private void setupContentViewListener(CustomScrollView contentScrollView, final CustomTextView postContentTextView) {
		contentScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (postContentTextView.hasFocus()) {
					postContentTextView.clearFocus();
				}
				// Returning false lets the scroll view still scroll.
				return false;
			}
		});
	}

	public void playAudio(PlayAudio audio) {
		final String mp3Url = audio.getMp3Url();
		final TextView dateImageText = audio.getDateImageText();
		final SeekBar seekBarProgress = audio.getSeekBarProgress();
		final ImageButton playButton = audio.getPlayButton();

		try {
			// If the player already has a source, setDataSource throws IllegalStateException. That
			// is caught and printed here, and the call falls through to the toggle below, which
			// pauses or resumes.
			MediaManager.getInstance().getMediaPlayer().setDataSource(mp3Url);

			MediaManager.getInstance().getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (!MediaManager.getInstance().getMediaPlayer().isPlaying()) {
						MediaManager.getInstance().getMediaPlayer().start();
					}

					// After this, later toggles resume by seeking instead of waiting for a new
					// prepare.
					MediaManager.getInstance().setPrepare(true);
					playButton.setVisibility(View.VISIBLE);
					dateImageText.setText("Listen Audio");
					primarySeekBarProgressUpdater(seekBarProgress, MediaManager.getInstance().getMediaPlayer().getDuration());
				}
			});

			// Chuẩn bị không đồng bộ
			MediaManager.getInstance().getMediaPlayer().prepareAsync();

		} catch (IOException e) {
			// The source could not be set, so no prepare is coming: the play button stays.
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The player state after the try decides the direction of the toggle: not playing means
		// start or wait for prepare, playing means pause.
		if (!MediaManager.getInstance().getMediaPlayer().isPlaying()) {
			playButton.setImageResource(R.drawable.button_pause);
			// Before onPrepared has run, the button is hidden and "Loading" is shown. onPrepared
			// starts playback and shows the button again.
			if (MediaManager.getInstance().isPrepare()) {
				playButton.setVisibility(View.VISIBLE);
				// Resumes from the position saved when the player was paused.
				MediaManager.getInstance().getMediaPlayer().seekTo(MediaManager.getInstance().getCurrentDuration());
				MediaManager.getInstance().getMediaPlayer().start();
				dateImageText.setText("Listen Audio");
				primarySeekBarProgressUpdater(seekBarProgress, MediaManager.getInstance().getMediaPlayer().getDuration());
			} else {
				dateImageText.setText("Loading");
				playButton.setVisibility(View.GONE);
			}
		} else {
			MediaManager.getInstance().getMediaPlayer().pause();
			int currentPosition = MediaManager.getInstance().getMediaPlayer().getCurrentPosition();
			MediaManager.getInstance().setCurrentDuration(currentPosition);

			if (mInterstitialAd.isLoaded() && AdsUtil.isShowAds()) {
				mInterstitialAd.show();
			}

			playButton.setImageResource(R.drawable.button_play);
		}
	}

	// Phương pháp cập nhật thanh tìm kiếm chính
	private void primarySeekBarProgressUpdater(SeekBar seekBarProgress, int mediaFileLengthInMilliseconds) {
		// The float cast prevents integer division from always giving 0. Example: position 45000
		// of 60000 ms gives 75.
		int progress = (int) (((float) MediaManager.getInstance().getMediaPlayer().getCurrentPosition() / mediaFileLengthInMilliseconds) * 100);
		seekBarProgress.setProgress(progress);

		// Progress runs from 0 to 99 (see setMax), so anything above 98 counts as having reached
		// the end.
		if (progress > 98) {
			shouldAutoGoToNextPost = true;
		}

		// The method reschedules itself every second only while the player is playing. Pausing or
		// finishing stops the updates.
		if (MediaManager.getInstance().getMediaPlayer().isPlaying()) {
			Runnable notification = new Runnable() {
				@Override
				public void run() {
					primarySeekBarProgressUpdater(seekBarProgress, mediaFileLengthInMilliseconds);
				}
			};
			new Handler().postDelayed(notification, 1000);
		}
	}

	private void onAudioComplete(final ImageButton playButton) {
		// Completion can arrive after the fragment has been detached. The UI update and navigation
		// are skipped then.
		if (isAdded()) {
			playButton.setImageResource(R.drawable.button_play);
			if (isAutoPlay()) {
				if (shouldAutoGoToNextPost) {
					goToNextPost();
				}
			}
		}
	}

	/**
	 * Any URL without "http" in it becomes empty, which later marks the post as having no audio.
	 */
	private String verifyAudioUrl(String url) {
		if (!url.contains("http")) {
			url = "";
		}
		return url;
	}

	public void hideOpenedContextShareDialog() {
		if (null != mRelativeShareDay && mRelativeShareDay.getVisibility() == View.VISIBLE) {
			mRelativeShareDay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initExtras();
		setUpPagerAndAdapter();
		initFacebookFriendsDialogViews();
	}

	/**
	 * This returns false when the back press only closed the share dialog. The player reset and
	 * the interstitial happen on every back press before that check.
	 */
	@SuppressWarnings("deprecation")
	public boolean onBackPressed() {

		MediaManager.getInstance().reset();

		if (mInterstitialAd.isLoaded() && AdsUtil.isShowAds()) {
			mInterstitialAd.show();
		}

		if (null != mRelativeShareDay && mRelativeShareDay.getVisibility() == View.VISIBLE) {
			mRelativeShareDay.setVisibility(View.GONE);

			return false;
		}

		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.posts_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setInflater(inflater);
		setHasOptionsMenu(true);
		// The fragment instance, including the position maps and mPosition, is kept across
		// configuration changes.
		setRetainInstance(true);
		setScreenWidth(getActivity().getIntent().getExtras().getInt("screen_width"));

		this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

		mParentView = (RelativeLayout) inflater.inflate(R.layout.fra_category_posts_admob, null);

		mAdmobView = (AdView) mParentView.findViewById(R.id.single_post_admob);
		mAdmobView.setVisibility(View.VISIBLE);

		// Tải quảng cáo.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdmobView.loadAd(adRequest);

		mInterstitialAd = new InterstitialAd(getActivity());
		// Đặt ở phía đơn vị quảng cáo.
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// A new ad is loaded after each close, so one is ready for the next show.
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();

		mParentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideOpenedContextShareDialog();
			}
		});

		return mParentView;
	}

	private void autoPlayAudio() {
		if (autoPlayMap.containsKey(mPosition)) {
			playAudioWithDelay(autoPlayMap.get(mPosition), 1);
		}
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.single_post_share) {
			if (mRelativeShareDay.getVisibility() == View.VISIBLE) {
				mRelativeShareDay.setVisibility(View.GONE);
			} else {
				mRelativeShareDay.setVisibility(View.VISIBLE);
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The banner hides while scrolling down (t grows) and shows again when scrolling up.
		AdView view = (AdView) mParentView.findViewById(R.id.single_post_admob);
		if (t > oldt) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void shareViaFacebook(int position) {
		
		hideOpenedContextShareDialog();
		if (isNetworkConnected()) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// The current page mPosition is shared, not the position argument.
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, mPosts.get(mPosition).getTitle());
			shareIntent.putExtra(Intent.EXTRA_TEXT, mPosts.get(mPosition).getUrl());
			boolean facebookAppFound = false;
			List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
			for (ResolveInfo info : matches) {
				// The first activity whose class name contains "facebook" is targeted explicitly.
				if (info.activityInfo.name.contains("facebook")) {
					ActivityInfo activityInfo = info.activityInfo;
					ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
					shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
					shareIntent.setComponent(name);
					getActivity().startActivity(shareIntent);
					facebookAppFound = true;
					break;
				}
			}

			if (!facebookAppFound) {
				Toast.makeText(getActivity(), "There is no Facebook app installed.", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void shareViaTwitter(int position) {
		hideOpenedContextShareDialog();
		if (isNetworkConnected()) {
			String tweet = "";
			// Titles longer than 70 characters keep their first 71. For example, a 100-character
			// title keeps characters 0 to 70, then "... Read more: " and the URL.
			if (mPosts.get(mPosition).getTitle().length() > 70) {
				tweet = mPosts.get(mPosition).getTitle().substring(0, 71) + "... Read more: " + mPosts.get(mPosition).getUrl();
			} else {
				tweet = mPosts.get(mPosition).getTitle() + "... Read more: " + mPosts.get(mPosition).getUrl();
			}

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, tweet);
			boolean twitterAppFound = false;
			List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
			for (ResolveInfo info : matches) {
				if (info.activityInfo.name.contains("twitter")) {
					ActivityInfo activityInfo = info.activityInfo;
					ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
					shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
					shareIntent.setComponent(name);
					getActivity().startActivity(shareIntent);
					twitterAppFound = true;
					break;
				}
			}
			if (!twitterAppFound) {
				Toast.makeText(getActivity(), "There is no Twitter app installed.", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void shareViaMail(int position) {
		hideOpenedContextShareDialog();
		MailManager.openMailIntent(getActivity(), mPosts.get(mPosition).getTitle(), mPosts.get(mPosition).getContent().toString());
	}

	private void initExtras() {
		// If the extra is absent, Bundle.getInt returns 0, so the first post is shown. A retained
		// instance already has its posts and keeps the post that the user moved to.
		if (mPosts == null) {
			mPosition = getActivity().getIntent().getExtras().getInt("selected_post_position");
		}
		mImageOptions = NewsApplication.buildImageOptions(ImageScaleType.EXACTLY_STRETCHED, true, false);
	}

	private void initFacebookFriendsDialogViews() {
		mRelativeShareDay = (RelativeLayout) getView().findViewById(R.id.fra_category_post_facebook_dialog);
		mShareDialogMail = (LinearLayout) getView().findViewById(R.id.ll_share_day_mail);
		mShareDialogTwitter = (LinearLayout) getView().findViewById(R.id.ll_share_day_twitter);
		mShareDialogFace = (LinearLayout) getView().findViewById(R.id.ll_share_day_face);

		mShareDialogMail.setTag("share_via_mail");
		mShareDialogTwitter.setTag("share_via_twitter");
		mShareDialogFace.setTag("share_via_face");

		mShareDialogMail.setOnClickListener(new ManageSharingListener(this, mShareDialogMail, mPosition));
		mShareDialogTwitter.setOnClickListener(new ManageSharingListener(this, mShareDialogTwitter, mPosition));
		mShareDialogFace.setOnClickListener(new ManageSharingListener(this, mShareDialogFace, mPosition));
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// This only checks that an active network exists, not that it can reach the internet.
		if (ni == null) {
			// Không có kết nối internet
			return false;
		}
		return true;
	}

	private void setCurrentPostPosition() {
		mPostPager.setCurrentItem(mPosition);
	}

	private void setInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	private void setPosts(List<Post> posts) {
		this.mPosts = posts;
	}

	private void setScreenWidth(int screenWidth) {
		this.mScreenWidth = screenWidth;
	}

	private void setUpPagerAndAdapter() {

		// The extra must hold a serialized ArrayList of Post. The cast fails for any other type.
		setPosts((ArrayList<Post>) (getActivity().getIntent().getExtras().getSerializable("selected_posts")));
		mPostAdapter = new PostPagerAdapter(mPosts, mInflater);
		mPostPager = (ViewPager) getView().findViewById(R.id.fra_category_posts_viewpager);
		mPostPager.setAdapter(mPostAdapter);
		mIndicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);
		// A radius of 6 dp is converted to pixels. For example, density 2.0 gives 12 px.
		mIndicator.setRadius(6 * getResources().getDisplayMetrics().density);
		mIndicator.setFillColor(getResources().getColor(R.color.act_main_cell_date_text_color));
		mIndicator.setPageColor(0xFFFFFFFF);
		mIndicator.setViewPager(mPostPager);
		// This must come after setAdapter, or there would be no pages to select.
		setCurrentPostPosition();

		// Page changes are observed through the indicator, which is bound to the pager above.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The audio of the page being left is reset before mPosition moves to the new
				// page. Swapping these two lines would reset the newly selected page instead.
				resetAudioState(mPosition);

				mPosition = position;
				if (isAutoPlay()) {
					autoPlayAudio();
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// previous post button
		ImageView leftArrow = (ImageView) getView().findViewById(R.id.fra_category_post_navigate_left);
		// next post button
		ImageView rightArrow = (ImageView) getView().findViewById(R.id.fra_category_post_navigate_right);

		leftArrow.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					goToPreviousPost();

					logClickLeftArrowSlide();
				}
			});
		rightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goToNextPost();

				logClickRightArrowSlide();
			}
		});

	}

	private void goToNextPost() {
		int currentPosition = mPostPager.getCurrentItem();
		// On the last page, or with an empty list, this does nothing.
		if (currentPosition < mPosts.size() - 1) {
			// setCurrentItem also fires onPageSelected, which resets the same page again. That
			// reset is harmless.
			resetAudioState(currentPosition);
			mPostPager.setCurrentItem(currentPosition + 1);
		}
	}

	private void goToPreviousPost() {
		int currentPosition = mPostPager.getCurrentItem();
		if (currentPosition > 0) {
			resetAudioState(currentPosition);
			mPostPager.setCurrentItem(currentPosition - 1);
		}
	}

	/**
	 * Only positions whose post has audio touch the shared player. Text-only pages leave it as it
	 * is.
	 */
	private void resetAudioState(int position) {
		if (isAudioModeMapValid(position)) {

			ImageButton button = imageButtonMap.get(position);
			if (null != button) {
				button.setImageResource(R.drawable.button_play);
			}

			MediaManager.getInstance().reset();
		}
	}

	private boolean isAudioModeMapValid(int position) {
		// containsKey guarantees that unboxing never meets a missing key.
		return !audioModeMap.isEmpty() && audioModeMap.containsKey(position) && audioModeMap.get(position) == true;
	}

	/**
	 * This builds one CustomScrollView per post. The same view is the key object returned to the
	 * pager and removed in destroyItem.
	 */
	private class PostPagerAdapter extends PagerAdapter {
		private List<Post> posts;
		private LayoutInflater inflater;
		private int currentDuration;

		public PostPagerAdapter(List<Post> posts, LayoutInflater inflater) {
			this.posts = posts;
			this.inflater = inflater;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ScrollView) object);
		}

		@Override
		public int getCount() {
			return posts.size();
		}

		@Override
		public void finishUpdate(ViewGroup view) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final CustomScrollView postScrollView = (CustomScrollView) inflater.inflate(R.layout.single_new, null);
			postScrollView.setMovable(FraCategoryPosts.this);
			final LinearLayout loadingLayout = (LinearLayout) postScrollView.findViewById(R.id.loading_ll);
			final TextView postTitleTextView = (TextView) postScrollView.findViewById(R.id.title_text);
			final TextView postDateTextView = (TextView) postScrollView.findViewById(R.id.single_new_date);
			final TextView dateImageText = (TextView) postScrollView.findViewById(R.id.single_new_date_label);
			final ImageView mainImageView = (ImageView) postScrollView.findViewById(R.id.single_new_main_image);
			ImageView icon = (ImageView) postScrollView.findViewById(R.id.font_size_icon_control);

			final ImageView readUnread;
			final ImageView favorite;
			final ImageView autoplay;
			readUnread = (ImageView) postScrollView.findViewById(R.id.readunread);
			favorite = (ImageView) postScrollView.findViewById(R.id.markfavorite);
			autoplay = (ImageView) postScrollView.findViewById(R.id.autoplay);

			final Post currentPost = posts.get(position);
			// The post id must parse as an int, and the post must have at least one category;
			// otherwise building the page throws.
			final int postId = Integer.parseInt(currentPost.getId());
			final int catId = currentPost.getCategories().get(0).getId();

			if (PreferenceManager.getRead(catId, postId)) {
				readUnread.setImageResource(R.drawable.readicon);
			} else {
				readUnread.setImageResource(R.drawable.unreadicon);
			}

			if (PreferenceManager.getFavorite(catId, postId)) {
				favorite.setImageResource(R.drawable.green_heart);
			} else {
				favorite.setImageResource(R.drawable.red_heart);
			}

			// The audio URL is embedded in the content between two em dash entities
			Pattern pattern = Pattern.compile("&#8212;(.+)&#8212;");
			String contentString = posts.get(position).getContentString();
			Matcher matcher = pattern.matcher(contentString);

			String mp3Url = "";
			if (matcher.find()) {
				mp3Url = matcher.group(1);
				// Every matched span is removed from the displayed text, even when verifyAudioUrl
				// later rejects the captured URL and the post is treated as having no audio.
				contentString = contentString.replaceAll("&#8212;(.+)&#8212;", "");
			}

			mp3Url = verifyAudioUrl(mp3Url);

			final boolean hasAudio = !mp3Url.equals("");
			// A value is recorded for every position, false for text-only posts, so
			// resetAudioState can tell them apart.
			audioModeMap.put(position, hasAudio);

			final ImageButton playButton = (ImageButton) postScrollView.findViewById(R.id.ButtonPlayPause);
			final SeekBar seekBarProgress = (SeekBar) postScrollView.findViewById(R.id.SeekBarPlay);

			if (hasAudio) {
				setupAutoplayModeButton(autoplay);

				imageButtonMap.put(position, playButton);
				// MediaManager is shared by all pages, and the ViewPager also builds neighbouring
				// pages. Building any page with audio resets the player and clears
				// shouldAutoGoToNextPost, even while another page is playing.
				MediaManager.getInstance().reset();
				shouldAutoGoToNextPost = false;
				playButton.setImageResource(R.drawable.button_play);
				// A maximum of 99 keeps the bar on the same percent scale used by
				// primarySeekBarProgressUpdater.
				seekBarProgress.setMax(99);
				seekBarProgress.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						if (MediaManager.getInstance().getMediaPlayer().isPlaying()) {
							SeekBar sb = (SeekBar) v;
							// Integer division truncates before multiplying. Example: a 60000 ms
							// track at progress 50 seeks to 600 * 50 = 30000 ms.
							int playPositionInMilliseconds = (MediaManager.getInstance().getMediaPlayer().getDuration() / 100) * sb.getProgress();
							MediaManager.getInstance().getMediaPlayer().seekTo(playPositionInMilliseconds);
						}
						// Returning false lets the SeekBar still move its thumb and handle the
						// touch.
						return false;
					}
				});

				// There is one player, so each page with audio that is built replaces these
				// buffering, completion and error listeners. They then update the views of the
				// page built most recently.
				MediaManager.getInstance().getMediaPlayer().setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						seekBarProgress.setSecondaryProgress(percent);
					}
				});
				MediaManager.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) { // đến cuối bài
						onAudioComplete(playButton);
					}
				});

				MediaManager.getInstance().getMediaPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						resetAudioState(mPostPager.getCurrentItem());
						// Returning false makes MediaPlayer also call the completion listener, so
						// onAudioComplete runs after an error as well.
						return false;
					}
				});

				final PlayAudio audioItem = new PlayAudioModel();
				audioItem.setMp3Url(mp3Url);
				audioItem.setPlayButton(playButton);
				audioItem.setDateImageText(dateImageText);
				audioItem.setSeekBarProgress(seekBarProgress);

				// Only pages built while autoplay is on are stored here. Turning autoplay on later
				// does not add pages that were already built.
				if (isAutoPlay()) {
					autoPlayMap.put(position, audioItem);
				}

				playButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						playAudio(audioItem);
						logClickPlayAudio();
					}
				});

				// At build time, only the page currently shown starts on its own, after 2 seconds.
				// Page changes use a 1 second delay instead (autoPlayAudio).
				if (isAutoPlay() && position == mPostPager.getCurrentItem()) {
					playAudioWithDelay(audioItem, 2);
				}
			} else {
				playButton.setVisibility(View.GONE);
				seekBarProgress.setVisibility(View.GONE);
				dateImageText.setText("Read");
				autoplay.setVisibility(View.GONE);
			}

			final CustomTextView postContentTextView = (CustomTextView) postScrollView.findViewById(R.id.single_new_content);
			setupContentViewListener(postScrollView, postContentTextView);

			final LinearLayout linearLayoutSizeDialog = (LinearLayout) postScrollView.findViewById(R.id.ll_font_size_dialog);
			final ImageView smallestImage = (ImageView) linearLayoutSizeDialog.findViewById(R.id.image_smallest);
			final ImageView smallerImage = (ImageView) linearLayoutSizeDialog.findViewById(R.id.image_smaller);
			final ImageView largerImage = (ImageView) linearLayoutSizeDialog.findViewById(R.id.image_larger);
			final ImageView largestImage = (ImageView) linearLayoutSizeDialog.findViewById(R.id.image_largest);

			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					hideOpenedContextShareDialog();
					if (linearLayoutSizeDialog.getVisibility() == View.VISIBLE) {
						linearLayoutSizeDialog.setVisibility(View.GONE);
					} else {
						linearLayoutSizeDialog.setVisibility(View.VISIBLE);
						
						logClickChangeFont();
					}
				}
			});

			readUnread.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Read state is taken from the icon shown, not from PreferenceManager, so the
					// icon set on build must match the stored value.
					if (readUnread.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.readicon).getConstantState()) {
						readUnread.setImageResource(R.drawable.unreadicon);
						PreferenceManager.setUnread(catId, postId);
						showToast("You haven't read this chapter yet");
					} else {
						readUnread.setImageResource(R.drawable.readicon);
						PreferenceManager.setRead(catId, postId);
						showToast("You've read this chapter");
						
						logClickRead();
					}

				}
			});

			favorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (favorite.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.green_heart).getConstantState()) {
						favorite.setImageResource(R.drawable.red_heart);
						PreferenceManager.setUnFavorite(catId, postId);
						PreferenceManager.saveFavoritePost(currentPost, false);
						showToast("You unfavorite this chapter");
					} else {
						favorite.setImageResource(R.drawable.green_heart);
						PreferenceManager.setFavorite(catId, postId);
						PreferenceManager.saveFavoritePost(currentPost, true);
						showToast("You've favorite this chapter");
						
						logClickFavorite();
					}
				}
			});

			// The view is added here and returned as the key that isViewFromObject compares.
			container.addView(postScrollView, 0);

			postTitleTextView.setText(posts.get(position).getTitle());

			postDateTextView.setText("");

			// packaging data
			if (posts.get(position).getAttachments().size() > 0) {
				String imageUrl = posts.get(position).getAttachments().get(0)
					.giveMeBestAttachmentForWidth(mScreenWidth).getUrl();

				ImageLoader.getInstance().displayImage(imageUrl, mainImageView, mImageOptions);

			} else {
				// Without an attachment, the loading view is hidden at once.
				loadingLayout.setVisibility(View.GONE);
			}

			URLImageParser p = new URLImageParser(postContentTextView, getActivity());
			// String.trim only strips characters up to U+0020. No-break spaces and object
			// replacement characters are turned into spaces first so that they are trimmed as
			// well.
			contentString = contentString.replace('\u00A0', ' ');
			contentString = contentString.replace('\uFFFC', ' ');
			contentString = contentString.trim();

			postContentTextView.setText(
				Html.fromHtml(
					contentString,
					p,
					null)
			);

			postContentTextView.setMovementMethod(LinkMovementMethod.getInstance());

			// This size is in pixels, which matches the COMPLEX_UNIT_PX used by the options below.
			// For example, 42 px gives 39, 42, 45 and 48.
			final float defaultTextSize = postContentTextView.getTextSize();

			smallestImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					float textSize = defaultTextSize - 3;
					postContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					smallestImage.setImageResource(R.drawable.font_size_smallest_selected);
					smallerImage.setImageResource(R.drawable.font_size_smaller);
					largerImage.setImageResource(R.drawable.font_size_larger);
					largestImage.setImageResource(R.drawable.font_size_largest);
				}
			});

			smallerImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					float textSize = defaultTextSize;
					postContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					smallestImage.setImageResource(R.drawable.font_size_smallest);
					smallerImage.setImageResource(R.drawable.font_size_smaller_selected);
					largerImage.setImageResource(R.drawable.font_size_larger);
					largestImage.setImageResource(R.drawable.font_size_largest);
				}
			});

			largerImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					float textSize = defaultTextSize + 3;
					postContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					smallestImage.setImageResource(R.drawable.font_size_smallest);
					smallerImage.setImageResource(R.drawable.font_size_smaller);
					largerImage.setImageResource(R.drawable.font_size_larger_selected);
					largestImage.setImageResource(R.drawable.font_size_largest);
				}
			});

			largestImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					float textSize = defaultTextSize + 6;
					postContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					smallestImage.setImageResource(R.drawable.font_size_smallest);
					smallerImage.setImageResource(R.drawable.font_size_smaller);
					largerImage.setImageResource(R.drawable.font_size_larger);
					largestImage.setImageResource(R.drawable.font_size_largest_selected);
				}
			});

			// The posted runnable runs after the current layout pass. It hides the loading view
			// whether or not the image has finished loading.
			mainImageView.post(new Runnable() {
				@Override
				public void run() {
					loadingLayout.setVisibility(View.GONE);
				}
			});

			postContentTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideOpenedContextShareDialog();
					if (null != linearLayoutSizeDialog && linearLayoutSizeDialog.getVisibility() == View.VISIBLE) {
						linearLayoutSizeDialog.setVisibility(View.GONE);
					}
				}
			});
			mainImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideOpenedContextShareDialog();
					if (null != linearLayoutSizeDialog && linearLayoutSizeDialog.getVisibility() == View.VISIBLE) {
						linearLayoutSizeDialog.setVisibility(View.GONE);
					}
				}
			});
			postDateTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != linearLayoutSizeDialog && linearLayoutSizeDialog.getVisibility() == View.VISIBLE) {
						linearLayoutSizeDialog.setVisibility(View.GONE);
					}
				}
			});
			postTitleTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != linearLayoutSizeDialog && linearLayoutSizeDialog.getVisibility() == View.VISIBLE) {
						linearLayoutSizeDialog.setVisibility(View.GONE);
					}
				}
			});
			dateImageText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != linearLayoutSizeDialog && linearLayoutSizeDialog.getVisibility() == View.VISIBLE) {
						linearLayoutSizeDialog.setVisibility(View.GONE);
					}
				}
			});

			return postScrollView;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);

		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No state is saved. Pages are rebuilt from posts.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(ViewGroup view) {
		}
	}

	private void showToast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	private void logClickPlayAudio() {
		Bundle param = new Bundle();
		param.putString("play", "play");
		this.mFirebaseAnalytics.logEvent("clickPlayAudio", param);
	}

	private void logClickRead() {
		Bundle param = new Bundle();
		param.putString("read", "read");
		this.mFirebaseAnalytics.logEvent("clickRead", param);
	}

	private void logClickAutoplay(boolean isAutoplay) {
		Bundle param = new Bundle();
		param.putBoolean("isAutoplay", isAutoplay);
		this.mFirebaseAnalytics.logEvent("clickAutoplay", param);
	}
	
	private void logClickFavorite() {
		Bundle param = new Bundle();
		param.putString("fav", "fav");
		this.mFirebaseAnalytics.logEvent("clickFavorite", param);
	}
	
	private void logClickChangeFont() {
		Bundle param = new Bundle();
		param.putString("font", "font");
		this.mFirebaseAnalytics.logEvent("clickChangeFont", param);
	}
	
	private void logClickLeftArrowSlide() {
		Bundle param = new Bundle();
		param.putString("left", "left");
		this.mFirebaseAnalytics.logEvent("logClickLeftArrowSlide", param);
	}
	
	private void logClickRightArrowSlide() {
		Bundle param = new Bundle();
		param.putString("right", "right");
		this.mFirebaseAnalytics.logEvent("logClickRightArrowSlide", param);
	}
}
