/*
 * Scroll container that collapses a profile header as its content scrolls. onScrollChanged reads
 * the offset t. Below 118 it shrinks the photo at a rate set by range; above 118 it holds that
 * size, moves the photo with the scroll and 100 px left, shows tvName2 beside it and hides the
 * header texts. range is assigned only when the photo first lays out, so it is 0 until then, and
 * the views are found once in onFinishInflate.
 */
package com.example.userappdemo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.userappdemo.view.RoundedImageView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.draterex.mm.R;

public class PullLayout9 extends ScrollView
{
    String tag = "PullLayout";
    AlphaAnimation aa;
    RoundedImageView mytv;
    private int mytvHeight;
    private int ivHeight , ivWidth;
    private int mytvWidth;
    /**
     * Distance over which the photo would shrink to nothing; it stays 0 until the photo's first
     * layout.
     */
    private int range;
    private ObjectAnimator oa;
    private float lastY = -1;
    private float lastX = -1;
    private float detalY = -1;
    boolean isrung = false;
    public PullLayout9(Context context)
    {
        super(context);
    }
    
    public PullLayout9(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public PullLayout9(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    @Override
    @SuppressLint("NewApi")
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        setVerticalScrollBarEnabled(false);

        mytv = (RoundedImageView)findViewById(R.id.myiv_Photo);
        mytv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // Removed on its first call, so the photo's size is read once, after layout.
                    mytv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    mytvHeight = mytv.getHeight();
                    mytvWidth = mytv.getWidth();
                    
                    range = 350;//设置头像滑动缩放的距离
                    
                }
            });
        
        tvName  = (TextView) findViewById(R.id.tvName);
        tvName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                tvName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        
        tvName2  = (TextView) findViewById(R.id.tvName2);
        tvName2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                tvName2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        
        tvType = (TextView) findViewById(R.id.tvType);
        
        tvType.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {       	
            }
        });
        
        tvshangchuang1 = (TextView) findViewById(R.id.shangchuang1);
        
        tvshangchuang1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {       	
            }
        });

 	    // Runs before the first layout, so the logged width and height are still 0.
 	    Log.e(tag,"====图片坐标mytv.getX="+mytv.getX() +"   "+"mytv.getY" +mytv.getY() +"  "+"w="+mytvWidth+"  "+"h="+mytvHeight);
        
    }
    TextView tvName,tvName2 ,tvType,tvshangchuang1,tvshangchuang11;

    public static final int ANIMATION_TIME = 2000;
    
    @Override
    @SuppressLint("NewApi")
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        
        // For example, t 70 with range 350 gives percent 0.2.
        float  percent = (float) t / range  ;
        
        Log.e(tag,"====屏幕滚动===t="+t +"  "+"range="+range+"   "+"percent="+percent+ "   "+"mytvgetY"+ mytv.getY());
        
        // Scale is 1 - t/350, e.g. 0.8 at t 70 and about 0.66 just under 118.
        if(t<118){
        ViewHelper.setScaleX(mytv, 1 - percent);
        
        ViewHelper.setScaleY(mytv, 1 - percent);
        
        Log.e(tag,"====屏幕滚动缩放值小于180===t="+t +"  "+"range="+range+"   "+"percent="+percent+ "   "+"mytvgetY"+ mytv.getY());
        
    	}else{
    		
            Log.e(tag,"====屏幕滚动缩放值大于180===t="+t +"  "+"range="+range+"   "+"percent="+percent+ "   "+"mytvgetY"+ mytv.getY());

    	}
        
        // Above 118 the photo moves t - 100 down, e.g. 100 px at t 200, and is shifted 100 px
        // left; its scale is held at its value for t 118 and the header texts are fully faded.
        if(t>118){
            ViewHelper.setTranslationY(mytv, t-100);
        }
    	
    	if(t>118){
    		
    		ViewHelper.setTranslationX(mytv,-100);
    		
    		Log.e(tag,"====屏幕滚动大于180===t="+t +"  "+"range="+range+"   "+"percent="+percent+ "   "+"mytvgetY"+ mytv.getY());

    		ViewHelper.setTranslationX(tvName2,-100);
    		
    		// tvName2 moves 26 px further down than the photo, e.g. 126 against 100 at t 200.
    		ViewHelper.setTranslationY(tvName2, t-74);
		
    		tvName2.setVisibility(View.VISIBLE);
    		
    		// 1 - 118/350 is about 0.663, so the size does not jump when t passes 118.
    		ViewHelper.setScaleX(mytv, 1 - 118f / range);
    		
    		ViewHelper.setScaleY(mytv, 1 - 118f / range);
    		
    		ViewHelper.setAlpha(tvName, 0);
    		
    		ViewHelper.setAlpha(tvType, 0);
    		
    		ViewHelper.setAlpha(tvshangchuang1, 0);
    		
    	}else{
    		
    		// At 118 or below the compact layout is undone: the photo's offsets return to 0 and
    		// tvName2 is hidden.
    		mytv.setVisibility(View.VISIBLE);
    		
    		ViewHelper.setTranslationX(mytv,0);
    		
    		ViewHelper.setTranslationX(tvName2,0);
    		
    		tvName2.setVisibility(View.GONE);
    		
    		ViewHelper.setTranslationY(mytv,0);
            
            Log.e(tag,"====屏幕滚动缩放值小于180==222222222=t="+t +"  "+"range="+range+"   "+"percent="+percent+ "   "+"mytvgetY"+ mytv.getY());

            // Fading runs while t is 118 or less: alpha 1 - t/100, 0 at t 100. Above 118
            // alpha is set to 0 in the branch above.
            ViewHelper.setAlpha(tvName,1-(t*0.01f));
            
            ViewHelper.setAlpha(tvType,1-(t*0.01f));
            
            ViewHelper.setAlpha(tvshangchuang1,1-(t*0.01f));

    	}

    }


}
