/*
 * Shows a URL in a WebView that WebViewFragment creates, under a top bar in WebViewActivity or
 * inside any other host. The activity passes its extras to the fragment as arguments and sets the
 * top bar as the load listener for progress, titles and errors. The fragment loads every URL
 * through loadUrlWithHeads, which always adds an app version header and adds the login token only
 * for the app's own site. Links starting with "xmsj" go to AppSchemeBridge; when that request
 * returns RESULT_OK, the host activity is reopened on the current URL. Statistics page timing
 * starts once the first page title arrives.
 */
package com.garrinor.shijia.activity.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.pridalin.utils.DownloadHandler;
import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.push.AppSchemeBridge;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.views.ContainFrameLayout;

import java.util.HashMap;
import java.util.Locale;

public class WebViewActivity extends AppActivity {

	/**
	 * Keys for the intent extras, which become the fragment's arguments; the two shorter start
	 * overloads use the same literal strings.
	 */
	public static final String Extra_Url = "url";
	public static final String Extra_Title = "title";
	public static final String Extra_NoCache = "noCache";
	public static final String Extra_ZoomAble = "zoomAble";

	public static void start(Context context ,String url){
		context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
	}
	public static void start(Context context ,String url,String title){
		context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
	}
	public static void start(Context context ,String url ,String title,boolean isNoCache ,boolean zoomAble){
		context.startActivity(new Intent(context, WebViewActivity.class).putExtra(Extra_NoCache, isNoCache).putExtra(Extra_ZoomAble, zoomAble)
				.putExtra(Extra_Url, url).putExtra(Extra_Title, title));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The please-wait title stays until an intent title or the page's own title replaces it.
		TopBarContain topBar = new TopBarContain(this).setTitle(R.string.Commons_PleaseWait).setContentView(new ContainFrameLayout(this)).setLeftBack();
		String title = getIntent().getStringExtra(Extra_Title);
		if (!TextUtils.isEmpty(title)) {
			topBar.setTitle(title);
		}

		WebViewFragment fragment = new WebViewFragment();
		fragment.setArguments(getIntent().getExtras());
		fragment.setProgressTitleListener(topBar);
		getSupportFragmentManager().beginTransaction().replace(R.id.contain, fragment).commit();
		// commit only schedules the transaction, so the fragment goes into R.id.contain after the
		// top bar has been set as content.
		setContentView(topBar);
	}
	
	public static class WebViewFragment extends AppFragment {

		/**
		 * Passed to AppSchemeBridge and checked again in onActivityResult.
		 */
		private static final int Request_AppScheme = 1;
		WebView webView;
		WebLoadListener loadListener;

		/**
		 * Only title and url are set, so zoom and no-cache read as false.
		 */
		public static WebViewFragment createInstance(String title,String url){
			WebViewFragment fragment = new WebViewFragment();
			fragment.setArguments(new Intent().putExtra(WebViewActivity.Extra_Title, title).putExtra(WebViewActivity.Extra_Url, url).getExtras());
			return fragment;
		}
		
		public WebView getWebView() {
			return webView;
		}
		public void setLoadListener(WebLoadListener loadListener) {
			this.loadListener = loadListener;
		}
		/**设置标题*/
		public void setProgressTitleListener(final TopBarContain topBarContain){
			// Replaces any listener set before, so each fragment has a single listener.
			setLoadListener(new WebLoadListener() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					topBarContain.setProgressSmooth(newProgress);
				}

				@Override
				public void onReceivedTitle(WebView view, String title) {
					topBarContain.setTitle(title);
				}

				@Override
				public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
					// Kept before the fail view replaces it, so a retry can put the page back.
					final View contentView = topBarContain.getContentView();
					topBarContain.setContentViewLoadFail(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadUrlWithHeads(failingUrl);
							topBarContain.setContentView(contentView);
						}
					});
				}
			});
		}
		
		/**
		 * Needs webView, so it works only after onCreateView. An empty URL falls back to the
		 * app_site string.
		 */
		public void loadUrlWithHeads(String url) {
			if( TextUtils.isEmpty(url) )
				url =  getString(R.string.app_site);
			String token = AccountHelp.getLoggedToken();
			HashMap<String, String> heads = new HashMap<String,String>();
			if (!TextUtils.isEmpty(token) && isAppSiteUrl(url)) {
				heads.put("token", token);
			}
			heads.put("appVersion", MyApp.getVersionNameFormat());
			webView.loadUrl(url,heads);

		}

		/**
		 * Case-insensitive host match: if app_site's host is a.b, then a.b and m.a.b match, but
		 * xa.b does not, because the suffix must start with a dot. A URL with no host on either
		 * side gives false.
		 */
		private boolean isAppSiteUrl(String url) {
			String siteHost = Uri.parse(getString(R.string.app_site)).getHost();
			String host = Uri.parse(url).getHost();
			if (TextUtils.isEmpty(siteHost) || TextUtils.isEmpty(host)) {
				return false;
			}
			siteHost = siteHost.toLowerCase(Locale.US);
			host = host.toLowerCase(Locale.US);
			return host.equals(siteHost) || host.endsWith("." + siteHost);
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// If the view is created again, the earlier WebView is destroyed before it is
			// replaced.
			if( webView != null ){
				webView.destroy();
			}
			webView = new WebView(context);
			WebSettings s = webView.getSettings();
			s.setJavaScriptEnabled(true);
			s.setUseWideViewPort(true);
			CookieSyncManager.createInstance(context);
			CookieManager.getInstance().setAcceptCookie(true);
			// Zoom is on only when the extra is true; pinch zoom works, and on API 11 and later
			// the on-screen zoom buttons are hidden.
			if (getArguments().getBoolean(Extra_ZoomAble)) {
				s.setSupportZoom(true);
				s.setBuiltInZoomControls(true);
				if (Build.VERSION.SDK_INT>=11) {
					s.setDisplayZoomControls(false);
				}
				s.setSupportMultipleWindows(false);
			}
			if (getArguments().getBoolean(Extra_NoCache)) {
				s.setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Scheme links go to the bridge with Request_AppScheme, so its result returns
					// here. Every other link is reloaded through loadUrlWithHeads so it gets the
					// headers. Returning true stops the WebView's own navigation.
					if (url.startsWith("xmsj")) {
						Uri uri = Uri.parse(url);
						AppSchemeBridge.handleUri(WebViewFragment.this, uri, WebViewFragment.Request_AppScheme);
					}else {
						loadUrlWithHeads(url);
					}
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// Only when a listener exists is the page cleared with empty HTML and the
					// listener told. With no listener, the WebView's own error page stays.
					if( loadListener!=null ){
						view.loadDataWithBaseURL(null, "", "text/html", "UTF-8", failingUrl);
						loadListener.onReceivedError(view, errorCode, description, failingUrl);
					}
				}
				
			});
			webView.setWebChromeClient(new AppChromeClient());
			String url = getArguments().getString(Extra_Url);
			// If the argument is empty, the URL comes from getSerializableExtra; if that is also
			// empty, loadUrlWithHeads uses app_site.
			if (TextUtils.isEmpty(url)) {
				url = getSerializableExtra(String.class);
			}
			loadUrlWithHeads(url);
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					// Downloads go to DownloadHandler with the URL and MIME type; the WebView does
					// not navigate to them.
					DownloadHandler.onDownloadStartNoStream(getActivity(), url, mimetype);
				}
			});
			return webView;
		}

		private String initTitle;
		/**
		 * Null titles are ignored. Once set, the label is ended in onPause and restarted in
		 * onResume, so page timing stops while the fragment is in the background.
		 */
		public void setInitTitle(String initTitle) {
			if (initTitle!=null) {
				this.initTitle = "网页:"+initTitle;
				StatService.onPageStart(context, this.initTitle);
			}
		}
		
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onPause() {
			super.onPause();
			// WebView.onPause exists only from API 11, and webView is null after onDestroy.
			if (Build.VERSION.SDK_INT>=11&&webView!=null) {
				webView.onPause();
			}
			if( initTitle!=null )
				StatService.onPageEnd(context, initTitle);
		}
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onResume() {
			if (Build.VERSION.SDK_INT>=11&&webView!=null) {
				webView.onResume();
			}
			super.onResume();
			if( initTitle!=null )
				StatService.onPageStart(context, initTitle);
		}
		@Override
		public void onDestroy() {
			// Set to null so that later lifecycle calls and getWebView skip the destroyed view.
			if( webView!=null ){
				webView.destroy();
				webView = null;
			}
			super.onDestroy();
		}
		
		class AppChromeClient extends WebChromeClient{
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if( loadListener!=null ){
					loadListener.onReceivedTitle(view, title);
				}
				// Only the first title received becomes the statistics label; later titles update
				// only the listener.
				if( initTitle == null ){
					setInitTitle(title);
				}
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if( loadListener!=null ){
					loadListener.onProgressChanged(view, newProgress);
				}
			}
			
		}
		

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// After a scheme request succeeds, the current URL is reopened in a new activity of
			// the same type and this one is finished, so the page loads again. Hosts of any other
			// type do nothing.
			if (resultCode==Activity.RESULT_OK&&requestCode==Request_AppScheme){
				if (context instanceof FullScreenWebViewActivity){
					FullScreenWebViewActivity.start(context,webView.getUrl());
					getActivity().finish();
				}else if (context instanceof WebViewActivity){
					WebViewActivity.start(context,webView.getUrl(),webView.getTitle());
					getActivity().finish();
				}

			}
		}
		
		
	}
	
	/**
	 * Callbacks from page loading: title from the chrome client, progress from 0 to 100, and load
	 * errors with the URL that failed.
	 */
	public interface WebLoadListener{
		void onReceivedTitle(WebView view, String title);
		void onProgressChanged(WebView view, int newProgress);
		void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	}
}
