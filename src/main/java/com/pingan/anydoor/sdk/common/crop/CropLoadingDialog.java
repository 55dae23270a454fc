/*
 * Shows a non-cancelable loading dialog for the crop flow. It inflates crop_loading_dialog_layout
 * without a parent and replaces the window's default background, so only the layout's own content
 * is drawn.
 */
package com.pingan.anydoor.sdk.common.crop;

import android.app.DialogFragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.anydoor.sdk.R;

/**
 * <b>功能描述：</b>裁剪Loading框<br>
 */
public class CropLoadingDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps cannot close this dialog, so code must dismiss it.
        setCancelable(false);
        //去掉对话框默认背景
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
        View view = View.inflate(getActivity(), R.layout.crop_loading_dialog_layout, null);
        return view;
    }
}
