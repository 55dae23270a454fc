/*
 * Wraps an AppView in a vertical scroll container whose background gradient, padding and scroll
 * position all follow ViewConfig's top-or-bottom setting. Attaching registers the view with the
 * event bus and loads app data after 300 ms, and detaching unregisters it. While registered, a
 * type 10 event reloads the same data into the AppView, and a type 12 event is answered 500 ms
 * later with a type 6 event. Every layout pass scrolls to the configured edge, so the grid stays
 * anchored there as items change.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.app;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.app.ADAppManager;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.LeftScreenEvent;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;

public class AppMaskView extends ScrollView{
    private final String tag = getClass().getSimpleName();        
    /**
     * Both drawings use this same color list and differ only in gradient direction, so the darker
     * end always sits at the edge the apps align to.
     */
    private final int[] gradientColors = {0xB2000000, 0xB2000000,0x19000000,0x00000000}; //渐变色Alpha:70%        
    private final float[] gradientPositions = {0.0f,0.40f,0.86f,1f};        
    private AppView appView;
    
   
	public AppMaskView(Context context) {
        super(context);
        initView();
    }
    /**
     * 监听EventBus
     * @param event
     */
    public void onEventMainThread(LeftScreenEvent event) {
    	switch (event.getType()) {    
    	case 10:
    		appView.setAppDatas(ADAppManager.getInstance().getAppInfos());
    		break;
    	case 12:
    		// The reply is posted on the bus after 500 ms and is not handled in this method.
    		postDelayed(new Runnable() {
				@Override
				public void run() {
			    	EventBus.getDefault().post(new LeftScreenEvent(6, null));
				}
			},500);
    		break;
    	}
    }
    

	



	
	
	private void initView(){
		setFillViewport(true);
		//顶部半透明背景
		GradientDrawable topToBottomDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,gradientColors);        
		//底部半透明背景
		GradientDrawable bottomToTopDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,gradientColors);        
       
		appView = new AppView(getContext());
		int appViewPadding = (int)(getContext().getResources().getDimension(R.dimen.rym_app_gap));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        int top = (int)(getContext().getResources().getDimension(R.dimen.rym_layout_margin));
        if(ViewConfig.getInstance().isPostionTop()) {
        	// The gap padding goes on the edge the apps hug and the larger layout margin on the
        	// far edge; the bottom branch mirrors this.
        	appView.setPadding(0,appViewPadding,0,top);
        	setBackgroundDrawable(topToBottomDrawable );
        } else {
        	appView.setPadding(0,top,0,appViewPadding);
        	setBackgroundDrawable(bottomToTopDrawable );
        }
        addView(appView,layoutParams);
	}
	/**
	 * 附加到窗口时注册事件,并延迟加载应用数据
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
		// The same fetch also runs on each type 10 event, so this delayed load is only the first
		// fill after attaching.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				appView.setAppDatas(ADAppManager.getInstance().getAppInfos());
			}
		},300);
	}
	
	
	@Override
	protected void onDetachedFromWindow() {
		// This balances the register call in onAttachedToWindow, so a detached view stops
		// receiving events.
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}
    /**
     * 当app排布方向为 top时设置滚动条在顶部
     * 当app排布方向为bottom时设置滚动条在底部
     */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(ViewConfig.getInstance().isPostionTop()) {
			// This runs on every layout, not only the first, so any scroll the user made is reset
			// whenever the content is laid out again.
			fullScroll(ScrollView.FOCUS_UP);
        } else {
        	fullScroll(ScrollView.FOCUS_DOWN);
        }
	}
	
}
