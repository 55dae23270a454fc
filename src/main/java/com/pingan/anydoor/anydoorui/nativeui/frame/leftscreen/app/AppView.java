/*
 * Lays out app tiles in a fixed number of vertical columns, with big and small tiles alternating
 * so that neighbouring columns are staggered. initColumns builds the empty columns once.
 * setAppDatas clears them and hands each app to createItemView, which uses rowOf and columnOf to
 * pick the tile type and column from the app's 1-based position. When ViewConfig puts the apps at
 * the bottom, columns are bottom-aligned and each new tile is inserted above the earlier ones, so
 * the first app stays nearest the bottom edge.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.app.model.AppInfo;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.utils.Tools;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;

import java.util.List;

/**
 * 左屏应用布局,按列排列大小两种Item
 */
public class AppView extends LinearLayout{
	private static final String TAG = AppView.class.getSimpleName();

	/** 默认的列数(横向有多少数列) **/
	private int columnCount = 4;
	/*** 一列的宽度 bigItem smallItem宽度相同*/
	private int itemWidth;

	public AppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//初始化列数
		initColumns();
	}

	public AppView(Context context) {
		super(context);
		//初始化列数
		initColumns();
	}

	private void initColumns() {
		int grayity;
		if(ViewConfig.getInstance().isPostionTop()) {
			grayity = Gravity.TOP  | Gravity.CENTER_HORIZONTAL;
			setGravity(grayity);
		} else {
			grayity = Gravity.BOTTOM  | Gravity.CENTER_HORIZONTAL;
			setGravity(grayity);
		}
        int margin = (int)(getContext().getResources().getDimension(R.dimen.rym_app_gap));
		int totalWidth = Tools.getScrenWidth(getContext());
		// 屏幕宽度不小于720时显示4列,否则3列
		if(720 <= totalWidth) {
			columnCount = 4;
			itemWidth = (int) getContext().getResources().getDimension(R.dimen.rym_middle_size);
		} else {
			columnCount = 3;
			itemWidth = (int) getContext().getResources().getDimension(R.dimen.rym_middle_size_three_col);
		}

		for (int i = 0; i < columnCount; i++) {
			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			if(!ViewConfig.getInstance().isPostionTop()) {
				linearLayout.setGravity(Gravity.BOTTOM);//底部设置小块方向正确
			}
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every column except the last gets the gap as its right margin, so there is no
			// trailing gap at the edge.
			if ((i != (columnCount - 1))) {
				linearLayoutParams.rightMargin = margin;
			}
			addView(linearLayout, linearLayoutParams);
		}
	}

	/*** 设置数据源 */
	public void setAppDatas(List<AppInfo> appDatas) {
		// Null or empty input only logs and leaves the tiles already shown in place.
		if (null == appDatas || appDatas.size() == 0) {
			Logger.i(TAG, "appDatas == null || appDatas.size() == 0");
		}else {
			//先删除所有的子view
			for (int columnNo = 0; columnNo < getChildCount(); columnNo++) {
				ViewGroup childView = (ViewGroup) this.getChildAt(columnNo);
				childView.removeAllViews();
			}
			for (int i = 0, size = appDatas.size(); i < size; i++) {
				AppInfo app = appDatas.get(i);
				int order = i + 1;
				AppItemView itemView = createItemView(app,order);
				// The stored front index is the same 1-based order that decided the tile's
				// placement.
				app.setFrontDisplayIndex("" + order);
				itemView.setViewData(app);
			}
		}
	}
	/***
	 * 添加Item
	 * @param app
	 * @param position
	 * @return 添加后的itemView
	 */
	private AppItemView createItemView(AppInfo app, int position) {
		AppItemView itemView;
		int index;
		//全部大小图标错开排列
		if(rowOf(position) % 2 == 1) {
			if(columnOf(position) % 2 == 1) {
				itemView = new UninstalledBigItemView(getContext());
			} else {
				itemView = new UninstalledSmallItemView(getContext());
			}
			index = columnCount - columnOf(position);
		} else {
			if(columnOf(position) <= columnCount / 2) {
				itemView = new UninstalledBigItemView(getContext());
				index = columnCount - columnOf(position) * 2;
			} else {
				itemView = new UninstalledSmallItemView(getContext());
				index = columnCount - (((columnOf(position) - columnCount / 2) * 2) - 1);
			}
		}
		ViewGroup layout = (ViewGroup) this.getChildAt(index);
		int itemViewHeight;
		if(itemView instanceof UninstalledBigItemView) {
			// Heights are fixed ratios of the shared width; a width of 200 gives 258 for big tiles
			// and 194 for small ones.
			itemViewHeight = (int) (itemWidth * 1.29f);
		} else {
			itemViewHeight = (int) (itemWidth * 0.97f);
		}
		LayoutParams lp = new LayoutParams(itemWidth, itemViewHeight);
		lp.topMargin = 4;
		if(!ViewConfig.getInstance().isPostionTop()) { //底部时插入到该列最前面
			layout.addView(itemView,0,lp);
		} else {
			layout.addView(itemView,lp);
		}
		return itemView;
	}
    /*** 查找在哪一行 */
    private int rowOf(int index) {
        // Rows and columns are 1-based: with 4 columns, position 4 is row 1, column 4, and
        // position 5 is row 2, column 1.
        return index % columnCount == 0 ? index / columnCount
                : index / columnCount + 1;
    }
    /*** 查找在哪一列 */
    private int columnOf(int index) {
        return index % columnCount == 0 ? columnCount
                : index % columnCount;
    }
}
