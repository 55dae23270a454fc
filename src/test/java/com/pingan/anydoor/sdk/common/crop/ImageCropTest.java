package com.pingan.anydoor.sdk.common.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.pingan.anydoor.sdk.R;
import com.pingan.anydoor.sdk.SdkTestEnv;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A page asks for a picture: the source dialog, the crop screen, and the cropped JPEG handed back
 * as a base64 data URI.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropTest {
    private final List<String> answers = new ArrayList<>();

    /** The crop screen as created: on a device it is first laid out after the picker's result. */
    private ActivityController<ImageCropActivity> startCrop(String json, int source) throws Exception {
        Application app = SdkTestEnv.init();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PAAnydoorCropper.getInstance().showAddProfilePicDialog(page, json, (ok, msg) -> answers.add(ok + ":" + msg));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        Intent crop = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        return Robolectric.buildActivity(ImageCropActivity.class, crop).create();
    }

    @Test
    public void pickedImageIsCroppedToThePagesBoxAndReturnedAsJpeg() throws Exception {
        ActivityController<ImageCropActivity> screen = startCrop("{\"action\":1,\"utype\":1,\"ptype\":2,\"width\":1,\"height\":1,"
                + "\"min\":0,\"max\":300,\"quality\":80}", R.id.btn_dialog_gallery);
        Activity crop = screen.get();
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File picked = new File(crop.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            source.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Laid out after the result, the square box's outline is drawn over the red photo's middle, shown at fitCenter.
        screen.start().resume().visible();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View window = crop.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        View image = crop.findViewById(R.id.image_crop);
        int[] at = new int[2];
        image.getLocationInWindow(at);
        int side = Math.min(image.getWidth() / 2, image.getHeight());
        int x = at[0] + image.getWidth() / 2;
        int y = at[1] + image.getHeight() / 2;
        assertEquals(Color.WHITE, shot.getPixel(x - side / 2 + 1, y));
        assertEquals(Color.WHITE, shot.getPixel(x + side / 2 - 2, y));
        assertEquals(Color.WHITE, shot.getPixel(x, y - side / 2 + 1));
        assertTrue(Color.red(shot.getPixel(x, y)) > 200 && Color.green(shot.getPixel(x, y)) < 50);
        crop.findViewById(R.id.btn_done).performClick();
        SdkTestEnv.await("crop answer", () -> !answers.isEmpty());

        assertTrue(answers.get(0), answers.get(0).startsWith("true:"));
        String uri = new JSONObject(answers.get(0).substring(5)).getString("imgBase64");
        assertTrue(uri.startsWith("data:image/jpeg;base64,"));
        byte[] jpeg = Base64.decode(uri.substring("data:image/jpeg;base64,".length()), Base64.DEFAULT);
        Bitmap cropped = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // the largest centred square of a 200x100 picture
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void takenPhotoIsCroppedAndReturnedAsThePngAskedFor() throws Exception {
        Activity crop = startCrop("{\"action\":1,\"utype\":1,\"ptype\":1,\"width\":1,\"height\":1,"
                + "\"min\":0,\"max\":300,\"quality\":80}", R.id.btn_dialog_photo).get();
        Intent camera = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        try (OutputStream out = crop.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(crop).receiveResult(camera, Activity.RESULT_OK, null);
        crop.findViewById(R.id.btn_done).performClick();
        SdkTestEnv.await("crop answer", () -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).startsWith("true:"));
        String uri = new JSONObject(answers.get(0).substring(5)).getString("imgBase64");
        assertTrue(uri.startsWith("data:image/png;base64,"));
        byte[] png = Base64.decode(uri.substring("data:image/png;base64,".length()), Base64.DEFAULT);
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    @Test
    public void exifRotatedPhotoTurnedThreeTimesIsCropped() throws Exception {
        Activity crop = startCrop("{\"action\":1,\"utype\":1,\"ptype\":2,\"width\":1,\"height\":2,"
                + "\"min\":0,\"max\":300,\"quality\":80}", R.id.btn_dialog_gallery).get();
        File picked = new File(crop.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(picked.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        for (int i = 0; i < 3; i++) {
            crop.findViewById(R.id.btn_rotate).performClick();
        }
        crop.findViewById(R.id.btn_done).performClick();
        SdkTestEnv.await("crop answer", () -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).startsWith("true:"));
    }

    @Test
    public void cancelledPickAndIllegalParamsAnswerFailure() throws Exception {
        Activity crop = startCrop("{\"action\":2,\"utype\":1,\"ptype\":1,\"min\":0,\"max\":300,\"quality\":50}", R.id.btn_dialog_gallery).get();
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(crop.isFinishing());
        assertEquals(1, answers.size());
        assertFalse(answers.get(0).startsWith("true"));

        PAAnydoorCropper.getInstance().showAddProfilePicDialog(crop, "{\"action\":1,\"utype\":1,\"ptype\":2,"
                + "\"width\":1,\"height\":1,\"min\":0,\"max\":300,\"quality\":95}", (ok, msg) -> answers.add(ok + ":" + msg));
        assertEquals("false:{\"error\":\"Param_illegal\"}", answers.get(1));
    }
}
