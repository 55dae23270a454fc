/*
 * GIF-capable image view that rescales each bitmap it receives to a target height with
 * ImageCastUtil.zoomImg and shows the result as a BitmapDrawable.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.pingan.anydoor.anydoorui.nativeui.utils.ImageCastUtil;

import pl.droidsonroids.gif.GifImageView;

public class PluginIconView extends GifImageView {
	private int imgHeight;
	public PluginIconView(Context context) {
		super(context);
	}
	
	public void setImgviewHeight(int height) {
		this.imgHeight = height;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm == null) {
			return;
		}
		Bitmap bitmap = null;
		// Heights under 10, including the unset default of 0, fall back to the parent's layout
		// height. With no parent yet, or with a null bitmap, nothing is shown.
		if (imgHeight < 10) {
			View parent = (View) getParent();
			if (parent == null) {
				return;
			}
			bitmap = ImageCastUtil.zoomImg(bm, parent.getLayoutParams().height);
		} else {
			bitmap = ImageCastUtil.zoomImg(bm, imgHeight);
		}
		if (bitmap != null) {
			BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
			super.setImageDrawable(bd);
		}
	}
	
	
}
