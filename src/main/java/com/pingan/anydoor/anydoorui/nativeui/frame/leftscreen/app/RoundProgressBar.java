/*
 * Draws a circular download button for one AppInfo and starts its download when tapped. In state 0
 * it shows a filled circle with a download label and the app size. setProgress switches it to
 * state 1, where a ring and a clockwise arc show progress out of 100. Showing and hiding through
 * setVisibility animate scale and alpha, and hiding returns the view to state 0 once the animation
 * ends. showWithDelay pops the button in and posts two bus events that carry the app id.
 */
package com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.app;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pingan.anydoor.anydoorui.R;
import com.pingan.anydoor.anydoorui.module.app.AnyDoorDownloadManager;
import com.pingan.anydoor.anydoorui.module.app.model.AppInfo;
import com.pingan.anydoor.anydoorui.nativeui.frame.leftscreen.LeftScreenEvent;
import com.pingan.anydoor.library.event.EventBus;
import com.pingan.anydoor.library.hflog.Logger;
import com.pingan.anydoor.sdk.common.talkingdata.TDManager;

import java.util.HashMap;
import java.util.Map;

public class RoundProgressBar extends View {	
    private Paint paint;	
    private int bgColor;	
    private int progressColor;	
    private int textColor;	
    private float textSize;	
    private float smallTextSize;
    private float strokeWidth;	
    private int centerX;	
    private int radius;	
    private int maxProgress;	
    private int progress;  
    //指示下载状态0:下载  1:下载中  
    private int state = 0;    
    //画大小的x坐标
    private int sizeTextWidth;
    //画大小的辅佐变量
    private String sizeText = "2.2m";  
    //画下载的文字的辅佐变量
    private float downloadTextWidth;
    //画下载文字的Y轴的辅佐变量
    private float downloadTextHeight;   
    private boolean animating = false;
    private int viewWidth;
    private int viewHeight;
    private RectF arcBounds;
    private AppInfo appInfo;
    /**
     * 圆环样式,空心或实心
     */
    private int style;
    
    public RoundProgressBar(Context context) {
        super(context);
        init();
    }
    
    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化各种参数
     */
    private void init(){   
    	if(getContext().getResources() == null) return;
        paint = new Paint();       
        maxProgress = 100;           
        style = 0;       
        bgColor = getContext().getResources().getColor(R.color.rym_round_progressbar_color);        
        progressColor = getContext().getResources().getColor(R.color.rym_round_progressbar_progresscolor);       
        textColor = getContext().getResources().getColor(R.color.rym_round_progressbar_textcolor);       
        textSize= getContext().getResources().getDimension(R.dimen.rym_round_progressbar_textsize);       
        smallTextSize= getContext().getResources().getDimension(R.dimen.rym_round_progressbar_small_textsize);
        strokeWidth= getContext().getResources().getDimension(R.dimen.rym_round_progressbar_width);
	 	// Without an AppInfo a click is ignored, and during a download it only shows the download
	 	// manager's toast. Otherwise the click is recorded through TDManager with the app id and
	 	// display index. The download then starts only if the Android URL contains "http"; if not,
	 	// a toast reports the URL and the button hides at once without animation.
	 	setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every return path of this handler calls the matching exit hook after this enter
				// call.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(appInfo==null){
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if(isDownloading()){
					AnyDoorDownloadManager.getInstance().showToast();
					NBSEventTraceEngine.onClickEventExit();
		   			return;
				}
				Map<String,String> data = new HashMap<String, String>();
				data.put("TgtAppid",appInfo.appId);
				data.put("Loc",appInfo.displayIndex);
				TDManager.setSDKLinkTalkData("下载中心", "下载按钮点击", data);
				String url = appInfo.androidUrl;
				if(!TextUtils.isEmpty(url)&&url.contains("http")){
					// This puts the view into state 1 before the download starts, so a second tap
					// takes the downloading branch.
					setProgress(0);
					AnyDoorDownloadManager.getInstance().startDownload(appInfo);
					NBSEventTraceEngine.onClickEventExit();
				}else{
					Toast.makeText(getContext(), getContext().getResources().getString(R.string.rym_unInvilid_url), Toast.LENGTH_SHORT).show();
					setVisibilityAnimated(View.INVISIBLE,false);
					NBSEventTraceEngine.onClickEventExit();
				}
			}
		});
    }
    /**
     * 按下时改变进度颜色,抬起时还原
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Only the press color changes here; returning the superclass result keeps normal click
    	// handling, so the listener set in init still fires.
    	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			progressColor = 0x77FFFFFF;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			progressColor = getContext().getResources().getColor(R.color.rym_round_progressbar_progresscolor);
			invalidate();
			break;
		default:
			break;
		}
    	return super.onTouchEvent(event);
    }
    
    @SuppressLint("DrawAllocation")
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        //圆心x坐标
        centerX = viewWidth / 2;
        //圆的半径
        radius = (int) ((viewHeight/2.0F) - strokeWidth);
        arcBounds = new RectF(centerX - radius,
				strokeWidth, centerX + radius, viewHeight
						- strokeWidth);
        //计算画下载字体的坐标
        paint.setTextSize(textSize);
        downloadTextWidth =paint.measureText("下载");
        // This stores the measured width of one character, and onDraw uses it as the vertical
        // offset for both text lines.
        downloadTextHeight = paint.measureText("下");
        //计算画大小字体的X坐标
        paint.setTextSize(smallTextSize);
        // The size text width is computed only here, so text set through setSizeText is centred
        // using the width from the next measure pass.
        if(!TextUtils.isEmpty(sizeText)){
        	sizeTextWidth = (int) paint.measureText(sizeText);
        }
    }

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) { 
    	//画下载状态的进度条
        if(state==0){
        	paint.setColor(progressColor);
        	paint.setStyle(Paint.Style.FILL);
    		paint.setStrokeWidth(strokeWidth);
    		paint.setAntiAlias(true);
    		canvas.drawCircle(centerX,viewHeight / 2.0F ,radius ,paint);
    		paint.setColor(textColor);
            paint.setTextSize(textSize);
        	// The label baseline sits a quarter of a character below the centre and the size text
        	// baseline a full character below it, so the two lines stack.
        	canvas.drawText("下载", (viewWidth/2.0F) - downloadTextWidth / 2.0F, (viewHeight/2.0F) + downloadTextHeight / 4.0F, paint);
        	paint.setTextSize(smallTextSize);
        	canvas.drawText(sizeText, (viewWidth / 2.0F) - sizeTextWidth / 2.0F, (viewHeight /2.0F) + downloadTextHeight, paint);
        }
    	//画下载中状态的画笔
        if(state==1){
        	/**画圆*/
        	paint.setColor(bgColor);
        	paint.setStyle(Paint.Style.STROKE);
    		paint.setStrokeWidth(strokeWidth);
    		paint.setAntiAlias(true);
    		canvas.drawCircle(centerX,viewHeight / 2.0F ,radius ,paint);
        	//画圆弧
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(progressColor);
            switch (style) {  
            case 0:    
                paint.setStyle(Paint.Style.STROKE);  
                // The arc starts at -90 degrees, the top, and sweeps progress/max of a full turn:
                // progress 25 of 100 draws 90 degrees.
                canvas.drawArc(arcBounds, -90, progress * 360F / maxProgress, false, paint);  
                break;    
            case 1:   
                paint.setStyle(Paint.Style.FILL_AND_STROKE);   
                if(progress !=0) canvas.drawArc(arcBounds, -90, progress * 360F / maxProgress, true, paint);  
                break;  
                
            }
        }   
           
    }     
    /**
     * 设置显示大小的字符串
     * @param text
     */
    public void setSizeText(String text){
    	// Null or empty input becomes an empty string, so drawText never receives a null size
    	// text.
    	if(!TextUtils.isEmpty(text)){
    		sizeText = text;
    	}else{
    		sizeText = "";
    	}
    }
    /**
     * 是否处于下载状态中
     * @return
     */
    public boolean isDownloading(){
    	boolean downloading = state==1;
    	return downloading;
    }
      
    public void setProgress(int progress) {    
        // Any call, even with 0, switches to the downloading state and so to the ring drawing.
        state = 1;
        if (progress < 0) {     
            try {
                throw new IllegalArgumentException("progress\u00a0not\u00a0less\u00a0than\u00a00");     
            } catch (Exception e) {
				Logger.e("RoundProgressBar", e);
			}      
        }     
        // Values above the maximum are clamped; 150 becomes 100.
        if(progress > maxProgress) {     
            progress = maxProgress;     
        }  
        if(progress <= maxProgress) {     
        	this.progress = progress;
            invalidate(); 
        } 
       
    }    
    /**
     * 还原初始状态
     */
    private void reset(){
    	// This restores both the idle state and the normal progress color, undoing any press color
    	// left by onTouchEvent.
    	state=0;
    	progressColor = getContext().getResources().getColor(R.color.rym_round_progressbar_progresscolor);     
        invalidate(); 
    }

   
    public int getTextColor() {  
        return textColor;  
    }  
    public void setTextColor(int textColor) {  
        this.textColor = textColor;  
    }    
    public float getTextSize() {  
        return textSize;  
    }   
    
    /**
     * The label width used for centring is measured in onMeasure, and no redraw is requested here,
     * so a new size shows correctly only after the next measure pass.
     */
    public void setTextSize(float textSize) {  
        this.textSize = textSize;
    }

	/**
	 * With anim false, the change skips the animated override below and resets the view to state 0
	 * at once.
	 */
	public void setVisibilityAnimated(int visibility,boolean anim) {
		if(anim) {
			setVisibility(visibility);
		} else {
			super.setVisibility(visibility);
			reset();
		}
	}

	/**
	 * 弹出
	 */
	@Override
	public void setVisibility(int visibility) {
		// A request that matches the current visibility is ignored, so a second show does not
		// restart the pop animation.
		if (getVisibility() != visibility) {
			if (visibility == View.VISIBLE) {
				super.setVisibility(View.VISIBLE);
				animateScale(true);
			} else {
				// Any request other than VISIBLE, GONE included, animates out and ends as
				// INVISIBLE.
				animateScale(false);
			}
		}
	}

	//放大缩小动画
	private void animateScale(final boolean show) {
		ValueAnimator valueAnimator;
		if (show) {
			valueAnimator = ValueAnimator.ofFloat(0f, 1f);
		} else {
			valueAnimator = ValueAnimator.ofFloat(1f, 0f);
		}
		valueAnimator.setDuration(300);
		valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// One value drives the scale on both axes and the alpha, so the view grows from
				// nothing while fading in, or shrinks while fading out.
				float value = (Float) valueAnimator.getAnimatedValue();
				Logger.i("RoundProgressBar","isPop:"+show+",scale:"+value);
				setScaleX(value);
				setScaleY(value);
				setAlpha(value);
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				animating = true;
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				animating = false;
				if(!show) {
					// This calls the superclass setter because the overridden one would start
					// another hide animation.
					RoundProgressBar.super.setVisibility(View.INVISIBLE);
					reset();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		valueAnimator.start();
	}
	/**
	 * 显示下载按钮,并延迟发送事件
	 */
	public void showWithDelay() {
		if(appInfo == null) {
			return;
		}
		// An already-visible button does nothing, so repeated calls do not post the events again.
		if(getVisibility() == View.VISIBLE) {
			return;
		} else {
			setVisibility(View.VISIBLE);
			// Both events carry the app id. Type 4 is posted after 3300 ms here, and type 9 after
			// 350 ms below, just after the 300 ms pop animation ends.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					EventBus.getDefault().post(new LeftScreenEvent(4, appInfo.appId));
				}
			},3300);
			postDelayed(new Runnable() {
				@Override
				public void run() {
			    	EventBus.getDefault().post(new LeftScreenEvent(9,appInfo.appId));
				}
			},350);
		}
	}
	public void setAppInfo(AppInfo item) {
		appInfo = item;
		// The size text is taken from the new AppInfo at once.
		setSizeText(appInfo.appSize);
	}
	
}
