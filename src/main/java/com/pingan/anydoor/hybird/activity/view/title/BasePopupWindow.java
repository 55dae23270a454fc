/*
 * Base for full-screen, focusable popups that are dimmed with a translucent black background and
 * close on an outside touch.
 */
package com.pingan.anydoor.hybird.activity.view.title;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 弹框基类
 */
public abstract class BasePopupWindow extends PopupWindow {

	protected View anchorView;

	public BasePopupWindow(View anchorView) {
		super(anchorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.anchorView = anchorView;
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);		
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
	
	/**
	 * The view given to the constructor is the popup's content, so this searches that view.
	 */
	public View findViewById(int resId){
		return anchorView.findViewById(resId);
	}
}
