/*
 * Builds, in code, the row view for one second-menu entry: a full-width RelativeLayout whose
 * background darkens only while pressed, holding a white alias label and a second white label to
 * its right. The constructor does all the work, so the public fields are ready as soon as it
 * returns, or stay null if the context was null.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.nativeui.utils.PluginFitUtils;

/**
 * 二级菜单Item.
 * 伴生类，承载布局
 * 
 */
class MenuItemHolder {
	/**
	 * Left label; its layout height is the item height dimension, so it sets the row height.
	 */
	public TextView aliasText;
	public RelativeLayout rootLayout;
	
	/**
	 * A null context builds nothing and leaves both fields null.
	 */
	public MenuItemHolder(Context c) {
		if (null != c) {
			buildLayout(c);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void buildLayout(Context c) {
		if (null != c) {
			rootLayout = new RelativeLayout(c);
			ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// Only the pressed state has a drawable, so at rest the row has no background colour.
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[] { android.R.attr.state_pressed },
			new ColorDrawable(Color.parseColor("#32000000")));
			
			// setBackground exists only from API 16, so older devices go through the deprecated
			// setter.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackgroundDrawable(drawable);
			}else {
				rootLayout.setBackground(drawable);
			}
			rootLayout.setLayoutParams(parentParams);
			
			aliasText = new TextView(c);
			RelativeLayout.LayoutParams aliasParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					(int) c.getResources().getDimension(R.dimen.rym_secondMenu_item_height));
			aliasText.setGravity(Gravity.CENTER_VERTICAL);
			// The fixed id 1111 is what the second label's layout rules refer to; changing it here
			// means changing those rules too.
			aliasText.setId(1111);
			aliasParams.leftMargin = 
					(int) c.getResources().getDimension(R.dimen.rym_secondMenu_item_alia_left_margin);
			aliasText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					PluginFitUtils.getInstance().getDimen(R.dimen.rym_secondMenu_item_alia_textsize));
			aliasText.setTextColor(Color.WHITE);
			aliasText.setLayoutParams(aliasParams);
			
			// This label is not kept in a field, so callers reach it only as the second child of
			// rootLayout.
			TextView textView_right = new TextView(c);
			RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			numParams.addRule(RelativeLayout.ALIGN_BASELINE, 1111);
			numParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1111);
			numParams.leftMargin = (int) c.getResources().getDimension(R.dimen.rym_secondMenu_item_num_left_margin);
			numParams.addRule(RelativeLayout.RIGHT_OF, 1111);
			
			textView_right.setGravity(Gravity.CENTER_VERTICAL);
			textView_right.setTextColor(Color.WHITE);
			textView_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					PluginFitUtils.getInstance().getDimen(R.dimen.rym_secondMenu_item_num_textsize));
			textView_right.setLayoutParams(numParams);
			
			rootLayout.addView(aliasText);
			rootLayout.addView(textView_right);
		}
	}
}
