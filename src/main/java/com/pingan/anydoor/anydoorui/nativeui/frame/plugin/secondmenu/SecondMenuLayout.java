/*
 * Builds the second-menu container: a padded, clickable RelativeLayout holding a full-size
 * backdrop, a fixed-width vertical item list and a full-size MenuShape, all exposed as fields once
 * the constructor returns.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pingan.anydoor.anydoorui.R;

/**
 * 二级菜单布局以及所承载View
 * 
 */
class SecondMenuLayout {
	private RelativeLayout root;

	public MenuShape shape;
	public LinearLayout itemList;
    public View backdrop;
	
	public SecondMenuLayout(Context c) {
		buildViews(c);
	}

	public RelativeLayout getRoot() {
		return root;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void buildViews(Context c) {
		root = new RelativeLayout(c);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Clickable so touches inside the menu are consumed by the container.
		root.setClickable(true);
		// The same edge dimension pads all four sides, so the backdrop and shape, which match the
		// parent, are inset like the list.
		int edge = (int) c.getResources().getDimension(R.dimen.rym_secondMenu_edge);
		root.setPadding(edge,edge,edge,edge);
		root.setLayoutParams(params);
		
        backdrop = new View(c);
		params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		backdrop.setLayoutParams(params);
		
		// Width comes from the item width dimension; height wraps the rows added to it.
		itemList = new LinearLayout(c);
		params = new ViewGroup.LayoutParams(
				(int) c.getResources().getDimension(R.dimen.rym_secondMenu_item_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
		itemList.setOrientation(LinearLayout.VERTICAL);
		itemList.setBackgroundColor(Color.parseColor("#00ff00"));
		itemList.setLayoutParams(params);

		shape = new MenuShape(c);
		params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		shape.setLayoutParams(params);
		
		// Children are drawn in add order, so the shape lies over the item list and the backdrop
		// under both.
		root.addView(backdrop);
		root.addView(itemList);
		root.addView(shape);
	}
}
