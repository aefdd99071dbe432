/*
 * Shows a banner carousel: initUIData loads one image per BannerListResp into an IndexViewPager,
 * adds dot indicators, and starts a timer that pages it forward. With two or more banners, the
 * page list is padded with copies of the last two images at the front and the first two at the
 * end. MyPageChangeListener uses that padding to jump back into the real range without animation,
 * so the pages appear to loop. A single tap is turned back into a banner index and opens
 * WebviewDetailActivity. Attach, detach and drag events stop or restart the timer, and each
 * restart creates a new executor.
 */
package com.example.userappdemo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.example.userappdemo.MainActivity;
import com.example.userappdemo.WebviewDetailActivity;
import com.example.userappdemo.bean.BannerListResp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.draterex.mm.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class AdvertisementViews extends FrameLayout
{

    /**
     * Number of real banners from the last initUIData call; the pager itself holds IMAGE_COUNT + 4
     * pages when it is 2 or more.
     */
    private int  IMAGE_COUNT;
    /**
     * Delay in seconds before the first automatic page turn; the period between turns is fixed at
     * 4 seconds in startPlay.
     */
    private static int TIME_INTERVAL = 3;
    /**
     * Static, so every instance of this view shares one auto-play switch.
     */
    private static boolean isAutoPlay = true;

    private IndexViewPager viewPager;
    private List<ImageView> imageViewsList;
    private List<ImageView> dotViewsList;
    private MyPagerAdapter adapter;

    /**
     * Page index the timer moves to next; the background task increments it and the main-thread
     * handler applies it, and onPageSelected keeps it in step with the page actually shown.
     */
    private int currentItem = 0, type;   // 当前图片的索引号
    /**
     * Replaced by a new executor on every startPlay; stopPlay shuts it down but leaves the
     * reference in place.
     */
    private ScheduledExecutorService scheduledExecutorService = null;
    private LinearLayout linearLayout_dot;
    private String tag = AdvertisementViews.class.getName();
    private Context mContext;
    private DisplayImageOptions options;

    public AdvertisementViews(Context context)
    {
        this(context, null);
        mContext = context;
    }

    public AdvertisementViews(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * Every constructor ends up here; mContext is the context later used to create the banner
     * ImageViews.
     */
    public AdvertisementViews(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Runs on the thread that created the view, so the pager is changed off the timer thread; each
     * message animates to currentItem.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem, true);
        };
    };

    /**
     * Runs on the executor thread: it only advances the index and posts a message, leaving all
     * view work to the handler.
     */
    private class SlideShowTask implements Runnable
    {
        public void run()
        {
            synchronized (viewPager)
            {
                if (isAutoPlay)
                    currentItem++;
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * First turn after TIME_INTERVAL seconds, then one every 4 seconds until stopPlay.
     */
    private void startPlay()
    {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(showTask, TIME_INTERVAL, 4, TimeUnit.SECONDS);
    }

    /**
     * shutdownNow interrupts the running task and drops future runs; calling it again on an
     * executor that is already stopped has no further effect.
     */
    private void stopPlay()
    {
        if (scheduledExecutorService != null)
        {
            scheduledExecutorService.shutdownNow();
        }
    }

    /**
     * Restarts the timer only once initUIData has created showTask; stopping first keeps two
     * executors from driving the pager at once.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (showTask != null && isAutoPlay)
        {
            stopPlay();
            startPlay();
        }
    }

    /**
     * Besides stopping the timer, clears page turns that were posted but not yet handled, so none
     * reaches the pager after detach.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        stopPlay();
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Created lazily by startAdvertisement and kept for the life of the view; it also marks
     * whether initUIData has run.
     */
    private SlideShowTask showTask;

    private void startAdvertisement()
    {
        if (showTask == null)
        {
            showTask = new SlideShowTask();
        }
        if (isAutoPlay)
        {
            startPlay();
        }
    }

    /**
     * Rebuilds the whole carousel from list and can be called again with new data; list must not
     * be null, and with two or more items page 2 is the first real banner.
     */
    public void initUIData(Context context, ArrayList<BannerListResp> list, int type)
    {
        this.type = type;

        ArrayList<BannerListResp> urlList = list;

        IMAGE_COUNT = urlList.size();
        com.litesuits.android.log.Log.e(tag, "--IMAGE_COUNT=" + IMAGE_COUNT);

        // Inflates the layout into this view only the first time, so repeated calls reuse the same
        // pager and dot container.
        if (findViewById(R.id.viewPager) == null)
        {
            LayoutInflater.from(context).inflate(R.layout.layout_advertisement_list, this, true);
        }
        linearLayout_dot = (LinearLayout)findViewById(R.id.linearLayout_dot);
        RelativeLayout relativeLayout_advertisement_container =  (RelativeLayout)findViewById(R.id.relativeLayout_advertisement_container);
        // Fresh lists on every call; the adapter created below reads imageViewsList directly.
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<ImageView>();
        linearLayout_dot.removeAllViews();

        // All three placeholder states use the same drawable, and images are cached in memory and
        // on disk and stretched to the view's size.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.advertisement_placeholder)
                .showImageForEmptyUri(R.drawable.advertisement_placeholder)
                .showImageOnFail(R.drawable.advertisement_placeholder)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100)).build();
        // Sets up the shared ImageLoader with default settings before any displayImage call below.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext()));

        {
            int height;
            FrameLayout.LayoutParams paramsx;

            // Fixes the 640:265 aspect ratio to the screen width, e.g. a width of 1080 gives a
            // height of 447.
            height = (int)(MainActivity.screenwidth*(265f / 640f));
            paramsx = new FrameLayout.LayoutParams
                    (FrameLayout.LayoutParams.MATCH_PARENT, height);

            relativeLayout_advertisement_container.setLayoutParams(paramsx);

            imageViewsList.clear();

            // For N = 4 the pages become images 2, 3, 0, 1, 2, 3, 0, 1; page p shows image p - 2
            // for p from 2 to N + 1.
            if (IMAGE_COUNT>=2)
            {
                // 头部加入最后两张图片，用于无限轮播
                ImageView view1 = new ImageView(mContext);
                view1.setLayoutParams(paramsx);
                view1.setScaleType(ImageView.ScaleType.FIT_XY);
                Drawable d1 = view1.getDrawable();
                if(d1!=null) d1.setCallback(null);
                ImageLoader.getInstance().displayImage(urlList.get(IMAGE_COUNT - 2).SmalllPic, view1, options);
                imageViewsList.add(view1);
                ImageView view2 = new ImageView(mContext);
                view2.setLayoutParams(paramsx);
                view2.setScaleType(ImageView.ScaleType.FIT_XY);
                d1 = view2.getDrawable();
                if(d1!=null) d1.setCallback(null);
                ImageLoader.getInstance().displayImage(urlList.get(IMAGE_COUNT - 1).SmalllPic, view2, options);
                imageViewsList.add(view2);
            }

            // Dots are made only for more than one banner, one per real image, with the first one
            // red to match the start page.
            for (int i = 0; i < urlList.size(); i++)
            {
                if (urlList.size() > 1)
                {
                    ImageView imageView_dot = new ImageView(getContext());
                    LinearLayout.LayoutParams params_dot = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params_dot.setMargins(4, 0, 0, 0);
                    imageView_dot.setLayoutParams(params_dot);

                    if (i == 0)
                    {
                        imageView_dot.setImageResource(R.drawable.dot_red);
                    }
                    else
                    {
                        imageView_dot.setImageResource(R.drawable.dot_white);
                    }
                    // 添加每个位置的指示点，表示这里包含了几个图片
                    dotViewsList.add(imageView_dot);
                    linearLayout_dot.addView(imageView_dot);
                }

                ImageView view = new ImageView(mContext);
                view.setLayoutParams(paramsx);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                Drawable d1 = view.getDrawable();
                if(d1!=null) d1.setCallback(null);
                ImageLoader.getInstance().displayImage(urlList.get(i).SmalllPic, view, options);
                imageViewsList.add(view);
            }

            if (IMAGE_COUNT>=2)
            {
                // 尾部加入前两张图片，用于无限轮播
                ImageView view1 = new ImageView(mContext);
                view1.setLayoutParams(paramsx);
                view1.setScaleType(ImageView.ScaleType.FIT_XY);
                Drawable d1 = view1.getDrawable();
                if(d1!=null) d1.setCallback(null);
                ImageLoader.getInstance().displayImage(urlList.get(0).SmalllPic, view1, options);
                imageViewsList.add(view1);
                ImageView view2 = new ImageView(mContext);
                view2.setLayoutParams(paramsx);
                view2.setScaleType(ImageView.ScaleType.FIT_XY);
                d1 = view2.getDrawable();
                if(d1!=null) d1.setCallback(null);
                ImageLoader.getInstance().displayImage(urlList.get(1).SmalllPic, view2, options);
                imageViewsList.add(view2);
            }

            viewPager = (IndexViewPager)findViewById(R.id.viewPager);
            viewPager.setFocusable(true);

            // Replaces ViewPager's private scroller with a FixedSpeedScroller so each page change
            // lasts 200 ms; if the field cannot be reached, the exception is ignored and the
            // default scroller stays.
            try
            {
                Field mScroller;
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
                mScroller.set(viewPager, scroller);
                scroller.setmDuration(200);

            }
            catch (Exception e)
            {
            }

            System.out.println("--IMAGE_COUNT=" + IMAGE_COUNT);
            // Keeps up to IMAGE_COUNT pages on each side of the current one alive, so the padded
            // copies are already laid out when the loop jumps.
            viewPager.setOffscreenPageLimit(IMAGE_COUNT);
            adapter = new MyPagerAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
            // Starts on the first real banner, which is page 2 once the two head copies are
            // present.
            viewPager.setCurrentItem(2);
            // 设置ViewPager触摸监听，判断当前触动了那个图片
            viewPager.setOnSingleTouchListener(changeListener);
        }

        // The timer is stopped before startAdvertisement so that calling initUIData again does not
        // leave the old executor running.
        requestLayout();
        /** 有重复的进行清除 **/
        stopPlay();
        startAdvertisement();
    }

    /*************** 设置图片滚动的动画用的类::start**************/
    public class FixedSpeedScroller extends Scroller
    {

       /**
        * Used only until initUIData sets it to 200 ms.
        */
       private int mDuration = 10;

        public FixedSpeedScroller(Context context)
        {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator)
        {
            super(context, interpolator);
        }

        /**
         * Both startScroll overloads pass mDuration, so the duration argument here has no effect.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration)
        {

            super.startScroll(startX, startY, dx, dy,mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy)
        {

            super.startScroll(startX, startY, dx, dy,mDuration);
        }

        public void setmDuration(int time)
        {

            mDuration = time;
        }

        public int getmDuration()
        {

            return mDuration;
        }
    }
    /*************** 设置图片滚动的动画用的类::end **************/


    /*********** 移动的ViewPager的监听函数::start***************/
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener
    {

        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state)
        {
            // State 1 is dragging and 2 is settling: the timer stops while a finger drags and
            // restarts when the page settles, so the next turn comes a full interval after a
            // manual swipe.
            switch (state)
            {
            case 1:
                // 手势拖动时停止自动播放
                stopPlay();
                break;
            case 2:
                // 滑动结束后重新开始自动播放
                stopPlay();
                startPlay();
                break;
            default:
                break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        // 页面选中时调用，pos就是当前选中的页面，在这里更新指示点的选中状态。
        @Override
        public void onPageSelected(int pos)
        {
            /** 无限滚动，最后一个不要显示空白 **/
                if (pos == 0)
                {
                    // Page 0 is a copy of image N - 2, and page N shows that same image, so the
                    // jump without animation looks like nothing happened.
                    viewPager.setCurrentItem(IMAGE_COUNT, false);
                    currentItem = IMAGE_COUNT;
                }
                else if (pos == IMAGE_COUNT + 3)
                {
                    // Page N + 3 is a copy of image 1, so the pager jumps to page 3, which shows
                    // the real image 1.
                    viewPager.setCurrentItem(3, false);
                    currentItem = 3;
                }
                else
                {
                    currentItem = pos;
                }

            // All dots are reset to white first so exactly one is red afterwards, and none when
            // there are no dots.
            for (int i = 0; i < dotViewsList.size(); i++)
            {
                dotViewsList.get(i).setImageResource(R.drawable.dot_white);
            }

            // Maps the page to its image index, e.g. with N = 5 page 4 lights dot 2, page 7 lights
            // dot 0 and page 1 lights dot 4.
            if (IMAGE_COUNT >= 4)
            {
                if (pos == 2 || pos == (IMAGE_COUNT + 2))
                {
                    dotViewsList.get(0).setImageResource(R.drawable.dot_red);
                }

                else if (pos == 3 || pos == (IMAGE_COUNT + 3))
                {
                    dotViewsList.get(1).setImageResource(R.drawable.dot_red);
                }
                else if (pos == 0 || pos == (IMAGE_COUNT + 0))
                {
                    dotViewsList.get(IMAGE_COUNT-2).setImageResource(R.drawable.dot_red);
                }
                else if (pos == 1 || pos == (IMAGE_COUNT + 1))
                {
                    dotViewsList.get(IMAGE_COUNT-1).setImageResource(R.drawable.dot_red);
                }
                else
                {
                    dotViewsList.get(pos - 2).setImageResource(R.drawable.dot_red);
                }
            }
            else if (IMAGE_COUNT == 3)
            {
                // With three banners, pages 2 and 5 show image 0, pages 0, 3 and 6 show image 1,
                // and pages 1 and 4 show image 2.
                if(pos == 2 || pos == (IMAGE_COUNT + 2))
                {
                    dotViewsList.get(0).setImageResource(R.drawable.dot_red);
                }

                else if(pos == 3 || pos == (IMAGE_COUNT + 3) || pos ==(IMAGE_COUNT-3))
                {
                    dotViewsList.get(1).setImageResource(R.drawable.dot_red);
                }

                else if(pos == 1 || pos == (IMAGE_COUNT + 1))
                {
                    dotViewsList.get(2).setImageResource(R.drawable.dot_red);
                }
            }

            else if (IMAGE_COUNT ==2)
            {
                // With two banners the pages alternate between images 0 and 1, so even pages light
                // dot 0 and odd pages light dot 1.
                if(pos == 0 || pos == 2 || pos == 4)
                {
                    dotViewsList.get(0).setImageResource(R.drawable.dot_red);
                }
                else
                {
                    dotViewsList.get(1).setImageResource(R.drawable.dot_red);
                }
            }


        }
    }
    /*********** 移动的ViewPager的监听函数::end***************/

    /*********** Adapter是填充ViewPager的主要工具::start**************/
    private class MyPagerAdapter extends PagerAdapter implements IndexViewPager.OnSingleTouchListener
    {
        /**
         * Removes nothing, so each ImageView stays attached to the pager once it has been added.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2)
        {
        }

        @Override
        public void finishUpdate(View arg0)
        {
        }

        // 获得当前界面数
        @Override
        public int getCount()
        {
            // Counts the padded copies as well, so it is IMAGE_COUNT + 4 when there are two or
            // more banners.
            return imageViewsList.size();
        }

        // 初始化每个页面 instantiateItem,初始化position位置的界面。
        @Override
        public Object instantiateItem(View container, int position)
        {
            // Views are never removed in destroyItem, so a view is added only if it has no parent
            // yet; adding it a second time would throw.
            if (imageViewsList.get(position).getParent() == null)
            {
                ((ViewPager) container).addView(imageViewsList.get(position));
            }

            return imageViewsList.get(position);
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object obj)
        {
            // The page key is the ImageView itself, as returned by instantiateItem.
            return view == obj;
        }

        /**
         * Tap handling for the pager is done by changeListener, which initUIData registers.
         */
        @Override
        public void onSingleTouch()
        {

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {

        }

        @Override
        public Parcelable saveState()
        {
            // No state is saved, so the pager restores no page position for this adapter.
            return null;
        }

        @Override
        public void startUpdate(View arg0)
        {
        }
    }
    /*********** Adapter是填充ViewPager的主要工具::end **************/


    // 设置ViewPager触摸监听，判断当前触动了那个图片
    IndexViewPager.OnSingleTouchListener changeListener = new IndexViewPager.OnSingleTouchListener()
    {

        // Banners 0 to 6 each open WebviewDetailActivity with their index as the "ids" extra; any
        // higher index opens nothing.
        @Override
        public void onSingleTouch()
        {
            // Maps the current page back to an image index by removing the two head pages when
            // present, then wrapping by N. For example, with N=5 page 0 gives 3 and page 8 gives 1.
            int position = IMAGE_COUNT >= 2 ? viewPager.getCurrentItem() - 2 : viewPager.getCurrentItem();
            int pos = position;
            int n = IMAGE_COUNT;
            // A single wrap is enough because the page is never more than two steps outside the
            // range 0 to N - 1.
            if (pos < 0)
            {
                pos += n;
            }
            else if (pos >= n)
            {
                pos -= n;
            }

            Log.i("iewna ", "position---->" + pos);
            //点击图片位置的监听  ,可修改
            if (pos == 0)
            {
                Log.i("iewna ", "0");
                // The activity is started from this view's context.
                Intent intent = new Intent(getContext(), WebviewDetailActivity.class);
                intent.putExtra("ids", "0");
                getContext().startActivity(intent);
            }

            else if (pos == 1)
            {
                Log.i("iewna ", "1");
                Intent intent = new Intent(getContext(), WebviewDetailActivity.class);
                intent.putExtra("ids", "1");
                getContext().startActivity(intent);
            }

            else if (pos == 2)
            {
                Log.i("iewna ", "2");
                Intent intent = new Intent(getContext(), WebviewDetailActivity.class);
                intent.putExtra("ids", "2");
                getContext().startActivity(intent);
            }
            else if (pos == 3)
            {
                Log.i("iewna ", "3");
                Intent intent = new Intent(getContext(), WebviewDetailActivity.class);
                intent.putExtra("ids", "3");
                getContext().startActivity(intent);
            }
            else if (pos == 4)
            {
                Intent intent = new Intent(getContext(), WebviewDetailActivity.class);
                intent.putExtra("ids", "4");
                getContext().startActivity(intent);
            }
            else if (pos == 5)
            {
                Intent intent = new Intent(getContext(), WebviewDetailActivity.class);
                intent.putExtra("ids", "5");
                getContext().startActivity(intent);
            }
            else if (pos == 6)
            {
                Intent intent = new Intent(getContext(), WebviewDetailActivity.class);
                intent.putExtra("ids", "6");
                getContext().startActivity(intent);
            }
        }
    };

}
