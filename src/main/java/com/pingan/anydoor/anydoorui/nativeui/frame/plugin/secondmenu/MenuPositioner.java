/*
 * Places a popup menu next to its anchor icon by building FrameLayout parameters from the anchor's
 * on-screen location and the display size. Vertically it follows the configured bar position,
 * hanging below the anchor from the top or rising above it from the bottom. Horizontally it aligns
 * to the left or right edge depending on which side of the screen the anchor sits. The returned
 * flag only reports whether the top branch was used.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.plugin.secondmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pingan.anydoor.anydoorui.nativeui.UIManager;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;

/**
 * 二级菜单定位.
 * 
 * 水平方向上，二级菜单要么在左要么在右
 *
 */
class MenuPositioner {
	/**
	 * 返回true表示菜单显示在上方，返回false表示菜单显示在下方
	 * @param anchor 触发二级菜单的图标控件
	 * @param popupMenu  菜单容器
	 * @param verticalOffset 需要额外补偿的Y轴方向的偏移量. 
	 * @return 菜单是否显示在上方
	 */
	@SuppressLint("RtlHardcoded")
	public static boolean positionMenu(View anchor, View popupMenu, int verticalOffset) {
		// Null inputs leave the menu's layout parameters untouched and report false.
		if (null == anchor || null == popupMenu) {
			return false;
		}
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		
		boolean menuOnTop = false;
		if(anchor.getContext()==null){
			return false;
		}
		WindowManager m = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);     
		int screenWidth = m.getDefaultDisplay().getWidth();
		int screenHeight = m.getDefaultDisplay().getHeight();
		int xCenter = screenWidth/2;
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(     
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		/**
		 *  Y轴方向上定位
		 */	
		if(ViewConfig.getInstance().isPostionTop()){
			// Top margin is the anchor's bottom edge in screen coordinates, shifted into the
			// content area by subtracting the content view top and the UI top padding, less the
			// anchor's bottom padding, plus the caller's offset.
			p.gravity = Gravity.TOP;                                          
			p.topMargin = location[1] + anchor.getHeight() - getContentTop(anchor.getContext()) 
					- UIManager.getInstance().getTopPadding() - anchor.getPaddingBottom() + verticalOffset; 
			menuOnTop = true;	
		}else{
			p.gravity = Gravity.BOTTOM;       
			p.bottomMargin = screenHeight - location[1] 
					- UIManager.getInstance().getBottomPadding() - anchor.getPaddingTop() + verticalOffset; 
			p.bottomMargin = screenHeight - location[1] 
			       - anchor.getPaddingTop() + verticalOffset; 
			
			// On the listed device models, when the root view ends more than 30 pixels above the
			// display height, the bottom margin is reduced by a further 144 pixels.
			int contentViewBottom = anchor.getRootView().getBottom();
			if (("MX4".equalsIgnoreCase(android.os.Build.MODEL) ||"M351".equalsIgnoreCase(android.os.Build.MODEL) 
					|| "M353".equalsIgnoreCase(android.os.Build.MODEL) ||"M355".equalsIgnoreCase(android.os.Build.MODEL) 
					|| "M356".equalsIgnoreCase(android.os.Build.MODEL)) && screenHeight - contentViewBottom > 30) {
				p.bottomMargin = p.bottomMargin - 144;
			}
		}
		/**
		 *  X轴方向上定位
		 */	
		if(location[0] + xCenter/4 < xCenter){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				p.gravity |= Gravity.START;
			} else {
				p.gravity |= Gravity.LEFT;
			}
			p.leftMargin = location[0] > 0 ? location[0] : 0;
		}else{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				p.gravity |= Gravity.END;
			} else {
				p.gravity |= Gravity.RIGHT;
			}
			int rightMargin = screenWidth - ( location[0] + anchor.getWidth() - anchor.getPaddingRight());
			p.rightMargin = rightMargin > 0 ? rightMargin : 0;
			// The 15-pixel reduction comes after clamping, so a zero margin becomes -15.
			p.rightMargin -= 15;
		}
		
		popupMenu.setLayoutParams(p); 
		return menuOnTop;
	}
	
	/**
	 * Casts the context to Activity, so the anchor must live in an Activity context; a null
	 * context counts as top 0.
	 */
	private static int getContentTop(Context ctx) {
		return ctx == null ? 0
				: ((Activity) ctx).getWindow()
						.findViewById(Window.ID_ANDROID_CONTENT).getTop();
	}
}
