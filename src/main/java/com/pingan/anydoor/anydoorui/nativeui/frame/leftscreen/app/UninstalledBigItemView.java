/*
 * Builds the big tile for an app. initLayout inflates the big-item layout, adds it to this view
 * and binds the views that AppItemView's fields expect. If inflation throws or returns null, it
 * logs or returns early and leaves those fields unset.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.app;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.library.hflog.Logger;

public class UninstalledBigItemView extends AppItemView {
	public UninstalledBigItemView(Context context) {
		super(context);
	}
	@Override
	public boolean isThreeColumn() {
		return true;
	}
	@Override
	protected void initLayout() {
		View topView;
		try {
			topView = View.inflate(getContext(),R.layout.rym_left_view_uninstalled_big_item,null);
			if (topView == null)
				return;
		} catch (Exception e) {
			Logger.e(e);
			return;
		}
		addView(topView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		//初始Item所有子View
		downloadIcon = (ImageView) topView.findViewById(R.id.anydoor_bigitem_mask_imgview);
		bgView = (ImageView) topView.findViewById(R.id.anydoor_bigitem_back_imgview);
		nameView = (TextView) topView.findViewById(R.id.anydoor_bigitem_appname_tv);
		descriptionView = (TextView) topView.findViewById(R.id.anydoor_bigitem_appdetailtv);
		RelativeLayout rLayout = (RelativeLayout)topView.findViewById(R.id.anydoor_bigitem_download_ll);
		// This lookup searches this view rather than topView, so it only finds the bar because
		// topView was added above.
		progressBar = (RoundProgressBar) findViewById(R.id.bigitem_progressBar);
		iconView = (ImageView) rLayout.findViewById(R.id.anydoor_bigitem_icon);
	}
}
