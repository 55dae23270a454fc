/*
 * WebView subclass that sends loadUrl and postUrl through an attached HFCache. With no HFCache
 * attached, it behaves like a plain WebView. superLoadUrl and superPostUrl let HFCache reach the
 * base WebView methods without routing back into itself. Every constructor applies the same
 * settings after super returns. The back key walks the page history before falling back to default
 * handling.
 */
package com.pingan.anydoor.library.hfcache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pingan.anydoor.library.hfcache.interfaces.HFCacheWebViewInterface;

public class HFCacheWebView extends WebView implements HFCacheWebViewInterface {

	private static final String TAG = HFCacheWebView.class.getSimpleName();
	private HFCache mHFCache = null;

	// constructors
	public HFCacheWebView(Context context) {
		super(context);
		init();
	}

	public HFCacheWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HFCacheWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint("NewApi")
	public HFCacheWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		init();
	}

	/**
	 * Runs after the super constructor in every overload. It enables JavaScript, turns off file
	 * access and removes the named JavaScript interfaces.
	 */
	private void init() {
		mHFCache = null;
		
		WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		
		settings.setAllowFileAccess(false);
		
		fixLoopHole();
	}

	/**
	 * Uses the cache only while an HFCache is set with setHFCache. Passing true and this view lets
	 * HFCache load into it.
	 */
	@Override
	public void loadUrl(String url) {
		if (mHFCache == null) {
			superLoadUrl(url);
		} else {
			mHFCache.loadUrl(this, url, true);
		}
	}

	@Override
	public void postUrl(String url, byte[] postData) {
		if (mHFCache == null) {
			superPostUrl(url, postData);
		} else {
			mHFCache.postUrl(this, url, true, postData);
		}
	}

	@Override
	public void setHFCache(HFCache hfCache) {
		this.mHFCache = hfCache;
	}

	@Override
	public HFCache getHFCache() {
		return this.mHFCache;
	}

	/**
	 * Calls the base WebView directly. Calling loadUrl from HFCache would come back to HFCache
	 * while it is attached.
	 */
	@Override
	public void superLoadUrl(String url) {
		super.loadUrl(url);
	}

	@Override
	public void superPostUrl(String url, byte[] data) {
		super.postUrl(url, data);
	}

	public void clearWebViewCache() {
		super.clearCache(true);
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back is consumed when there is page history to go back to. Otherwise the default WebView
		// handling runs.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			return backHistory() || super.onKeyDown(keyCoder, event);
		} else {
			return super.onKeyDown(keyCoder, event);
		}
	}

	public boolean backHistory() {
		if (super.canGoBack()) {
			super.goBack();
			return true;
		}
		return false;
	}

	/** 移除系统默认注入的JavaScript接口，修复漏洞 **/
	public void fixLoopHole() {
		// removeJavascriptInterface exists only from API level 11, so older devices skip this
		// step.
		if (Build.VERSION.SDK_INT >= 11) {
			super.removeJavascriptInterface("accessibility");
			super.removeJavascriptInterface("accessibilityTraversal");
			super.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}

}
