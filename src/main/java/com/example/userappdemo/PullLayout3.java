/*
 * Scroll container whose scroll offset drives a collapsing header. As the content scrolls,
 * onScrollChanged shrinks the photo, moves the photo and a second name label into a compact
 * position, fades the header texts and shows a sliding image. The views are looked up once in
 * onFinishInflate, and range, which sets how fast the photo shrinks, is assigned only when the
 * photo first lays out.
 */
package com.example.userappdemo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.userappdemo.view.RoundedImageView;
import com.nineoldandroids.view.ViewHelper;
import com.draterex.mm.R;

public class PullLayout3 extends ScrollView
{
    String tag = "PullLayout";
    AlphaAnimation aa;
    RoundedImageView mytv;
    private int mytvHeight;
    private int mytvWidth;
    /**
     * Scroll distance over which the photo would shrink to nothing: 0 until the photo's first
     * layout, then 150.
     */
    private int range;
    boolean isrung = false;
   
    public PullLayout3(Context context)
    {
        super(context);
    }
    
    public PullLayout3(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public PullLayout3(Context context, AttributeSet attrs, int defStyle)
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
                    // Removed on its first call, so the sizes are read once, after layout.
                    mytv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    mytvHeight = mytv.getHeight();
                    mytvWidth = mytv.getWidth();
                    
                    range = 150;
                    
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
        
        iv_slide = (ImageView) findViewById(R.id.iv_slide);
        tvName2  = (TextView) findViewById(R.id.tvName2);

        tvGood   = (TextView) findViewById(R.id.tvGood);
        
        tvType = (TextView) findViewById(R.id.tvType);
        
        tvshangchuang1 = (TextView) findViewById(R.id.shangchuang1);
        
 	    // Runs before the first layout, so the logged width and height are still 0.
 	    Log.e(tag,"====图片坐标mytv.getX="+mytv.getX() +"   "+"mytv.getY" +mytv.getY() +"  "+"w="+mytvWidth+"  "+"h="+mytvHeight);
        
    }
    TextView tvName,tvName2 ,tvType,tvGood,tvshangchuang1;
    ImageView iv_slide;
    public static final int ANIMATION_TIME = 2000;
    
    @Override
    @SuppressLint("NewApi")
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        
        // For example, t 30 with range 150 gives percent 0.2.
        float  percent = (float) t / range  ;
        
        Log.e(tag,"====屏幕滚动===t="+t +"  "+"range="+range+"   "+"percent="+percent+ "   "+"mytvgetY"+ mytv.getY());
        
        
        
        // Below 70 the photo scales to 1 - t/150, e.g. 0.8 at t 30.
        if(t<70){
        ViewHelper.setScaleX(mytv, 1 - percent);
        
        ViewHelper.setScaleY(mytv, 1 - percent);
        
        ViewHelper.setTranslationY(mytv,t +280);
        
        Log.e(tag,"====屏幕滚动缩放值小于180===t="+t +"  "+"range="+range+"   "+"percent="+percent+ "   "+"mytvgetY"+ mytv.getY());
        
    	}else{
    		
            Log.e(tag,"====屏幕滚动缩放值大于180===t="+t +"  "+"range="+range+"   "+"percent="+percent+ "   "+"mytvgetY"+ mytv.getY());

    	}
        
        // Above 70 the photo follows the scroll offset by 70, is shifted 100 px left and its
        // scale is held at its value for t 70, while tvName2 is shown next to it.
        if(t>70){
            ViewHelper.setTranslationY(mytv, t-70);
        }
    	
    	if(t>70){
    		
    		ViewHelper.setTranslationX(mytv,-100);
    		
    		Log.e(tag,"====屏幕滚动大于180===t="+t +"  "+"range="+range+"   "+"percent="+percent+ "   "+"mytvgetY"+ mytv.getY());

    		ViewHelper.setTranslationX(tvName2,-100);
    		
    		// tvName2 sits 4 px higher than the photo's t - 70 offset.
    		ViewHelper.setTranslationY(tvName2, t-74);
		
    		tvName2.setVisibility(View.VISIBLE);
    		
    		// 1 - 70/150 is about 0.533.
    		ViewHelper.setScaleX(mytv, 1 - 70f / range);
    		
    		ViewHelper.setScaleY(mytv, 1 - 70f / range);
    		
    	}else{
    		
    		// At 70 or below the compact layout is undone: both horizontal shifts go back to 0 and
    		// tvName2 is hidden.
    		mytv.setVisibility(View.VISIBLE);
    		
    		ViewHelper.setTranslationX(mytv,0);
    		
    		ViewHelper.setTranslationX(tvName2,0);
    		
    		tvName2.setVisibility(View.GONE);
    		
    		ViewHelper.setTranslationY(mytv,0);
            
            Log.e(tag,"====屏幕滚动缩放值小于180==222222222=t="+t +"  "+"range="+range+"   "+"percent="+percent+ "   "+"mytvgetY"+ mytv.getY());

    	}
    	// The header texts fade as 1 - t/100, giving 0.5 at t 50 and 0 at t 100; from 400 on no
    	// alpha is written.
    	if(t<400){
    		
            ViewHelper.setAlpha(tvName,1-(t*0.01f));
            
            ViewHelper.setAlpha(tvType,1-(t*0.01f));

            ViewHelper.setAlpha(tvGood,1-(t*0.01f));

            ViewHelper.setAlpha(tvshangchuang1,1-(t*0.01f));

    	}
    	// Past 385 the slide image is shown and moved t - 10 down, e.g. 390 at t 400, so it tracks
    	// the scroll; at 385 or less it is hidden.
    	if(t>385){

    		ViewHelper.setTranslationX(iv_slide, 0);
        
    		ViewHelper.setTranslationY(iv_slide,t-10);
    		
    		iv_slide.setVisibility(View.VISIBLE);
    		
    	}else{
    		
    		ViewHelper.setTranslationX(iv_slide,0);

    		iv_slide.setVisibility(View.GONE);

    	}

    }
    

}
