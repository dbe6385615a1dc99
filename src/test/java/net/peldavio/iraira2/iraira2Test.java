/*
 * Robolectric tests of the iraira2 activity, driven through its static scene methods and the
 * JavaScript bridge its data WebView exposes. Each test starts in start(), which clears the
 * activity's static view fields and builds a fresh activity. pageLoaded() then plays the remote
 * data page: it fires the page-finished callback and hands ad URLs and a settings string to the
 * bridge. Tests then switch scenes and read the activity's static views back through field().
 * Results are checked as view visibility, WebView load URLs, heights in dp, reload counts and the
 * intents the activity starts.
 */
package net.peldavio.iraira2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class iraira2Test {
	/**
	 * The query the activity is expected to append to every ad and more URL; get_query() returns
	 * it after a "?" or an "&" depending on its argument.
	 */
	static final String QUERY = "id=net.peldavio.iraira2&version=1.0&lang=en";
	/**
	 * Ampersand-joined key=value pairs for pageLoaded(); iconview_height=60 is the value the
	 * start-scene test expects as dp(60), while helpview_height=abc is not a number.
	 */
	static final String SETTINGS = "start_scene_ad=icon_r&game_scene_ad=admob&help_scene_ad=help"
			+ "&end_scene_ad=end&more_scene_ad=none&admob_id=test&show_ranking=1"
			+ "&iconview_height=60&helpview_height=abc&endview_height=100";

	/**
	 * Kept so tests can drive lifecycle steps (pause, resume, stop, destroy, recreate,
	 * userLeaving) on the same activity.
	 */
	ActivityController<iraira2> controller;
	iraira2 activity;

	@Before
	public void start() throws Exception {
		// the activity keeps its views in static fields: a new process starts without them
		for (Field f : iraira2.class.getDeclaredFields()) {
			// Only static fields whose type is View or a subtype are reset; other statics, such as
			// stop_sound, keep whatever value the previous test left.
			if (Modifier.isStatic(f.getModifiers()) && View.class.isAssignableFrom(f.getType())) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// data page has already been requested when a test body runs.
		controller = Robolectric.buildActivity(iraira2.class).setup();
		activity = controller.get();
	}

	/**
	 * Reads a static field of iraira2 by name, ignoring access modifiers; an unknown name throws
	 * NoSuchFieldException and fails the test.
	 */
	static Object field(String name) throws Exception {
		Field f = iraira2.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	static WebView webView(String name) throws Exception {
		return (WebView) field(name);
	}

	/**
	 * layout must name a static View field; a field still null, as moreLayout before the more view
	 * opens, throws NullPointerException here.
	 */
	static int visibility(String layout) throws Exception {
		return ((View) field(layout)).getVisibility();
	}

	/** The data page's part: it finishes loading and its scripts hand the meta tags to the bridge. */
	iraira2.MyJavaScriptInterface pageLoaded(String moreUrl, String settings) throws Exception {
		// The page-finished callback comes first, then the URL setters, then showHTML, so every
		// view already has its URL when the settings arrive; the tests expect the current scene's
		// view to be loaded at once.
		WebView data = webView("dataWebView");
		// The URL passed is the one the activity last loaded into the data view, the data page
		// address checked in startShowsGameAndRequestsDataPage.
		shadowOf(data).getWebViewClient().onPageFinished(data, shadowOf(data).getLastLoadedUrl());
		iraira2.MyJavaScriptInterface bridge =
				(iraira2.MyJavaScriptInterface) shadowOf(data).getJavascriptInterface("HtmlViewer");
		bridge.loadurl_icon("http://ads.test/icon.htm");
		bridge.loadurl_ad("http://ads.test/ad.htm");
		bridge.loadurl_end("http://ads.test/end.htm");
		bridge.loadurl_help("http://ads.test/help.htm");
		// Tests pass an empty string here when they never open the more view.
		bridge.loadurl_more(moreUrl);
		bridge.showHTML(settings);
		return bridge;
	}

	/**
	 * Scans only the direct children of the content root; returns null if no banner was added, so
	 * callers then fail with NullPointerException.
	 */
	AdView adView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof AdView) {
				return (AdView) content.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Converts dp to pixels with truncation, as the heights are expected to be set: 60 dp at
	 * density 1.5 gives 90.
	 */
	int dp(int value) {
		return (int) (value * activity.getResources().getDisplayMetrics().density);
	}

	/**
	 * Takes the next intent the activity started, or null if there is none; each call consumes
	 * one, so intents are read in the order they were started.
	 */
	Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsGameAndRequestsDataPage() throws Exception {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		WebView data = webView("dataWebView");
		assertEquals("https://app-maker.example/mini_ad_page/data_android.htm?" + QUERY,
				shadowOf(data).getLastLoadedUrl());
		assertTrue(data.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(data).getJavascriptInterface("HtmlViewer") instanceof iraira2.MyJavaScriptInterface);
	}

	@Test
	public void dataPageSettingsApplyToCurrentScene() throws Exception {
		pageLoaded("", SETTINGS);
		// After the page finishes, the data view is expected to run a javascript: URL that reads
		// the meta tag named after the package and passes its content to showHTML.
		assertEquals("javascript:window.HtmlViewer.showHTML"
				+ "(document.getElementsByName('net.peldavio.iraira2')[0].content);",
				shadowOf(webView("dataWebView")).getLastLoadedUrl());
		assertEquals("1", iraira2.get_show_ranking());
		WebView icon = webView("iconWebView");
		assertEquals(View.VISIBLE, visibility("iconLayout"));
		assertEquals("http://ads.test/icon.htm?" + QUERY, shadowOf(icon).getLastLoadedUrl());
		assertEquals(dp(60), icon.getLayoutParams().height);
	}

	@Test
	public void heightThatIsNotANumberIsIgnored() throws Exception {
		iraira2.MyJavaScriptInterface bridge = pageLoaded("", "help_scene_ad=help&helpview_height=40");
		// This second settings string holds only a non-numeric height, so the 40 from the first
		// one must survive.
		bridge.showHTML("helpview_height=abc");
		iraira2.change_stage("how");
		assertEquals(View.VISIBLE, visibility("helpLayout"));
		assertEquals(dp(40), webView("helpWebView").getLayoutParams().height);
	}

	@Test
	public void sceneChangeShowsItsViewsAndHidesTheOthers() throws Exception {
		pageLoaded("", SETTINGS);
		// SETTINGS gives the game scene admob, so the banner shows and the start scene's icon view
		// is hidden.
		iraira2.change_stage("game");
		assertEquals(View.INVISIBLE, visibility("iconLayout"));
		assertEquals(View.VISIBLE, adView().getVisibility());

		iraira2.change_stage("end");
		assertEquals(View.INVISIBLE, adView().getVisibility());
		assertEquals(View.VISIBLE, visibility("endLayout"));
		assertEquals(dp(100), webView("endWebView").getLayoutParams().height);

		// These settings replace the start and end ads: admobicon shows the banner and the icon
		// view on start, adicon shows the ad and icon layouts on end without the banner.
		pageLoaded("", "start_scene_ad=admobicon&end_scene_ad=adicon");
		iraira2.change_stage("start");
		assertEquals(View.VISIBLE, visibility("iconLayout"));
		assertEquals(View.VISIBLE, adView().getVisibility());
		assertEquals(View.INVISIBLE, visibility("endLayout"));
		iraira2.change_stage("end");
		assertEquals(View.VISIBLE, visibility("adLayout"));
		assertEquals(View.VISIBLE, visibility("iconLayout"));
		assertEquals(View.INVISIBLE, adView().getVisibility());

		// Neither settings string names a ranking ad, so both layouts must be hidden.
		iraira2.change_stage("ranking");
		assertEquals(View.INVISIBLE, visibility("adLayout"));
		assertEquals(View.INVISIBLE, visibility("iconLayout"));
	}

	@Test
	public void reloadSettingReloadsTheViewWhenItShowsAgain() throws Exception {
		// The appended end_scene_ad=end_r overrides end from SETTINGS; the _r suffix, as in icon_r
		// for start, marks a view to be reloaded each time it is shown again.
		pageLoaded("", SETTINGS + "&end_scene_ad=end_r");
		WebView icon = webView("iconWebView");
		iraira2.change_stage("end");
		// Counted at the first end scene, so only the return to end after start must add one
		// reload.
		int endReloads = shadowOf(webView("endWebView")).getReloadInvocations();
		iraira2.change_stage("start");
		iraira2.change_stage("end");
		// One reload, from start being shown again between the two end scenes.
		assertEquals(1, shadowOf(icon).getReloadInvocations());
		assertEquals(endReloads + 1, shadowOf(webView("endWebView")).getReloadInvocations());

		// With plain icon for the start scene, showing start again adds no reload and the count
		// stays at 1.
		pageLoaded("", "start_scene_ad=icon");
		iraira2.change_stage("game");
		iraira2.change_stage("start");
		assertEquals(1, shadowOf(icon).getReloadInvocations());
	}

	@Test
	public void moreViewOpensInAppAndClosesBackToTheScene() throws Exception {
		String more = "http://ads.test/more.htm?linkview=more&soundoff=true";
		pageLoaded(more, SETTINGS);
		iraira2.showMoreView();
		assertEquals(View.VISIBLE, visibility("moreLayout"));
		// The query is joined with "&" because the more URL already carries one.
		assertEquals(more + "&" + QUERY, shadowOf(webView("moreWebView")).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, visibility("iconLayout"));
		assertEquals(true, field("stop_sound"));

		((View) field("backBt")).performClick();
		assertEquals(View.INVISIBLE, visibility("moreLayout"));
		assertEquals(View.VISIBLE, visibility("iconLayout"));
		assertEquals(false, field("stop_sound"));

		// a link in the more page that opens the more view again: closing still restores the scene
		iraira2.showMoreView();
		WebView moreView = webView("moreWebView");
		// The link loads the more URL again inside the more view rather than starting another
		// activity.
		shadowOf(moreView).getWebViewClient().shouldOverrideUrlLoading(moreView, more);
		((View) field("backBt")).performClick();
		assertEquals(View.VISIBLE, visibility("iconLayout"));
		assertEquals("noAction", iraira2.checkIsOpenMoreView());
	}

	@Test
	public void moreViewWithoutUrlToastsNetworkError() throws Exception {
		// No pageLoaded call, so no more URL is known; the activity must toast the error and never
		// create moreLayout.
		iraira2.showMoreView();
		assertEquals(activity.getString(R.string.networkerror), ShadowToast.getTextOfLatestToast());
		assertNull(field("moreLayout"));
	}

	@Test
	public void moreUrlsAndTappedLinksOpenVideoOrBrowser() throws Exception {
		// playvideo=true makes showMoreView hand the URL to a video intent instead of the in-app
		// view.
		pageLoaded("http://ads.test/movie.mp4?playvideo=true", SETTINGS);
		iraira2.showMoreView();
		Intent video = nextStarted();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/*", video.getType());
		assertEquals("http://ads.test/movie.mp4?playvideo=true&" + QUERY, video.getDataString());

		WebView icon = webView("iconWebView");
		shadowOf(icon).getWebViewClient().shouldOverrideUrlLoading(icon, "http://shop.test/app");
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://shop.test/app", browser.getDataString());

		iraira2.change_stage("how");
		WebView help = webView("helpWebView");
		// Even with linkview=more, a link tapped in the help view goes to the browser and no more
		// view is created.
		shadowOf(help).getWebViewClient().shouldOverrideUrlLoading(help, "http://shop.test/?linkview=more");
		assertEquals("http://shop.test/?linkview=more", nextStarted().getDataString());
		assertNull(field("moreLayout"));
	}

	@Test
	public void backKeyClosesOpenMoreView() throws Exception {
		assertEquals("noAction", iraira2.checkIsOpenMoreView());
		pageLoaded("http://ads.test/more.htm?linkview=more", SETTINGS);
		iraira2.showMoreView();
		// hided means the back key closed an open more view, after which the scene's icon view
		// shows again.
		assertEquals("hided", iraira2.checkIsOpenMoreView());
		assertEquals(View.INVISIBLE, visibility("moreLayout"));
		assertEquals(View.VISIBLE, visibility("iconLayout"));
	}

	@Test
	public void tweetSharesScoreWithAppPage() {
		iraira2.tweet("I scored 120!");
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Expected share text: the score, a space, the app page address for the en language, a
		// space and a newline.
		assertEquals("I scored 120! http://app-maker.example/app/iraira2/en/ \n",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void askReviewOpensStoreOnYesOnly() {
		iraira2.askReview();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.askreview), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs anything the click posted, so an intent started later would
		// still be caught.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted());

		iraira2.askReview();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=net.peldavio.iraira2", store.getDataString());
	}

	@Test
	public void answersToTheGame() {
		assertEquals("1.0", iraira2.get_version());
		assertEquals("?" + QUERY, iraira2.get_query(true));
		assertEquals("&" + QUERY, iraira2.get_query(false));
	}

	@Test
	public void resumeClosesMarkedMoreViewAndReloads() throws Exception {
		// close_when_resumed=true marks the more view to be closed on resume, when the data page
		// and the start scene's icon view are also reloaded.
		pageLoaded("http://ads.test/more.htm?linkview=more&close_when_resumed=true", "start_scene_ad=icon");
		iraira2.showMoreView();
		WebView data = webView("dataWebView");
		WebView icon = webView("iconWebView");
		int dataReloads = shadowOf(data).getReloadInvocations();
		controller.pause().resume();
		assertEquals(View.INVISIBLE, visibility("moreLayout"));
		assertEquals(dataReloads + 1, shadowOf(data).getReloadInvocations());
		assertEquals(1, shadowOf(icon).getReloadInvocations());

		controller.pause().stop().destroy();
		assertTrue(shadowOf(icon).wasDestroyCalled());
	}

	@Test
	public void recreatedActivityShowsViewsInItsOwnWindow() throws Exception {
		pageLoaded("", SETTINGS);
		WebView oldData = webView("dataWebView");
		// recreate() replaces the activity within one test; the old data view must be destroyed
		// and fresh views built for the new activity.
		controller.recreate();
		activity = controller.get();
		assertTrue(shadowOf(oldData).wasDestroyCalled());
		pageLoaded("", SETTINGS);
		assertTrue(webView("dataWebView") != oldData);
		// The icon layout must hang off the new activity's content root rather than the old one's.
		assertEquals(activity.findViewById(android.R.id.content), ((View) field("iconLayout")).getParent());
	}

	@Test
	public void leavingTheAppEndsTheProcess() {
		controller.userLeaving();
		// userLeaving triggers the leave hint; the activity is expected to kill its own process,
		// which ShadowProcess records without ending the test run.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void soundCallsKeepTheFlagAndReachTheGame() throws Exception {
		// Only the two sound calls change stop_sound; the other game hooks are only checked not to
		// finish the activity.
		activity.invokeNativeStopSound();
		assertEquals(true, field("stop_sound"));
		activity.invokeNativePlaySound();
		assertEquals(false, field("stop_sound"));
		activity.invokedirectorEnd();
		activity.invokenativeBackAction();
		activity.setLocalizacionLanguage();
		assertFalse(activity.isFinishing());
	}
}
