/*
 * Builds the small tile for an app in the same way as the big one. initLayout inflates the
 * small-item layout into this view and binds the download icon, background, name, icon, progress
 * bar and description fields. If inflation fails, it logs the error and the fields stay unset.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.app;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.library.hflog.Logger;

/**
 * 未安装应用的小块Item视图
 */
public class UninstalledSmallItemView extends AppItemView {
    public UninstalledSmallItemView(Context context) {
        super(context);
    }
    @Override
    public boolean isThreeColumn() {
    	return false;
    }

    
    @Override
    protected void initLayout() {
        View topView;
        try {
        	topView = View.inflate(getContext(),R.layout.rym_left_view_uninstalled_small_item,null);
            if (topView == null)
                return;
        } catch (Exception e) {
            Logger.e(e);
            return;
        }

        addView(topView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        downloadIcon = (ImageView) topView.findViewById(R.id.anydoor_smallitem_mask_imgview);
        bgView = (ImageView) topView.findViewById(R.id.anydoor_bigitem_back_imgview);
        nameView = (TextView) topView.findViewById(R.id.anydoor_smallitem_appbigname_tv);
        RelativeLayout rLayout = (RelativeLayout)topView.findViewById(R.id.anydoor_smallitem_download_ll);
        iconView = (ImageView) rLayout.findViewById(R.id.anydoor_smallitem_icon);
        // This searches from this view, so it depends on topView having been added earlier in this
        // method.
        progressBar = (RoundProgressBar) findViewById(R.id.smallitem_progressBar);
        descriptionView = (TextView) topView.findViewById(R.id.anydoor_smallitem_appdetailtv);
	}

	
}
