package cn.veltelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class MWImageViewTest extends SdkTestBase {
    private byte[] png;

    @Before
    public void answerCampaigns() {
        initQuietly();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        png = bytes.toByteArray();
        // A key starting with "ad" is an ad window; each campaign's image and page are named by its key.
        answers.put("/marketing/v2", body -> {
            String key = body.getString("k");
            return new JSONObject().put("code", 0).put("data", new JSONArray().put(new JSONObject().put("k", key)
                    .put("sy", key.startsWith("ad") ? "ad" : "image").put("i", server + "/img/" + key)
                    .put("u", "https://shop.example/" + key))).toString();
        });
        answers.put("/ad/render", body -> new JSONObject().put("code", 0).put("data", new JSONObject()
                .put("imageUrl", server + "/img/" + body.getString("k"))
                .put("clickUrl", "https://ads.example/" + body.getString("k"))).toString());
    }

    private MWImageView showKey(String key) {
        MWImageView view = new MWImageView(app);
        view.setWindowKey(key);
        await(() -> !calls("/img/" + key).isEmpty());
        flush();
        return view;
    }

    @Test
    public void theCampaignImageLoadsForItsKeyAndAClickOpensTheCampaign() {
        answers.put("/img/win", body -> png);
        MWImageView view = showKey("win");
        assertTrue(view.getDrawable() instanceof BitmapDrawable);

        view.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://shop.example/win", page.getStringExtra(WebViewActivity.EXTRA_URL));
        flush();
        assertEquals("win", calls("/marketing/click").get(0).body.optString("k"));
    }

    @Test
    public void aMissingImageLeavesTheOwnDrawableOrShowsTheBackground() {
        MWImageView view = new MWImageView(app);
        ColorDrawable own = new ColorDrawable(Color.RED);
        view.setImageDrawable(own);
        view.setWindowKey("lost");
        await(() -> !calls("/img/lost").isEmpty());
        flush();
        assertSame(own, view.getDrawable());

        MWImageView bare = new MWImageView(app);
        ColorDrawable background = new ColorDrawable(Color.BLUE);
        bare.setBackground(background);
        bare.setWindowKey("lost");
        await(() -> calls("/img/lost").size() == 2);
        flush();
        assertSame(background, bare.getDrawable());
    }

    @Test
    public void anAdWindowRendersTheAdAndReportsItsClick() {
        answers.put("/img/ad1", body -> png);
        MWImageView view = showKey("ad1");
        assertTrue(view.getDrawable() instanceof BitmapDrawable);

        view.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("https://ads.example/ad1", page.getStringExtra(WebViewActivity.EXTRA_URL));
        assertTrue(page.getBooleanExtra(WebViewActivity.EXTRA_AD, false));
        assertEquals(2, storedEvents());
    }
}
