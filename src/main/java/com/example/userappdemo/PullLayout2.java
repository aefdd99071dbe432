/*
 * Scroll container that, when its content sits at the top, turns a downward drag into an
 * enlargement of the photo and springs the photo back on release. onInterceptTouchEvent records
 * where each gesture starts. onTouchEvent turns the finger's downward travel into a negative value
 * for setT, and animatePull maps that value to a scale factor and restarts a long fade-in on five
 * header views. On release, reset runs an ObjectAnimator that drives setT back to 0 over 150 ms,
 * and touches are refused while it runs.
 */
package com.example.userappdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.userappdemo.view.RoundedImageView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.draterex.mm.R;

public class PullLayout2 extends ScrollView
{
    String tag = "PullLayout";
    /**
     * Spring-back animator created by reset; while it is running, onTouchEvent refuses every
     * event.
     */
    private ObjectAnimator oa;
    
    /**
     * Set when the current gesture is abandoned; it is cleared only when onInterceptTouchEvent
     * sees the next ACTION_DOWN.
     */
    private boolean isActionCancel;
    /**
     * Scroll offset below which a release triggers the spring-back. It is 0 until the photo's
     * first layout, then 480, and it also divides t in animatePull.
     */
    private int range;
    
    /**
     * Point the downward pull is measured from: the DOWN position, which moves along with the
     * finger while the content is scrolled.
     */
    private float lastY = -1;
    /**
     * Downward travel since lastY, never negative once a move has run. With the start value -1, a
     * release below range before any move calls reset, which animates from (int)1/3 = 0 to 0.
     */
    private float detalY = -1;
    
    private RoundedImageView iv;
    
    /**
     * Last scale applied to the photo: 1 at rest and above 1 while pulling.
     */
    float pack;
    
    public PullLayout2(Context context)
    {
        super(context);
    }
    
    public PullLayout2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public PullLayout2(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    private int tvHeight , tvWidth;
    private int tvHeight2 , tvWidth2;
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        setVerticalScrollBarEnabled(false);

        iv = (RoundedImageView)findViewById(R.id.iv_Photo);
        iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // Removing the listener first limits it to the first layout, when the photo's
                    // size is known.
                    iv.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    tvHeight = iv.getHeight();
                    tvWidth = iv.getWidth();
                    
                    range = 480;
                    
                }
            });
        
        tv1 = (TextView)findViewById(R.id.shangchuang1);
        tv3 = (TextView)findViewById(R.id.shangneiru);
        ll  = (LinearLayout) findViewById(R.id.tuandui);
        tvName = (TextView) findViewById(R.id.tvName);
        tvType = (TextView) findViewById(R.id.tvType);
        // One animation object shared by the five views, fading from 10% to full opacity over
        // ANIMATION_TIME.
        aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(ANIMATION_TIME);
        
    }
    
    public static final int ANIMATION_TIME = 5000;
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                isActionCancel = false;
                lastY = ev.getY();
                break;
        }
        // Returns the ScrollView's own decision, so this method only resets gesture state and
        // takes no gesture itself.
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // While the spring-back runs, the event is rewritten to ACTION_UP and the gesture is
        // marked cancelled, so the next check returns false for this event and for the rest of the
        // gesture.
        if (oa != null && oa.isRunning())
        {
            ev.setAction(MotionEvent.ACTION_UP);
            isActionCancel = true;
        }
        
        boolean result = true;
        
        if (isActionCancel && ev.getAction() != MotionEvent.ACTION_DOWN)
        {
            return false;
        }
        
        // A nonzero action index means another finger's pointer event. Below range this ends the
        // gesture as a release, which still reaches the switch once and may start reset.
        if (ev.getActionIndex() != 0 && getScrollY() < range)
        {
            ev.setAction(MotionEvent.ACTION_UP);
            isActionCancel = true;
        }
        
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_UP:
                // Below range a release is passed on to the ScrollView;
                // spring-back runs only if the finger moved.
                if(getScrollY()<range){
                    if (detalY != 0)
                    {
                        reset();
                        detalY = 0;
                    }
                    return super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            	// Away from the top the pull is inactive: travel is zeroed and lastY follows the
            	// finger, so a pull that begins on reaching the top starts from 0.
            	if(getScrollY()!=0){
            		detalY = 0;
               		lastY = ev.getY();
            		break;
            	}
                detalY = Math.max(0, ev.getY() - lastY);
                // Dragging 90 px down gives detalY 90 and t -30; dragging up is left to the ScrollView.
                setT((int)- detalY / 3);
                // Consuming a positive drag keeps the ScrollView from also scrolling on it.
                if (detalY > 0)
                {
                    return result;
                }
                break;
        }
        
        result = super.onTouchEvent(ev);
        return result;
    }
    
    
    TextView tvName ,tvType;
    
    TextView tv1,tv3;
    LinearLayout ll;
    private void reset()
    {
        
        // A release during a running spring-back does not restart it.
        if (oa == null || !oa.isRunning())
        {
            
            // Animates property "t" through setT by name, so setT must stay public and keep that
            // name. Starts at -detalY/3, e.g. -30 for 90 px, and ends at 0, where scale is 1.
            oa = ObjectAnimator.ofInt(this, "t", (int)-detalY / 3, 0);
            oa.setDuration(150);
            oa.start();
        }
    }
    
    
    /**
     * Called directly during a drag and through the animator's "t" property; t is 0 or negative.
     */
    public void setT(int t)
    {
        
        animatePull(t);
    }
    AlphaAnimation aa ;
    private void animatePull(int t)
    {
        // t -30 with range 480 gives percent -30/480*20 = -1.25 and pack 2.25; t 0 gives pack 1,
        // the resting size.
        float percent = (float) t / range *20 ;
        
        Log.e(tag,"==percent="+percent);
     
        pack = 1 - percent;
        
        Log.e(tag,"==percent="+percent+"    pack="+pack);
        
        ViewHelper.setScaleX(iv, pack);
        
        ViewHelper.setScaleY(iv, pack);
        
        onStartAnimation() ;
    }
    
    /**
     * Runs on every drag move and every animator frame. Each startAnimation restarts the shared
     * fade on that view, and the listener set below replaces the previous one.
     */
    public void onStartAnimation()
    {
        tv1.startAnimation(aa);
        tv3.startAnimation(aa) ;
        ll.startAnimation(aa) ;
        tvName.startAnimation(aa) ;
        tvType.startAnimation(aa) ;
        aa.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation arg0)
            {
               System.out.println("动画开始...");
            }

            @Override
            public void onAnimationRepeat(Animation arg0)
            {
               System.out.println("动画重复...");
            }

            @Override
            public void onAnimationEnd(Animation arg0)
            {
               System.out.println("动画结束...");
            }
        });
    }
    
}
