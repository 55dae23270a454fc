package cn.veltelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The SDK's web page: a campaign or ad page with a bar (back, reload, close) that scrolling hides
 * and shows. A campaign page keeps web links in the view and opens other links through MLink, with
 * the bar at the bottom; an ad page sends every link out, with the bar at the top.
 */
public class WebViewActivity extends Activity {
    static final String EXTRA_URL = "url";
    static final String EXTRA_KEY = "key";
    static final String EXTRA_AD = "ad";

    Context context;
    ProgressWebView webView;
    String url;
    View bottomBar;
    private String key;
    private Button backButton;

    static void open(Context context, String url, String key, boolean ad) {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_KEY, key).putExtra(EXTRA_AD, ad);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Moves a view vertically by fractions of its own height. */
    static Animation createAnimation(float from, float to) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        url = getIntent().getStringExtra(EXTRA_URL);
        key = getIntent().getStringExtra(EXTRA_KEY);
        boolean ad = getIntent().getBooleanExtra(EXTRA_AD, false);

        webView = new ProgressWebView(this);
        webView.setOnLongClickListener(new ConsumeLongClickListener(this));
        webView.setWebViewClient(ad ? new IntentWebViewClient(this) : new UrlOverrideWebViewClient(this));
        webView.scrollCallback = ad ? new SlideAnimationCallback(this) : new FadeAnimationCallback(this);

        LinearLayout bar = new LinearLayout(this);
        bar.setOnTouchListener(new MoveTouchListener(this));
        backButton = addButton(bar, "Back", new BackClickListener(this));
        backButton.setEnabled(false);
        addButton(bar, "Reload", v -> webView.post(new ReloadRunnable(this)));
        addButton(bar, "Close", new ActivityClickListener(this));
        bottomBar = bar;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (ad) {
            root.addView(bar);
        }
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        if (!ad) {
            root.addView(bar);
        }
        setContentView(root);
        webView.loadUrl(url);
    }

    private Button addButton(LinearLayout bar, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (key != null) {
            EventTracker.onPageResume(this, key);
        }
    }

    @Override
    protected void onPause() {
        if (key != null) {
            EventTracker.onPagePause(this, key);
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
    }

    void closeWebView() {
        finish();
    }

    /** A page has loaded: "Back" works once there is a page to go back to. */
    void onPageLoaded() {
        backButton.setEnabled(webView.canGoBack());
    }
}
