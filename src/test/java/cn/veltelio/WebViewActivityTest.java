package cn.veltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebViewActivityTest extends SdkTestBase {

    @Before
    public void start() {
        initQuietly();
    }

    private ActivityController<WebViewActivity> open(boolean ad) {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_URL, "https://shop.example/win")
                .putExtra(WebViewActivity.EXTRA_KEY, "win").putExtra(WebViewActivity.EXTRA_AD, ad);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    @Test
    public void thePageLoadsItsBarFollowsTheScrollAndClosesIt() {
        ActivityController<WebViewActivity> controller = open(false);
        WebViewActivity activity = controller.get();
        assertEquals("https://shop.example/win", shadowOf(activity.webView).getLastLoadedUrl());

        activity.webView.scrollCallback.onScroll(false);
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
        activity.webView.scrollCallback.onScroll(true);
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());

        shadowOf(activity.webView).setCanGoBack(true);
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://shop.example/win");
        ((android.view.ViewGroup) activity.bottomBar).getChildAt(0).performClick();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        ((android.view.ViewGroup) activity.bottomBar).getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
        controller.pause();
        assertEquals(1, storedEvents());
    }

    @Test
    public void aCampaignPageKeepsWebLinksAndOpensAppLinksAnAdPageSendsEveryLinkOut() {
        ComponentName target = new ComponentName(app, Activity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("linkme");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);

        WebViewActivity campaign = open(false).get();
        WebViewClient client = shadowOf(campaign.webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(campaign.webView, "https://shop.example/next"));
        assertEquals("https://shop.example/next", shadowOf(campaign.webView).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(campaign.webView, "unsafe:linkme://goods"));
        assertEquals(Uri.parse("linkme://goods"), shadowOf(app).getNextStartedActivity().getData());

        WebViewActivity ad = open(true).get();
        assertTrue(shadowOf(ad.webView).getWebViewClient().shouldOverrideUrlLoading(ad.webView, "https://shop.example/next"));
        Intent out = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("https://shop.example/next"), out.getData());
    }

    @Test
    public void theProgressBarFollowsTheLoadAndAFileInputTakesACameraOrAlbumPicture() throws Exception {
        WebViewActivity activity = open(false).get();
        ProgressWebView webView = activity.webView;
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onProgressChanged(webView, 40);
        assertEquals(40, webView.progressBar.getProgress());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, webView.progressBar.getVisibility());

        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri albumPicture = Uri.parse("content://media/external/images/1");
        shadowOf(app.getContentResolver()).registerInputStream(albumPicture, new ByteArrayInputStream(png.toByteArray()));
        Intent[] results = {new Intent().putExtra("data", picture), new Intent().setData(albumPicture)};
        String[] actions = {MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK};

        for (int choice = 0; choice < 2; choice++) {
            List<Uri[]> received = new ArrayList<>();
            chrome.onShowFileChooser(webView, received::add, null);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            shadowOf(dialog).clickOnItem(choice);
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(actions[choice], request.getAction());
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, results[choice]);

            File compressed = new File(app.getCacheDir(), "compress.jpg");
            assertEquals(Uri.fromFile(compressed), received.get(0)[0]);
            assertTrue(compressed.delete());
        }
    }
}
