/*
 * Scales a rounded doctor photo as the user drags vertically inside this ScrollView and springs it
 * back on release. onInterceptTouchEvent records the finger's Y on ACTION_DOWN; each ACTION_MOVE
 * in onTouchEvent turns the distance from that point into an offset passed to setT, which scales
 * img_Doctor and restarts a fade-in on tuandui. On cancel, or on release while this view's own
 * scaleY is below range, reset animates the offset back to 0 over 150 ms.
 */
package com.example.userappdemo;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.userappdemo.view.RoundedImageView;
import com.nineoldandroids.view.ViewHelper;
import com.draterex.mm.R;

//自定义ViewGroup 
@SuppressLint({ "ClickableViewAccessibility", "DrawAllocation", "NewApi", "WorldReadableFiles" })
public class MyRelativeLayout222 extends ScrollView
{ 
	String tag="ScrollView";
	public static final int ANIMATION_TIME = 5000;
	AlphaAnimation alphaAnimation;
    RoundedImageView img_Doctor;
    int imgWidth,imgHeight;
    /** 各种宽高*/
    int tvHeight,tvWidth;
    int range;
    float lastY,detalY;
    /**
     * 动画
     */
    private ObjectAnimator resetAnimator;
    TextView tv_name;
    LinearLayout tuandui;
    public MyRelativeLayout222(Context context, AttributeSet attr)
    { 
        super(context, attr); 
    }

    @SuppressLint("NewApi")
	@Override
    protected void onFinishInflate() 
    {
    	super.onFinishInflate();
    	setVerticalScrollBarEnabled(false);
    	Log.e(tag,"==============bbb=======");
        img_Doctor=(RoundedImageView) findViewById(R.id.iv_Photo);
        // Waits for the first layout so the photo's size is known; the listener removes itself, so
        // it runs once.
        img_Doctor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
        {
			@Override
			public void onGlobalLayout() 
			{
				img_Doctor.getViewTreeObserver().removeOnGlobalLayoutListener(this);  
				imgWidth=img_Doctor.getWidth();
				imgHeight=img_Doctor.getHeight();
				com.litesuits.android.log.Log.e(tag,"==图片==imgWidth="+imgWidth+"  imgHeight="+imgHeight);
				// range is the divisor in setT and stays 0 until this first layout.
				range=480;
			}

		});
        tv_name=(TextView) findViewById(R.id.tvName);
        tuandui=(LinearLayout) findViewById(R.id.tuandui);
        //初始化alphaAnimation
        alphaAnimation = new AlphaAnimation(0.1f,1.0f);//第一个值：初始透明值；第二个值：结束透明值。0.0~1.0之间
        alphaAnimation.setDuration(5000);//动画持续实践 单位ms
    } 
 

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) 
    {
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			com.litesuits.android.log.Log.e(tag,"============按下lastY="+lastY);
			// lastY is set only here, so detalY in onTouchEvent is the total distance from the
			// down point, not from the previous move.
			lastY=ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:  
			break; 

		case MotionEvent.ACTION_UP:  
			break; 
		} 
        return super.onInterceptTouchEvent(ev);
    }  
    /* 在触摸事件中, 处理拖动子View的逻辑 */  
    @SuppressLint("NewApi")
	@Override  
    public boolean onTouchEvent(MotionEvent ev) 
    {  
    	switch (ev.getAction())
    	{
		case MotionEvent.ACTION_DOWN:  
			break; 
			//dx/dy为前一个触摸事件位置与当前位置的变化 detalY
		case MotionEvent.ACTION_MOVE:  
			detalY=ev.getY()-lastY;
			com.litesuits.android.log.Log.e(tag,"=========滑动=detalY="+detalY);
			// Dragging down 240 px gives detalY 240 and t = -240/3 = -80.
			setT((int) -detalY/3);
			break; 
		case MotionEvent.ACTION_CANCEL: 
			reset();
			com.litesuits.android.log.Log.e(tag,"=========弹开=");
			break; 
		case MotionEvent.ACTION_UP:  
			com.litesuits.android.log.Log.e(tag,"=========松开=");
			if(getScaleY()<range)
			reset();
			break; 
		} 
        return super.onTouchEvent(ev);  
    }
	/**
	 * 按偏移量缩放头像
	 * @param t
	 */
	private void setT(int t)
	{
		com.litesuits.android.log.Log.e(tag,"===变化="+(range-t));
        // With range 480, t -80 gives percent about -0.67 and scale about 1.67 (enlarged), while t
        // 120 gives percent 1.0 and scale 0.
        float percent =  ( (float)t / (float)range) * 4.0f;
        ViewHelper.setScaleX(img_Doctor, 1.0f - percent);
        ViewHelper.setScaleY(img_Doctor, 1.0f - percent);
        // Runs on every call, including each reset frame, so the 0.1-to-1.0 fade on tuandui keeps
        // restarting while the photo moves.
        onStartAnimation();
	}
    /**
     * 松手动画
     */
	@SuppressLint("NewApi")
	private void reset()
	{
		if (resetAnimator == null  ||  !resetAnimator.isRunning())
        {
			com.litesuits.android.log.Log.e(tag,"=========松开reset="+(int)-detalY/2);
            // Starts at half of -detalY, e.g. -120 after a 240 px downward drag, and ends at 0,
            // where scale is 1; a running animator is never restarted.
            resetAnimator = ObjectAnimator.ofInt(this, new Property<MyRelativeLayout222, Integer>(Integer.class, "t") {
                @Override
                public Integer get(MyRelativeLayout222 view) {
                    return 0;
                }

                @Override
                public void set(MyRelativeLayout222 view, Integer value) {
                    view.setT(value);
                }
            }, ((int)-detalY)/2, 0);
            resetAnimator.setDuration(150);
            resetAnimator.start();
        }
	}
	public void onStartAnimation(){
		com.litesuits.android.log.Log.e(tag,"=========动画你reset=");
		tuandui.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				System.out.println("动画开始...");
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				System.out.println("动画重复...");
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				System.out.println("动画结束...");
			}
		});
	}
}
