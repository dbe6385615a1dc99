/*
 * Runs the native cocos2d-x game in a GL surface and lays web-based ad and info panels over it. At
 * startup and on each resume, a hidden data WebView loads a config page. When it finishes,
 * injected JavaScript passes meta-tag values back through the MyJavaScriptInterface bridge,
 * filling static fields with each panel's URL, each scene's ad setting, panel heights and the
 * banner id. change_stage then looks up the current scene's setting and calls one of the showXxx
 * combinators, each of which hides the other panels and shows its own. Panels are built on first
 * show and only toggled afterwards; because the fields are static, onDestroy clears them so the
 * next instance rebuilds.
 */
package net.peldavio.iraira2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Static entry points such as change_stage, tweet and showMoreView reach this activity only
 * through myActivity, so they work only after onCreate has stored it.
 */
public class iraira2 extends Cocos2dxActivity{
	/**
	 * Set in onCreate to the latest instance. The static methods and every runnable that builds
	 * views use it as their Context, so it must be set before load_data runs.
	 */
	private static iraira2 myActivity;
	
	/**
	 * The only view field that is not static, so each new activity instance starts with no banner
	 * and show_Admob creates a fresh one.
	 */
	private AdView adView;
	private static LinearLayout iconLayout;
	private static LinearLayout adLayout;
	private static LinearLayout helpLayout;
	private static LinearLayout endLayout;
	/**
	 * Hidden view that only fetches the config page. The shown code never adds it to a layout; it
	 * exists to run the page's JavaScript and feed the bridge.
	 */
	private static WebView dataWebView;
	private static WebView iconWebView;
	private static WebView adWebView;
	private static WebView helpWebView;
	private static WebView endWebView;
	private static LinearLayout moreLayout;
	private static WebView moreWebView;
	/**
	 * Close button for the more page, kept in its own full-screen layout so it can be shown and
	 * hidden together with moreLayout.
	 */
	private static ImageButton backBt;
	private static LinearLayout btLayout;
	/**
	 * Panel heights in dp, as sent by the config page. The show methods multiply them by screen
	 * density, so 60 at density 2.0 gives 120 px. They stay 0 until the config arrives, so a panel
	 * shown earlier gets zero height.
	 */
	private static int iconViewHeight;
	private static int helpViewHeight;
	private static int endViewHeight;
	
	/*URL設定関連*/
	private static String dataview_url;
	/**
	 * Each starts empty and is filled by the matching loadurl_ bridge method. A panel built before
	 * that loads only the query string.
	 */
	private static String iconview_url;
	private static String adview_url;
	private static String helpview_url;
	private static String endview_url;
	private static String moreview_url;
	
	/*広告設定関連*/
	private static String start_scene_ad;
	/**
	 * Setting per scene that change_stage switches on, for example "icon", "ad_r", "adicon",
	 * "admobicon" or "help". "none", or any value it doesn't recognise, hides every panel.
	 */
	private static String help_scene_ad;
	private static String game_scene_ad;
	private static String end_scene_ad;
	private static String more_scene_ad;
	private static String admob_id;
	
	/*リロード、音楽停止などのフラグ処理関連*/
	private static Boolean reload_icon;
	/**
	 * One-shot flags. change_stage sets one for an "_r" setting; the matching show method reloads
	 * its panel once and then clears the flag.
	 */
	private static Boolean reload_ad;
	private static Boolean reload_admob;
	private static Boolean reload_end;
	private static Boolean reload_help;
	/**
	 * True while sound is paused by invokeNativeStopSound. hide_more_view checks it to decide
	 * whether to resume playback.
	 */
	private static Boolean stop_sound;
	/**
	 * Set when the more page is opened with close_when_resumed=true. onResume consumes it and
	 * closes the page when the user returns.
	 */
	private static Boolean moreWebView_close_when_resumed;
	/**
	 * Stage to restore when the more page closes. It is not overwritten while already on "more",
	 * so following links inside the page keeps the original stage.
	 */
	private static String stageBeforeMorePage;
	private static String nowstage;
	
	private static String show_ranking;
	
	public static String checkIsOpenMoreView;
	public static String get_version;
	
	static {
		// Runs once when the class loads, before any native method below can be called.
		System.loadLibrary("cocos2dcpp");
	}
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        
		// Must come before load_data, because the posted runnable and get_query both read
		// myActivity.
		myActivity = this;
		
		/* 設定初期化 */
		iconViewHeight = 0;
		helpViewHeight = 0;
		endViewHeight = 0;
		
	/*広告設定関連の初期化*/
		start_scene_ad = "none";
		help_scene_ad = "none";
		game_scene_ad = "none";
		end_scene_ad = "none";
		more_scene_ad = "none";
		admob_id = "";
		
	/*リロード、音楽停止などのフラグ処理関連の初期化*/
		reload_icon = false;
		reload_ad = false;
		reload_admob = false;
		reload_end = false;
		reload_help = false;
		stop_sound = false;
		moreWebView_close_when_resumed = false;
		nowstage = "start";
	
		// The one fixed address; every other panel URL is learned from the page loaded here.
		dataview_url = "https://app-maker.example/mini_ad_page/data_android.htm";
		
		iconview_url = "";
		adview_url = "";
		endview_url = "";
		helpview_url = "";
		moreview_url = "";
	
		show_ranking = "";
		
		// Starts the config fetch; panels stay hidden until showHTML applies settings.
		myActivity.load_data();
	}
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// ステンシルバッファ付きの設定
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
	@Override
	public void onDestroy(){
//Webviewを破棄
		if(iconWebView != null){
			iconWebView.destroy();
		}
		if(adWebView != null){
			adWebView.destroy();
		}
		if(helpWebView != null){
			helpWebView.destroy();
		}
		if(endWebView != null){
			endWebView.destroy();
		}
		if(adView != null){
			adView.destroy();
		}
		if(dataWebView != null){
			dataWebView.destroy();
		}
		if(moreWebView != null){
			moreWebView.destroy();
		}
		//ビューは破棄したActivityのものなので、次のActivityで作り直す
		iconLayout = null;
		adLayout = null;
		helpLayout = null;
		endLayout = null;
		moreLayout = null;
		btLayout = null;
		backBt = null;
		dataWebView = null;
		iconWebView = null;
		adWebView = null;
		helpWebView = null;
		endWebView = null;
		moreWebView = null;
		super.onDestroy();
	}
//ディレクターからAndroidでのActivityを終了させる
	public void invokedirectorEnd()
    {
    	// The native directorEnd is private, so the game side reaches it through these public
    	// wrappers.
    	this.directorEnd();
    }
//onBackキーが押された場合の処理
	public void invokenativeBackAction()
    {
    	this.nativeBackAction();
    }
//サウンドを一時的に停止するする処理
	public void invokeNativeStopSound()
    {
    	// The flag is set before the native call so hide_more_view knows playback must be resumed.
    	stop_sound = true;
    	this.nativeStopSound();
    }
//サウンドのストップを解除する処理
	public void invokeNativePlaySound()
    {
    	// Clearing the flag here keeps a second hide_more_view from calling play again.
    	stop_sound = false;
    	this.nativePlaySound();
    }
//Ndkで呼び出す処理を関連付け
	private native void directorEnd();
	private native int nativeAdd(final int x,final int y);
	private native void nativeBackAction();
	private native void nativeStopSound();
	private native void nativePlaySound();
//デバイス設定関連の読み書き処理
	public void setLocalizacionLanguage(){
		this.nativeAdd(1, 2);
	}
//ホストページへ遷移する
	public void make_intent(String url) {
		// Routes by substring, checked in this order. A URL containing "playvideo=true" goes to an
		// external video player even if it also contains "linkview=more". "linkview=more" opens
		// the in-app more page. Anything else is handed to an external viewer.
		if(url.contains("playvideo=true")){
			Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setDataAndType(Uri.parse(url), "video/*");
		    // NEW_TASK lets the target start outside this activity's task; CLEAR_TOP clears
		    // activities above an existing instance of it.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    myActivity.startActivity(intent);
		}else if(url.contains("linkview=more")){
			myActivity.show_more_view(url);
		}else{
		    Intent intent = new Intent(Intent.ACTION_VIEW,
		            Uri.parse(url));
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intent);
		}
	}

//アプリアクティブに
	public void onResume(){
		super.onResume();
		
		// Runs before load_data. onResume is on the UI thread, so hide_more_view's runnable
		// executes at once and the previous stage is restored first.
		if(moreWebView_close_when_resumed == true){
			moreWebView_close_when_resumed = false;
			myActivity.hide_more_view();
		}
		
		// Re-fetches the config so server-side changes apply on return. Existing panels reload,
		// and the banner gets a fresh request.
		myActivity.load_data();
		
		if(iconWebView != null){
			iconWebView.reload();
		}
		if(adWebView != null){
			adWebView.reload();
		}
		if(helpWebView != null){
			helpWebView.reload();
		}
		if(endWebView != null){
			endWebView.reload();
		}
		
		if(adView != null){
			adView.loadAd(new AdRequest());
		}
	}
	
	/**
	 * Returns "hided" and closes the more page when it is the current stage, otherwise "noAction",
	 * so the game side can tell whether a back press was used up.
	 */
	public static String checkIsOpenMoreView(){
		String isopen = "noAction";
		if(nowstage == "more"){
			myActivity.hide_more_view();
			isopen = "hided";
		}
		
		return isopen;
	}
	
// アプリから離れた時はプロセスを終了する
    @Override
    public void onUserLeaveHint() {
    	// Ends the whole process whenever the user leaves, so all static state starts over on the
    	// next launch.
    	int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    	
    }
    
    /**
     * Asks the package manager for the package; a NameNotFoundException means it isn't installed
     * and the result stays false.
     */
    private static boolean appInstalledOrNot(String uri){
    	PackageManager pm = myActivity.getPackageManager();
    	boolean app_installed = false;
    	try {
    		pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
    		app_installed = true;
    	} catch (PackageManager.NameNotFoundException e) {
    	}
    	return app_installed;
    }
    
    public void show_ranking(){
    	runOnUiThread(new Runnable() {
			public void run() {
			}
        });
    }
    
    /**
     * Posted to the UI thread because the dialog must be built there. "Yes" opens this app's store
     * listing by package name; "no" just dismisses.
     */
    public void ask_review(){
    	runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(myActivity);
				dialog.setMessage(R.string.askreview);
				dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=" + myActivity.getPackageName()));
						startActivity(intent);
					}
				});
				dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which) {
					}
				});
				dialog.show();
			}
        });
    }
    
    public void show_tweet(String msg){
    	runOnUiThread(new Runnable() {
			public void run() {
				String plang;
				// Japanese locales map to "jp" and every other language to "en".
				if(Locale.getDefault().getLanguage().equals("ja")){
					plang = "jp";
				}else{
					plang = "en";
				}
				
				/*パッケージ名の3番目をアプリ名として使う*/
				String pname = "";
				String[] pnameArray = myActivity.getPackageName().split("\\.");
				// Only a three-part package name gives an app name. For example
				// net.peldavio.iraira2 gives "iraira2"; any other segment count leaves pname empty
				// and the link has an empty path part.
				if(pnameArray.length == 3){
					pname = pnameArray[2];
				}
				
				String ms = msg + " http://app-maker.example/app/" + pname + "/" + plang + "/ \n";
				
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				shareIntent.putExtra(Intent.EXTRA_TEXT, ms);
				// A chooser lets the user pick any app that accepts plain-text shares.
				myActivity.startActivity(Intent.createChooser(shareIntent, ""));
			}
        });
    }
    
    /**
     * Builds "id=<package>&version=<versionName>&lang=<language>". It is prefixed with "?" to
     * start a query, or "&" to append to a URL that already has one. If the package lookup fails,
     * packageName is already set but version and lang stay empty.
     */
    public static String get_query(boolean with_questionMark){
    	String get_query = "";
    	
		String version = "";
		String packageName = "";
		String lang = "";
	    PackageManager packageManager = myActivity.getPackageManager();
	    try {
	    	/*id属性取得*/
	    	packageName = myActivity.getPackageName();
	    	/*version属性取得*/
	        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        version = packageInfo.versionName;
	        /*lang属性取得*/
	        lang = Locale.getDefault().getLanguage();
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
		
		get_query = "id=" + packageName + "&version=" + version + "&lang=" + lang;
		
		Log.e("get_query", "?" + get_query);
		
    	if(with_questionMark == true){
    		return "?" + get_query;
    	}else{
    		return "&" + get_query;
    	}
    }
	
	/**
	 * Returns an empty string when the package lookup fails.
	 */
	public static String get_version(){
		String version = "";
	    PackageManager packageManager = myActivity.getPackageManager();
	    try {
	        PackageInfo packageInfo = packageManager.getPackageInfo(myActivity.getPackageName(), PackageManager.GET_ACTIVITIES);
	        version = packageInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
		return version;
	}
	
	/**
	 * Raw value from the config page; empty until showHTML sees a show_ranking key.
	 */
	public static String get_show_ranking(){
		return show_ranking;
	}
	
	/**
	 * Each combinator below posts the hides before the show. The posts run in order, so the shown
	 * panel is always left visible.
	 */
	public void showIconView(){
		hide_ad_view();
		hide_help_view();
		hide_Admob();
		hide_end_view();
		show_icon_view();
	}
	/**
	 * The only combinators that leave two panels visible are this one (icon with banner) and
	 * showIconAndAdView (icon with web ad).
	 */
	public void showIconAndAdmobView(){
		hide_ad_view();
		hide_help_view();
		show_Admob();
		hide_end_view();
		show_icon_view();
	}
	public void showIconAndAdView(){
		show_ad_view();
		hide_help_view();
		hide_Admob();
		hide_end_view();
		show_icon_view();
	}
	public void showAdView(){
		hide_icon_view();
		hide_help_view();
		hide_Admob();
		hide_end_view();
		show_ad_view();
	}
	public void showAdmobView(){
		hide_icon_view();
		hide_help_view();
		hide_ad_view();
		hide_end_view();
		show_Admob();
	}
	public void showHelpView(){
		hide_icon_view();
		hide_ad_view();
		hide_Admob();
		hide_end_view();
		show_help_view();
	}
	public void showEndView(){
		hide_icon_view();
		hide_ad_view();
		hide_Admob();
		hide_help_view();
		show_end_view();
	}
	/**
	 * Hides every bottom panel and the banner but leaves the more page alone.
	 */
	public void hideAllView(){
		hide_ad_view();
		hide_icon_view();
		hide_Admob();
		hide_help_view();
		hide_end_view();
	}
	
	/**
	 * Records the stage and applies its ad setting. "how" maps to help_scene_ad. Any other unknown
	 * stage leaves adSetting empty and falls to hideAllView. For example, game_scene_ad "ad_r"
	 * sets reload_ad and calls showAdView, which reloads the web ad once.
	 */
	public static void change_stage(String stagename){
		nowstage = stagename;
		
		String adSetting = "";
		
		/*値なしの初期設定をセット*/
		if(stagename.equals("start")){
			adSetting = start_scene_ad;
		}
		if(stagename.equals("game")){
			adSetting = game_scene_ad;
		}
		if(stagename.equals("how")){
			adSetting = help_scene_ad;
		}
		if(stagename.equals("more")){
			adSetting = more_scene_ad;
		}
		if(stagename.equals("end")){
			adSetting = end_scene_ad;
		}
		
		// Reload flags are set before the show is called, because the show's runnable reads and
		// clears them.
		if(adSetting.equals("icon") || adSetting.equals("icon_r")){
			if(adSetting.equals("icon_r")){
				reload_icon = true;
			}
			myActivity.showIconView();
		}else if(adSetting.equals("ad") || adSetting.equals("ad_r")){
			if(adSetting.equals("ad_r")){
				reload_ad = true;
			}
			myActivity.showAdView();
		}else if(adSetting.equals("adicon")){
			myActivity.showIconAndAdView();
		}else if(adSetting.equals("admobicon")){
			myActivity.showIconAndAdmobView();
		}else if(adSetting.equals("admob") || adSetting.equals("admob_r")){
			if(adSetting.equals("admob_r")){
				reload_admob = true;
			}
			myActivity.showAdmobView();
		}else if(adSetting.equals("help") || adSetting.equals("help_r")){
			if(adSetting.equals("help_r")){
				reload_help = true;
			}
			myActivity.showHelpView();
		}else if(adSetting.equals("end") || adSetting.equals("end_r")){
			if(adSetting.equals("end_r")){
				reload_end = true;
			}
			myActivity.showEndView();
		}else{
			myActivity.hideAllView();
		}
	}
	public static void showMoreView(){
		myActivity._showMoreView();
	}
	/**
	 * An empty moreview_url means the config hasn't supplied it yet, so the user sees a
	 * network-error toast. Otherwise the URL goes through make_intent's routing with an "&" query.
	 */
	public void _showMoreView() {
		runOnUiThread(new Runnable() {
        	public void run() {
        		if("".equals(moreview_url)){
        			Toast.makeText(myActivity, R.string.networkerror,
        					Toast.LENGTH_LONG).show();
        		}else{
        			myActivity.make_intent(moreview_url + get_query(false));
        		}
        	}
        });
	}
	public static void tweet(String msg){
		myActivity.show_tweet(msg);
	}
	public static void askReview(){
		myActivity.ask_review();
	}
	public static void ranking(){
		myActivity.show_ranking();
	}
	
	/**
	 * The first call builds the hidden config view; later calls only reload it. Each load then
	 * runs onPageFinished again and refreshes every setting.
	 */
	public void load_data(){
		runOnUiThread(new Runnable() {
			public void run() {
				//WebViewを生成
				if(dataWebView != null){
					dataWebView.reload();
				}else{
					dataWebView = new WebView(myActivity);
					
					// Caching is off so each reload fetches the current config rather than a
					// stored copy.
					dataWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					dataWebView.getSettings().setAppCacheEnabled(false);
					dataWebView.getSettings().setJavaScriptEnabled( true );
					
					// Registered as "HtmlViewer" before the page loads, so the injected JavaScript
					// can call the bridge methods.
					dataWebView.addJavascriptInterface(new MyJavaScriptInterface(this), "HtmlViewer");
					//URLの選択
					dataWebView.loadUrl(dataview_url + get_query(true));

					//リンクをタップしたときに標準ブラウザを起動させない
					dataWebView.setWebViewClient( new WebViewClient(){
						@Override
		                public void onPageFinished(WebView view, String url){
							/*各画面に渡すURL取得*/
							view.loadUrl("javascript:window.HtmlViewer.loadurl_icon" +
							"(document.getElementsByName('url_icon')[0].content" +
							");");
							view.loadUrl("javascript:window.HtmlViewer.loadurl_ad" +
								"(document.getElementsByName('url_ad')[0].content" +
								");");
							view.loadUrl("javascript:window.HtmlViewer.loadurl_end" +
								"(document.getElementsByName('url_end')[0].content" +
								");");
							view.loadUrl("javascript:window.HtmlViewer.loadurl_help" +
								"(document.getElementsByName('url_help')[0].content" +
								");");
							view.loadUrl("javascript:window.HtmlViewer.loadurl_more" +
								"(document.getElementsByName('url_more')[0].content" +
								");");
							view.loadUrl("javascript:window.HtmlViewer.showHTML" +
							"(document.getElementsByName('" + myActivity.getPackageName() + "')[0].content" +
							");");
			            }
						@Override
						public void onReceivedError(WebView _view, int errorCod, String description, String failingUrl) {
							_view.setVisibility(View.INVISIBLE);
						}
					    // Returning true stops every navigation inside the config view, so taps
					    // never leave the config page.
					    public boolean shouldOverrideUrlLoading(WebView _View, String _Url) {
					    	//このメソッドを記述することで標準ブラウザを起動させない
					        return true;
					    }
					});
					
				}
			}
        });
	}
	
	public void show_Admob(){
		runOnUiThread(new Runnable() {
			public void run() {
				// The banner is a fixed 50 dp; at density 1.5 that is 75 px.
				float scale = getContext().getResources().getDisplayMetrics().density;
                int adHeight = (int)(50 * scale);
				if(adView != null){
					adView.setVisibility(View.VISIBLE);
					// An existing banner is only made visible. It fetches a new ad only when
					// change_stage set reload_admob for an "admob_r" setting.
					if(reload_admob == true){
						adView.loadAd(new AdRequest());
					}
					reload_admob = false;
				}else{
					// Create the adView
		        	 adView = new AdView(myActivity, AdSize.BANNER, admob_id);

		        		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
		        				iraira2.this.getWindowManager().getDefaultDisplay().getWidth(),
		        				iraira2.this.getWindowManager().getDefaultDisplay().getHeight() + iraira2.this.getWindowManager().getDefaultDisplay().getHeight() - adHeight);
		    	        
		    	        myActivity.addContentView(adView, params);
		    	        

					// Initiate a generic request to load it with an ad
					adView.loadAd(new AdRequest());
				}
			}
        });
	}
	
	/**
	 * Only hides the banner; the view and its ad stay loaded for the next show.
	 */
	public void hide_Admob(){
		runOnUiThread(new Runnable() {
			public void run() {
				if(adView != null){
					adView.setVisibility(View.INVISIBLE);
				}
			}
        });
	}
	
	public void show_more_view(String url){
		runOnUiThread(new Runnable() {
			@SuppressLint("ResourceAsColor")
			public void run() {
				// Saves the stage to return to, unless the more page is already open.
				if(!"more".equals(nowstage)){
					stageBeforeMorePage = nowstage;
				}
				// Applies the more scene's own panel setting. This runs on the UI thread, so the
				// nested show and hide runnables execute immediately.
				change_stage("more");
		    	
		    	WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		    	
		    	// Flags carried in the URL's query text pause game sound and ask for the page to
		    	// close on resume.
		    	if(url.contains("soundoff=true")){
		    		myActivity.invokeNativeStopSound();
		    	}
		    	if(url.contains("close_when_resumed=true")){
		    		moreWebView_close_when_resumed = true;
		    	}
		    	
		    	// Reuse path: the layout and button are shown again, the view is sized to the full
		    	// display, and the new URL is loaded.
		    	if(moreLayout != null){
		    		moreLayout.setVisibility(View.VISIBLE);
		    		btLayout.setVisibility(View.VISIBLE);
		    		
					android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)moreWebView.getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.topMargin = 0;
					layoutParams.width = wm.getDefaultDisplay().getWidth();
					layoutParams.height = wm.getDefaultDisplay().getHeight();
					moreWebView.setLayoutParams(layoutParams);
		    		
					moreWebView.loadUrl(url);
		    	}else{
		    		// LayoutParamsの設定
		    		moreLayout = new LinearLayout(myActivity);
		    		myActivity.addContentView(moreLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		    		moreWebView = new WebView(myActivity);
		    		
		    	 // WebChromeClientを設定します。
		    	 MyWebChromeClient mWebChromeClient = new MyWebChromeClient(); 
		    	 moreWebView.setWebChromeClient(mWebChromeClient);

		    	 // Javascriptを有効に
		    	 moreWebView.getSettings().setJavaScriptEnabled(true);
		    	 
		    	 // プラグインを有効に
		    	 moreWebView.getSettings().setPluginsEnabled(true);
		    	 
		    	// WebViewをActivity上に追加し、表示します。
		    	 moreLayout.addView(moreWebView);
		    	 
		    	 // スクロールバー非表示
		    	 moreWebView.setVerticalScrollBarEnabled(false);
		    	 
		    	// WebViewのJavaScriptを有効にします。
		    	 moreWebView.getSettings().setJavaScriptEnabled(true);

		    	 // 表示するURLを指定します。
		    	 moreWebView.loadUrl(url);
		    	 
		    	//プログレスダイアログ
		    	 final ProgressDialog loading = new ProgressDialog(myActivity);
		    	 loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		    	 // Shows a spinner from page start to page finish. Every link goes through
		    	 // make_intent, so "linkview=more" links load in this same view and other links
		    	 // leave the app.
		    	 moreWebView.setWebViewClient(new WebViewClient() {
		    		 public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    			 loading.show();
		    		 }
		    		 public void onPageFinished(WebView view, String url) {
		    			 if (loading.isShowing()) {
		    				 loading.dismiss();
		    			 }
		    		 }
		    		 public void onReceivedError(WebView _view, int errorCod, String description, String failingUrl) {
		    			Toast.makeText(myActivity, R.string.networkerror,
		    					Toast.LENGTH_LONG).show();
		    		 }
		    	 
		    		 public boolean shouldOverrideUrlLoading(WebView _View, String _Url) {
		    			 //WebView上のリンクをクリックし、新しいページが読み込まれる直前に呼ばれます。
		    			 //戻り値をtrueにした場合はWebViewでの読み込みが行われません。
		    			 myActivity.make_intent(_Url);
		    			 return true;
		    	 	}
		    	 });
        	     backBt = new ImageButton(myActivity);
        	     backBt.setImageResource(R.drawable.webview_close_bt);
        	     backBt.setBackgroundColor(android.R.color.transparent);
        	     
        	     btLayout = new LinearLayout(myActivity);
        	     btLayout.setGravity(Gravity.RIGHT);
        	     btLayout.addView(backBt, new LinearLayout.LayoutParams(
	    					 LinearLayout.LayoutParams.WRAP_CONTENT,
	    		             LinearLayout.LayoutParams.WRAP_CONTENT));
        	     
        	     // btLayout is added after moreLayout, so the close button is drawn on top of the
        	     // web page.
        	     myActivity.addContentView(btLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        	     
        	     backBt.setOnClickListener(new View.OnClickListener() {
        	             @Override
        	             public void onClick(View v) {
        	            	 hide_more_view();
        	             }
        	     });
					// Read after addView, because the WebView has layout params only once its
					// LinearLayout parent has added it; that is also why the cast is valid.
					android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)moreWebView.getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.topMargin = 0;
					layoutParams.width = wm.getDefaultDisplay().getWidth();
					layoutParams.height = wm.getDefaultDisplay().getHeight();
					moreWebView.setLayoutParams(layoutParams);
					
					moreWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					moreWebView.getSettings().setAppCacheEnabled(false);
		    	}
			}
        });
	}
	public void show_end_view(){
		runOnUiThread(new Runnable() {
			public void run() {
		    	WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		    	float scale = getContext().getResources().getDisplayMetrics().density;
                // The panel sits at the bottom of the display. For example, a display 800 px high
                // with endViewHeight 100 at density 1.5 gives adHeight 150 and topMargin 650.
                int adHeight = (int)(endViewHeight * scale);
		    	if(endLayout != null){
		    		endLayout.setVisibility(View.VISIBLE);
		    		
					android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)endWebView.getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.topMargin = wm.getDefaultDisplay().getHeight() - adHeight;
					layoutParams.width = wm.getDefaultDisplay().getWidth();
					layoutParams.height = adHeight;
					endWebView.setLayoutParams(layoutParams);
					
					// Reload happens only when change_stage asked for it with "end_r"; the flag is
					// cleared either way.
					if(reload_end == true){
						endWebView.reload();
					}
					reload_end = false;
		    	}else{
		    		// LayoutParamsの設定
		    		endLayout = new LinearLayout(myActivity);
		    		myActivity.addContentView(endLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		    		endWebView = new WebView(myActivity);
		    		
		    	 // WebChromeClientを設定します。
		    	 MyWebChromeClient mWebChromeClient = new MyWebChromeClient(); 
		    	 endWebView.setWebChromeClient(mWebChromeClient);

		    	 // WebViewをActivity上に追加し、表示します。
		    	 endLayout.addView(endWebView);
		    	 
		    	 // スクロールバー非表示
		    	 endWebView.setVerticalScrollBarEnabled(false);
		    	 endWebView.setScrollContainer(false);
		    	 
		    	// WebViewのJavaScriptを有効にします。
		    	 endWebView.getSettings().setJavaScriptEnabled(true);

		    	 // 表示するURLを指定します。
		    	 endWebView.loadUrl(endview_url + get_query(true));
		    	 
		    	 endWebView.setWebViewClient(new WebViewClient() {
		    		 public void onPageFinished(WebView _view, String url) {
		    			
		    		 }
		    		 // A load error hides the whole panel layout; it stays hidden until
		    		 // change_stage shows the end panel again.
		    		 public void onReceivedError(WebView _view, int errorCod, String description, String failingUrl) {
		    			 endLayout.setVisibility(View.INVISIBLE);
		    		 }
		    	 
		    		 public boolean shouldOverrideUrlLoading(WebView _View, String _Url) {
		    			 //WebView上のリンクをクリックし、新しいページが読み込まれる直前に呼ばれます。
		    			 //戻り値をtrueにした場合はWebViewでの読み込みが行われません。
		    			 myActivity.make_intent(_Url);
		    			 return true;
		    	 	}
		    	 });
		    	 
					android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)endWebView.getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.topMargin = wm.getDefaultDisplay().getHeight() - adHeight;
					layoutParams.width = wm.getDefaultDisplay().getWidth();
					layoutParams.height = adHeight;
					endWebView.setLayoutParams(layoutParams);
					// Transparent so the game shows through any area the page leaves unpainted.
					endWebView.setBackgroundColor(Color.TRANSPARENT);
					
					endWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					endWebView.getSettings().setAppCacheEnabled(false);
		    	}
			}
        });
	}
	/**
	 * Same bottom-anchored panel as show_end_view, sized from helpViewHeight.
	 */
	public void show_help_view(){
		runOnUiThread(new Runnable() {
			public void run() {
		    	WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		    	float scale = getContext().getResources().getDisplayMetrics().density;
                int adHeight = (int)(helpViewHeight * scale);
		    	if(helpLayout != null){
		    		helpLayout.setVisibility(View.VISIBLE);
		    		
					android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)helpWebView.getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.topMargin = wm.getDefaultDisplay().getHeight() - adHeight;
					layoutParams.width = wm.getDefaultDisplay().getWidth();
					layoutParams.height = adHeight;
					helpWebView.setLayoutParams(layoutParams);
					
					if(reload_help == true){
						helpWebView.reload();
					}
					reload_help = false;
		    	}else{
		    		// LayoutParamsの設定
		    		helpLayout = new LinearLayout(myActivity);
		    		myActivity.addContentView(helpLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		    		helpWebView = new WebView(myActivity);
		    		
		    	 // WebChromeClientを設定します。
		    	 MyWebChromeClient mWebChromeClient = new MyWebChromeClient(); 
		    	 helpWebView.setWebChromeClient(mWebChromeClient);

		    	 // WebViewをActivity上に追加し、表示します。
		    	 helpLayout.addView(helpWebView);
		    	 
		    	 // スクロールバー非表示
		    	 helpWebView.setVerticalScrollBarEnabled(false);
		    	 helpWebView.setScrollContainer(false);
		    	 
		    	// WebViewのJavaScriptを有効にします。
		    	 helpWebView.getSettings().setJavaScriptEnabled(true);

		    	 // 表示するURLを指定します。
		    	 helpWebView.loadUrl(helpview_url + get_query(true));
		    	 
		    	 helpWebView.setWebViewClient(new WebViewClient() {
		    		 public void onPageFinished(WebView _view, String url) {
		    			 
		    		 }
		    		 public void onReceivedError(WebView _view, int errorCod, String description, String failingUrl) {
		    			 helpLayout.setVisibility(View.INVISIBLE);
		    		 }
		    	 
		    		 // Unlike the other panels, links here skip make_intent, so "linkview=more"
		    		 // and "playvideo=true" links are not routed specially and no task flags are
		    		 // set.
		    		 public boolean shouldOverrideUrlLoading(WebView _View, String _Url) {
		    			 //WebView上のリンクをクリックし、新しいページが読み込まれる直前に呼ばれます。
		    			 //戻り値をtrueにした場合はWebViewでの読み込みが行われません。
		    			 Intent intent = new Intent(Intent.ACTION_VIEW,
		    			            Uri.parse(_Url));
		    			 startActivity(intent);
		    			 return true;
		    	 	}
		    	 });
		    	 
					android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)helpWebView.getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.topMargin = wm.getDefaultDisplay().getHeight() - adHeight;
					layoutParams.width = wm.getDefaultDisplay().getWidth();
					layoutParams.height = adHeight;
					helpWebView.setLayoutParams(layoutParams);
					helpWebView.setBackgroundColor(Color.TRANSPARENT);
					
					helpWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					helpWebView.getSettings().setAppCacheEnabled(false);
		    	}
			}
        });
	}
	
	/**
	 * Same bottom-anchored panel as show_end_view, sized from iconViewHeight and reloaded only for
	 * "icon_r".
	 */
	public void show_icon_view(){
		runOnUiThread(new Runnable() {
			public void run() {
		    	WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		    	float scale = getContext().getResources().getDisplayMetrics().density;
                int adHeight = (int)(iconViewHeight * scale);
		    	if(iconLayout != null){
		    		iconLayout.setVisibility(View.VISIBLE);
		    		
					android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)iconWebView.getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.topMargin = wm.getDefaultDisplay().getHeight() - adHeight;
					layoutParams.width = wm.getDefaultDisplay().getWidth();
					layoutParams.height = adHeight;
					iconWebView.setLayoutParams(layoutParams);
					
					if(reload_icon == true){
						iconWebView.reload();
					}
					reload_icon = false;
		    	}else{
		    		// LayoutParamsの設定
		    		iconLayout = new LinearLayout(myActivity);
		    		myActivity.addContentView(iconLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		    		iconWebView = new WebView(myActivity);
		    		
		    	 // WebChromeClientを設定します。
		    	 MyWebChromeClient mWebChromeClient = new MyWebChromeClient(); 
		    	 iconWebView.setWebChromeClient(mWebChromeClient);

		    	 // WebViewをActivity上に追加し、表示します。
		    	 iconLayout.addView(iconWebView);
		    	 
		    	 // スクロールバー非表示
		    	 iconWebView.setVerticalScrollBarEnabled(false);
		    	 iconWebView.setScrollContainer(false);
		    	 
		    	// WebViewのJavaScriptを有効にします。
		    	 iconWebView.getSettings().setJavaScriptEnabled(true);

		    	 // 表示するURLを指定します。
		    	 iconWebView.loadUrl(iconview_url + get_query(true));
		    	 
		    	 iconWebView.setWebViewClient(new WebViewClient() {
		    		 public void onPageFinished(WebView _view, String url) {
		    			 
		    		 }
		    		 public void onReceivedError(WebView _view, int errorCod, String description, String failingUrl) {
		    			 iconLayout.setVisibility(View.INVISIBLE);
		    		 }
		    	 
		    		 public boolean shouldOverrideUrlLoading(WebView _View, String _Url) {
		    			 //WebView上のリンクをクリックし、新しいページが読み込まれる直前に呼ばれます。
		    			 //戻り値をtrueにした場合はWebViewでの読み込みが行われません。
		    			 myActivity.make_intent(_Url);
		    			 return true;
		    	 	}
		    	 });
		    	 
					android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)iconWebView.getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.topMargin = wm.getDefaultDisplay().getHeight() - adHeight;
					layoutParams.width = wm.getDefaultDisplay().getWidth();
					layoutParams.height = adHeight;
					iconWebView.setLayoutParams(layoutParams);
					iconWebView.setBackgroundColor(Color.TRANSPARENT);
					
					iconWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					iconWebView.getSettings().setAppCacheEnabled(false);
		    	}
			}
        });
	}
	
	public void show_ad_view(){
		runOnUiThread(new Runnable() {
			public void run() {
		    	WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		    	float scale = getContext().getResources().getDisplayMetrics().density;
                // Like the banner, the web ad uses a fixed 50 dp height rather than a configured
                // one.
                int adHeight = (int)(50 * scale);
		    	if(adLayout != null){
		    		adLayout.setVisibility(View.VISIBLE);
		    		
					android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)adWebView.getLayoutParams();
					// The reuse path sets only the top margin, width and height; the left margin
					// stays as first set.
					layoutParams.topMargin = wm.getDefaultDisplay().getHeight() - adHeight;
					layoutParams.width = wm.getDefaultDisplay().getWidth();
					layoutParams.height = adHeight;
					adWebView.setLayoutParams(layoutParams);
					
					if(reload_ad == true){
						adWebView.reload();
					}
					reload_ad = false;
		    	}else{
		    		// LayoutParamsの設定
		    		adLayout = new LinearLayout(myActivity);
		    		myActivity.addContentView(adLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		    		adWebView = new WebView(myActivity);
		    		
		    	 // WebChromeClientを設定します。
		    	 MyWebChromeClient mWebChromeClient = new MyWebChromeClient(); 
		    	 adWebView.setWebChromeClient(mWebChromeClient);

		    	 // WebViewをActivity上に追加し、表示します。
		    	 adLayout.addView(adWebView);
		    	 
		    	 // スクロールバー非表示
		    	 adWebView.setVerticalScrollBarEnabled(false);
		    	 
		    	// WebViewのJavaScriptを有効にします。
		    	 adWebView.getSettings().setJavaScriptEnabled(true);

		    	 // 表示するURLを指定します。
		    	 adWebView.loadUrl(adview_url + get_query(true));
		    	 
		    	 //タッチイベントはそのままWebViewに渡す
		    	 adWebView.setOnTouchListener(new View.OnTouchListener() {
		                public boolean onTouch(View arg0, MotionEvent arg1) {
		                    return false;
		                }
		             });
		    	 
		    	 adWebView.setWebViewClient(new WebViewClient() {
		    		 public void onPageFinished(WebView _view, String url) {
		    			 
		    		 }
		    		 public void onReceivedError(WebView _view, int errorCod, String description, String failingUrl) {
		    			 adLayout.setVisibility(View.INVISIBLE);
		    		 }
		    	 
		    		 public boolean shouldOverrideUrlLoading(WebView _View, String _Url) {
		    			 //WebView上のリンクをクリックし、新しいページが読み込まれる直前に呼ばれます。
		    			 //戻り値をtrueにした場合はWebViewでの読み込みが行われません。
		    			 myActivity.make_intent(_Url);
		    			 return true;
		    	 	}
		    	 });
		    	 
					android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)adWebView.getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.topMargin = wm.getDefaultDisplay().getHeight() - adHeight;
					layoutParams.width = wm.getDefaultDisplay().getWidth();
					layoutParams.height = adHeight;
					adWebView.setLayoutParams(layoutParams);
					adWebView.setBackgroundColor(Color.TRANSPARENT);
					
					adWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					adWebView.getSettings().setAppCacheEnabled(false);
		    	}
			}
        });
	}
	
	public void hide_more_view(){
		runOnUiThread(new Runnable() {
			public void run() {
				// Re-applies the saved stage's panel setting before hiding the page; this is
				// called from the close button, onResume and checkIsOpenMoreView.
				change_stage(stageBeforeMorePage);
				// Sound resumes only if it was paused by invokeNativeStopSound, such as through
				// "soundoff=true".
				if(stop_sound == true){
					myActivity.invokeNativePlaySound();
				}
		    	// The page is only hidden, not destroyed, so the next show_more_view reuses it.
		    	if(moreLayout != null){
		    		moreLayout.setVisibility(View.INVISIBLE);
		    		btLayout.setVisibility(View.INVISIBLE);
		    	}
			}
        });
	}
	public void hide_help_view(){
		runOnUiThread(new Runnable() {
			public void run() {
		    	if(helpLayout != null){
		    		helpLayout.setVisibility(View.INVISIBLE);
		    	}
			}
        });
	}
	public void hide_end_view(){
		runOnUiThread(new Runnable() {
			public void run() {
		    	if(endLayout != null){
		    		endLayout.setVisibility(View.INVISIBLE);
		    	}
			}
        });
	}
	public void hide_icon_view(){
		runOnUiThread(new Runnable() {
			public void run() {
		    	if(iconLayout != null){
		    		iconLayout.setVisibility(View.INVISIBLE);
		    	}
			}
        });
	}
	public void hide_ad_view(){
		runOnUiThread(new Runnable() {
			public void run() {
		    	if(adLayout != null){
		    		adLayout.setVisibility(View.INVISIBLE);
		    	}
			}
        });
	}

	/**
	 * Used by every panel and the more page. When a page enters full-screen video, playback is
	 * handed to an external player.
	 */
	private class MyWebChromeClient extends WebChromeClient {
	    @Override
	    public void onShowCustomView(final View view, final CustomViewCallback callback) {

	        super.onShowCustomView(view, callback);

	        // 動画の再生は外部アプリに任せる
	        if (view instanceof FrameLayout) {
	            FrameLayout frame = (FrameLayout)view;
	            // Reads VideoView's private mUri field by reflection to get the video address. Any
	            // exception, such as a missing field, is swallowed and nothing is launched.
	            if (frame.getFocusedChild() instanceof VideoView) {
	                VideoView customVideoView = (VideoView)frame.getFocusedChild();
	                Uri uri;
	                try {
	                    Field mUriField = VideoView.class.getDeclaredField("mUri");
	                    mUriField.setAccessible(true);
	                    uri = (Uri)mUriField.get(customVideoView);
	                    Intent intent = new Intent(Intent.ACTION_VIEW);
	                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    intent.setDataAndType(uri, "video/*");
	                    myActivity.startActivity(intent);
	                    // Posted instead of called directly so the custom view is dismissed after
	                    // onShowCustomView has returned.
	                    new Handler().post(new Runnable() {
							@Override
							public void run() {
		                        callback.onCustomViewHidden();
							}
	                    });
	                } catch(Exception e) {
	                }
	            }
	        }
	    }

	    protected void onCustomViewHidden() {

	    }
	}
	
	// アプリ起動中にデータを読み込むJavaScriptモジュール
	class MyJavaScriptInterface {

		private Runnable _runnable;

		MyJavaScriptInterface(Runnable runnable) {
			set_runnable(runnable);
		}
		@JavascriptInterface
		public void loadurl_icon(String urlst){
			iconview_url = urlst;
		}
		@JavascriptInterface
		public void loadurl_ad(String urlst){
			adview_url = urlst;
		}
		@JavascriptInterface
		public void loadurl_end(String urlst){
			endview_url = urlst;
		}
		@JavascriptInterface
		public void loadurl_help(String urlst){
			helpview_url = urlst;
		}
		@JavascriptInterface
		public void loadurl_more(String urlst){
			moreview_url = urlst;
		}
		
		@JavascriptInterface
		public void showHTML(String html){
            //各画面の広告種類、admobID、ビューの高さなどを読み込む
            String[] st = html.split("&",0);
            for(int i = 0; i < st.length; i++){
            	String[] stin = st[i].split("=",-1);
            	if(stin.length < 2){
            		continue;
            	}
            	
                if(stin[0].equals("start_scene_ad")){
                	start_scene_ad = stin[1];
                }
                if(stin[0].equals("game_scene_ad")){
                	game_scene_ad = stin[1];
                }
                if(stin[0].equals("help_scene_ad")){
                	help_scene_ad = stin[1];
                }
                if(stin[0].equals("end_scene_ad")){
                	end_scene_ad = stin[1];
                }
                if(stin[0].equals("more_scene_ad")){
                	more_scene_ad = stin[1];
                }
                if(stin[0].equals("admob_id")){
                	admob_id = stin[1];
                }
                if(stin[0].equals("show_ranking")){
                	show_ranking = stin[1];
                }
                
                if(stin[0].equals("iconview_height")){
                	// A non-numeric height is ignored and the previous value is kept.
                	try{
                		iconViewHeight = Integer.parseInt( stin[1]);
                	}catch (NumberFormatException e){
                	}
                }
                if(stin[0].equals("helpview_height")){
                	try{
                		helpViewHeight = Integer.parseInt( stin[1] );
                	}catch (NumberFormatException e){
                	}
                }
                if(stin[0].equals("endview_height")){
                	try{
                		endViewHeight = Integer.parseInt( stin[1] );
                	}catch (NumberFormatException e){
                	}
                }
            }
            
            // Re-applies the current scene with the new settings; at startup nowstage is "start",
            // so the start scene's panels appear once the config arrives.
            change_stage(nowstage);
		}
		
       public Runnable get_runnable() {
            return _runnable;
        }

       public void set_runnable(Runnable _runnable) {
            this._runnable = _runnable;
        }
	}
}
