/*
 * Overlay layer that holds the info bar, the switch button, the plugin switch button, the shake
 * icon and the red message icon, and decides each one's visibility from the display mode (compared
 * against 1, 2 and 3) and the last reported scroll of the centre page. The switch buttons and
 * shake icon are created lazily when first made visible, and several paths remove and null them
 * rather than hide them. The constructor registers the view on the EventBus and builds the info
 * bar; plugin and shake events then add views, and detaching unregisters and releases both switch
 * buttons.
 */
package com.pingan.anydoor.anydoorui.nativeui.maskview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.banner.ADBannerManager;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.AnyDoorViewConfig;
import com.pingan.anydoor.sdk.PAAnydoorInternal;
import com.pingan.anydoor.sdk.common.preference.PreferencesUtils;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;
import com.pingan.anydoor.sdk.extramodule.shake.ADShakeManager;
import com.pingan.anydoor.sdk.extramodule.shake.model.ShakeBean;
import com.pingan.anydoor.sdk.module.plugin.ADPluginManager;
import com.pingan.anydoor.sdk.module.plugin.PluginBusEvent;
import com.pingan.anydoor.sdk.module.plugin.ViewConfig;
import com.pingan.anydoor.sdk.module.plugin.model.PluginInfo;

import java.util.HashMap;
import java.util.List;

public class ADMaskView extends RelativeLayout {
	private SwitchButton switchButton;
	private PluginSwitchView pluginSwitchBtn;
	private ShakeView shakeIcon;
	
	
	private NoFlickAnimtorInfoBar infoBar;
	private RedMsgIconView redMsgIcon;

	private AnyDoorViewConfig viewConfig = ViewConfig.getInstance().getAnyDoorViewConfig();
	
	private int arcOutWidth = 0;
	private int displayMode = 2;

	/**
	 * Last scroll value from onCenterScrollChanged; 0 means the centre page is at rest, which the
	 * plugin switch button needs to be shown.
	 */
	private int centerScrollX = 0;
	public ADMaskView(Context context) {
		super(context);
		initView(context);
	}

	// 控制信息栏的显示与隐藏
	public void setInfoBarVisible(boolean visible){
		if(infoBar != null){
			int visibility = View.VISIBLE;
			if(!visible){
				visibility = View.INVISIBLE;
			}
			infoBar.setVisibility(visibility);
		}
		// The plugin switch button takes the opposite state of the info bar, but only in mode 2
		// with the centre page unscrolled.
		if(pluginSwitchBtn != null && displayMode == 2 && centerScrollX == 0){
			int visibility = View.INVISIBLE;
			if(!visible){
				visibility = View.VISIBLE;
			}
			pluginSwitchBtn.setVisibility(visibility);
		}
	}

	// 设置信息栏动画
	public void startInfoBarAnimation(Animation animation){
		if(infoBar != null){
			infoBar.startAnimation(animation);
		}
	}

	private boolean switchBtnAllowed = true;
	/**
	 * Disallowing hides the button at once; allowing re-runs the full visibility check rather than
	 * forcing it visible.
	 */
	public void setSwitchBtnAllowed(boolean allowed){ // 是否允许SwitchBtn显示
		switchBtnAllowed = allowed;
		if(switchBtnAllowed){
		   updateSwitchBtnVisibility();
		}else{
		   setSwitchBtnVisible(View.INVISIBLE);
		}
	}

	public void onCenterScrollChanged(int scrollX){ // 滑动首页的回调
		Logger.d("ADMaskView", "updateCenterPluginViewScrollX() = " + scrollX);
		// Repeated values are ignored. The switch button is updated before the shake icon because
		// the shake icon's visibility depends on the switch button's current state.
		if(centerScrollX != scrollX){
		    centerScrollX = scrollX;
		    resetRedMsgIcon(false);
		    updateSwitchBtnVisibility();
		    updatePluginSwitchVisibility(); //更新切换按钮
		    updateShakeIconVisibility(); // 更新摇一摇状态
		}
	}
	/**
	 * In mode 2 the shake icon shows only when the switch button is not visible; in every other
	 * mode it is hidden.
	 */
	public void updateShakeIconVisibility(){
		if(null!=shakeIcon){
			if(displayMode == 2){
				if(getSwitchbtnState()!=View.VISIBLE){
					setShakeshow(View.VISIBLE);   
				}else{
					setShakeshow(View.GONE); 
				}
			}else{
				setShakeshow(View.GONE); 
			}
		}
	}
	
	/**
	 * The passed width is widened by the red icon's window x; e.g. width 1080, icon at 200, x=100
	 * gives width 1280, scale 100/1280 ≈ 0.08 and scroll 0, while x at or past 200 scrolls by
	 * 200-x with scale 0.
	 */
	public void updateLeftScreenScroll2(int screenWidth, int x){ // 左屏滑动时的回调
		Logger.d("ADMaskView", "updateLeftScreenScroll(), distance = " + screenWidth);
		int[] redMsgIconLocation = new int[2];
		if(redMsgIcon != null){
			redMsgIcon.getLocationInWindow(redMsgIconLocation);
			Logger.d("ADMaskView", "locationX = " + x + ", redMsgIconLocation[0] = "+ redMsgIconLocation[0]);
			screenWidth = screenWidth + redMsgIconLocation[0];
			float rate = 0.0f;
			if(x < redMsgIconLocation[0]){
				rate = (float)(redMsgIconLocation[0] - x)/screenWidth;
				x = 0;
			}else{
				x = redMsgIconLocation[0] - x;
			}
			scrollRedMsgIconTo(x, 0, rate);
		}
	}

	public void setDisplayMode(int displayMode) {
		// Setting the same mode still refreshes the plugin switch button but skips the rest.
		if(this.displayMode == displayMode){
			updatePluginSwitchVisibility(); //更新切换按钮
			return;
		}
		this.displayMode = displayMode;
		updatePluginSwitchVisibility(); //更新切换按钮
		// Mode 1 drops both switch buttons from the layout; any other mode removes the red icon
		// and re-checks the switch button.
		if(displayMode == 1){
			refreshRedMsgIcon();
			removeSwitchButton();
			removePluginSwitchBtn();
		}else{
			resetRedMsgIcon(false);
			updateSwitchBtnVisibility();
		}
	}
	
	public void hidePluginSwitchOnScroll(int scrollX){
		// Any nonzero scroll hides the plugin switch button; zero leaves it as is.
		if(scrollX > 0 || scrollX < 0){
			setPlufginSwitchBtnVisible(View.GONE);
		}
	}
	public void updatePluginSwitchVisibility(){
		if(displayMode == 2 && centerScrollX == 0){
			setPlufginSwitchBtnVisible(View.VISIBLE);
		}else{
			setPlufginSwitchBtnVisible(View.GONE);
		}
	}

	private void updateSwitchBtnVisibility(){
		List<PluginInfo> standandPlugins = null;
		standandPlugins = ADPluginManager.getStandandPlugins();
		boolean isSwitchBtnVerified = false;
		// The button qualifies when the plugin list is missing or has 11 or more entries; e.g.
		// with 12 plugins in mode 2 it shows at scroll 20 and hides at scroll 5, and in mode 3 it
		// shows at any scroll.
		if(!(standandPlugins != null && standandPlugins.size() < 11)){
			isSwitchBtnVerified = true;
		}
		if(switchBtnAllowed && isSwitchBtnVerified){
			if(displayMode == 2 && centerScrollX >= 11){
				setSwitchBtnVisible(View.VISIBLE);
			}else if(displayMode == 3){
				setSwitchBtnVisible(View.VISIBLE);
			}else{
				setSwitchBtnVisible(View.GONE);
			}
		}else{
			setSwitchBtnVisible(View.GONE);
		}
	}

	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.d("ADMaskView", "onDetachedFromWindow()");
		// Clearing the flag turns later updateShakeIcon calls into no-ops.
		attached = false;
		
		EventBus.getDefault().unregister(this);
		
		if(null != switchButton) {
			Logger.i("ADMaskView", "SwitchButton onDetacheFromRym");
			SwitchButton view = switchButton;
			view.clearBackground();
			switchButton = null;
		}
		if (null != pluginSwitchBtn) {
			PluginSwitchView view = pluginSwitchBtn;
			view.clearBackground();
			pluginSwitchBtn = null;
		}
	}
	
	/**
	 * The flag is only logged; the icon is always removed.
	 */
	private void resetRedMsgIcon(boolean unDisplayNum){
		Logger.d("ADMaskView", "unDisplayNum = " + unDisplayNum);
		removeRedMsgIcon();
	}
	
	private void removeRedMsgIcon(){
		if(redMsgIcon != null){
			removeView(redMsgIcon);
			redMsgIcon = null;
		}
	}

	private boolean redMsgIconAllowed = true;
	public void setRedMsgIconAllowed(boolean allowed){ // 是否允许RedMsgIcon显示
		redMsgIconAllowed = allowed;
		if(redMsgIconAllowed){
			updateRedMsgIconVisibility();
		}else{
			setRedMsgIconVisible(View.GONE);
		}
	}

	/**
	 * Mode 2 with scroll under 11 shows the icon, mode 1 leaves it unchanged, and other cases hide
	 * it; nothing happens if the icon does not exist.
	 */
	private void updateRedMsgIconVisibility(){
		if(!redMsgIconAllowed){
			setRedMsgIconVisible(View.GONE);
		}else if(displayMode == 2 && centerScrollX < 11){
			if(displayMode != 3){
				setRedMsgIconVisible(View.VISIBLE);
			}
		}else if(displayMode != 1){
			setRedMsgIconVisible(View.GONE);
		}
	}
	
	private void scrollRedMsgIconTo(int x, int y, float scaleRate){
		Logger.i("ADMaskView", "scrollRedMsgIconTo-->x="+x+",y="+y+",rate="+scaleRate);
		if(redMsgIcon != null){
			redMsgIcon.clearAnimation();
			redMsgIcon.scrollTo(x, y);
			int[] location = new int[2];
			redMsgIcon.getLocationInWindow(location);
			Logger.d("ADMaskView", "test, mRedMsgIcon in window, x = " + location[0] +
					", y = " + location[1]);
			// Size and text size scale from their maximums, so a rate of 0 shrinks the icon to
			// nothing.
			float size = redMsgIcon.getMaxSize() * scaleRate;
			redMsgIcon.setSize(size);
			redMsgIcon.setTextSize(redMsgIcon.getMaxTextSize() * scaleRate);
			redMsgIcon.postInvalidate();
		}
	}
	private void refreshRedMsgIcon(){
		if(null != redMsgIcon){
			redMsgIcon.playAnimation();
		}
	}
	
	/**
	 * Acts only on a real change, clearing any running animation before applying it.
	 */
	private void setRedMsgIconVisible(int visibility){
		if(null != redMsgIcon){
			if(redMsgIcon.getVisibility() != visibility){
				redMsgIcon.clearAnimation();
				redMsgIcon.setVisibility(visibility);
			}
		}
	}

	// 控制shakeIcon的显示
	public void setShakeshow(int visibility){
		// A shake icon whose canShow is false blocks every change here.
		if(shakeIcon!=null){
			if(!shakeIcon.canShow){
				return;
			}
		}
		if(shakeIcon!=null){
			if(visibility != shakeIcon.getVisibility()){
				shakeIcon.setVisibility(visibility);
			}
		}
		// When absent, a visible request tries to create it through updateShakeIcon, which can
		// still leave it null.
		if(shakeIcon==null && visibility ==View.VISIBLE){
			this.updateShakeIcon();  
			if(shakeIcon!=null){
				shakeIcon.setVisibility(visibility);  
			}
		}
	}
	private void setSwitchBtnVisible(int visibility){
		if(switchButton != null){
			if(visibility != switchButton.getVisibility()){
				switchButton.setVisibility(visibility);
			}
		}
		// A visible request on a missing button creates and adds it first.
		if(switchButton==null&& visibility ==View.VISIBLE){
			this.addSwitchButton();   
			switchButton.setVisibility(visibility);  
		}
	}
	
	public int getSwitchbtnState(){
		if(switchButton != null)
			return switchButton.getVisibility();
		// A missing button reports GONE, which the shake icon logic treats as not visible.
		return View.GONE;
		
	}
	
	private void addSwitchButton(){
		if(switchButton == null){
			switchButton = new SwitchButton(getContext());
			switchButton.setSingleLine(ViewConfig.getInstance().getSingleLine());
			addView(switchButton);
		}
	}

	private void removeSwitchButton(){
		if(switchButton != null){
			removeView(switchButton);
			switchButton = null;
		}
	}
	private boolean attached=false;
	
	private void addPluginSwitchBtn(){
		// Only a stored value of "N" (any case) turns the button off, which also removes an
		// existing one; a missing preference counts as "Y".
		boolean showSwitchBtn = "N".equalsIgnoreCase(PreferencesUtils.getString(PAAnydoorInternal.getInstance().getContext(), "rymPluginSwitch", "Y")) ? false : true;
		if(showSwitchBtn){
			List<PluginInfo> standandPlugins = ADPluginManager.getStandandPlugins();
			// Created only with more than 10 standard plugins while the current screen is 2, and
			// kept hidden while the info bar is visible; initView creates the info bar before
			// calling this.
			if(pluginSwitchBtn == null && standandPlugins != null && standandPlugins.size() > 10
					&& 2 == ViewConfig.getInstance().getCurrentScreen()){ 
				pluginSwitchBtn = new PluginSwitchView(getContext());
				addView(pluginSwitchBtn);
				if(infoBar.getVisibility() == View.VISIBLE){
					pluginSwitchBtn.setVisibility(View.GONE);
				}
			}
		}else{
			if(pluginSwitchBtn != null){
				removePluginSwitchBtn();
			}
		}
	}
	
	private void setPlufginSwitchBtnVisible(int visibility){
		if(pluginSwitchBtn != null){
			if(visibility != pluginSwitchBtn.getVisibility()){
				pluginSwitchBtn.setVisibility(visibility);
			}
		}
		if(pluginSwitchBtn==null&& visibility ==View.VISIBLE){
			this.addPluginSwitchBtn();
			if(pluginSwitchBtn!=null){
			   pluginSwitchBtn.setVisibility(visibility);	
			}
		}
	}
	
	private void removePluginSwitchBtn(){
		if(pluginSwitchBtn != null){
			removeView(pluginSwitchBtn);
			pluginSwitchBtn = null;
		}
	}

	/**
	 * Receives PluginBusEvent posts through the EventBus registration made in initView; two event
	 * types may add the plugin switch button and one refreshes the shake icon.
	 */
	public void onEventMainThread(PluginBusEvent event) {
		switch (event.getType()) {
		case PluginBusEvent.EVENT_PLUGIN_DATA_UPDATED:
			addPluginSwitchBtn();
			break;
		case PluginBusEvent.EVENT_PLUGIN_SWITCH_ADD:
			addPluginSwitchBtn();
			break;
		case PluginBusEvent.EVENT_SHAKE_VIEW_ADD:
			updateShakeIcon();
			break;
		default:
			break;
		}
	}
    /**
     * Requires the view to be attached, the shake feature to be open (otherwise the icon is
     * removed) and a bean whose showIcon is "Y". An equal bean only refreshes the existing icon; a
     * different one replaces it, and the new icon is made visible under the same rule as
     * updateShakeIconVisibility, reported to analytics and followed by openShake.
     */
    private  void updateShakeIcon(){
    	if(null==this){
    		return;
    	}
    	if(!attached){
    		return;
    	}
    	Logger.d("shake", "isOpenShake ="+ADShakeManager.getInstance().isOpenShake());
    	if(!ADShakeManager.getInstance().isOpenShake()){
			removeShakeIcon();
    		return ;
    	}
    	ShakeBean shakeBean = ADShakeManager.getInstance().getShakeBean();
        if(null==shakeBean)return ;
    	if(!"Y".equalsIgnoreCase(shakeBean.showIcon)){
    		return ;
    	}
    	Logger.i("ADMaskView","添加摇一摇视图");
    	if(shakeIcon!=null&&shakeIcon.shakeBean!=null){
    		if(shakeIcon.shakeBean.equals(shakeBean)){
    			shakeIcon.setShakeBean(shakeBean);
    			return ;
    		}
    		else {
    			 removeShakeIcon();
    		}
    	}
    	shakeIcon = new ShakeView(getContext(),shakeBean);
    	addView(shakeIcon);
    	int visibile=View.GONE;
    	if(displayMode==2&&this.getSwitchbtnState()!=View.VISIBLE){
    		visibile=View.VISIBLE;
    	}	
    	shakeIcon.setVisibility(visibile);
    	HashMap<String, String> sd=ADShakeManager.getInstance().setShakeData();
    	TDManager.setTalkingData("摇一摇", "摇一摇图标曝光", sd);
    	ADShakeManager.getInstance().openShake();
    }
    private void removeShakeIcon(){
    	if(shakeIcon!=null){
    		removeView(shakeIcon);
    		shakeIcon=null;
    	}
    }
	/**
	 * Registration and the attached flag come first so the closing updateShakeIcon call is not
	 * skipped, and the info bar is added before addPluginSwitchBtn reads its visibility.
	 */
	private void initView(Context context){
		EventBus.getDefault().register(this);
		attached = true;
		arcOutWidth = (int) context.getResources().getDimension(R.dimen.rym_pcenter_arc_out_width);
		infoBar = new NoFlickAnimtorInfoBar(context, "center");
		infoBar.setVisibility(View.INVISIBLE);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The info bar sticks to the same edge as the configured bar position.
		if(ViewConfig.getInstance().isPostionTop()){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		}else{
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		}
		infoBar.setLayoutParams(layoutParams);
		addView(infoBar);
		Logger.i("ADMaskView", "检查广告");
		addPluginSwitchBtn();
		updateShakeIcon();
		ADBannerManager.getInstance().addBannerView(this); //添加首页广告视图
	}
}
