/*
 * Mutable settings holder for a view: a position string, top and bottom padding, visibility,
 * window attachment, a guidance animation flag and a plugin type number. Nothing is validated.
 * Each setter stores its argument as given, and each getter returns the stored value. Until a
 * setter runs, these defaults apply: visible and added to the window are true, guidance animation
 * is false, and plugin type is 2.
 */
package com.pingan.anydoor.sdk;

public class AnyDoorViewConfig {

    private String mPosition;
    private int mTopPadding;
    private int mBottomPadding;
    private boolean isVisible = true;
    private boolean isFullScreenShade;
    private boolean mIsAddInWindow = true;   //是否悬浮在窗口上，默认为true
    private boolean mIsGuidanceAnimaEnable = false;
    private int mPluginTpye = 2;

    
	public String getmPosition() {
		return mPosition;
	}

	
	public void setPluginTpye(int mPluginTpye) {
		this.mPluginTpye = mPluginTpye;
	}

	public int getPluginTpye() {
		return mPluginTpye;
	}

	public void setmPosition(String mPosition) {
		this.mPosition = mPosition;
	}

	public int getmTopPadding() {
		return mTopPadding;
	}

	public void setmTopPadding(int mTopPadding) {
		this.mTopPadding = mTopPadding;
	}

	public int getmBottomPadding() {
		return mBottomPadding;
	}

	public void setmBottomPadding(int mBottomPadding) {
		this.mBottomPadding = mBottomPadding;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public boolean isFullScreenShade() {
		return isFullScreenShade;
	}

	public boolean isAddInWindow() {
		return mIsAddInWindow;
	}

	public void setAddInWindow(boolean isAddInWin) {
		this.mIsAddInWindow = isAddInWin;
	}
	
	public void setGuidanceAnimaEnable(boolean isGuidanceAnimaEnable) {
		this.mIsGuidanceAnimaEnable = isGuidanceAnimaEnable;
	}

	public boolean IsGuidanceAnimaEnable() {
		return mIsGuidanceAnimaEnable;
	}

	
}
