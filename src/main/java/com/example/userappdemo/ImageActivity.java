/*
 * Shows report images full screen in a swipeable pager, starting at the tapped image. onCreate
 * takes the image list from the application and clamps the "position" extra. It copies the tapped
 * thumbnail's location and size into static EnlargeFragment fields, then attaches the adapter. The
 * adapter hands each page only its index, so every EnlargeFragment reads the list and geometry
 * through static fields that onCreate must fill before pages are built. Each page loads its URL
 * into a PhotoView with Universal Image Loader. When MainActivity.state is -1, the first page
 * built plays a transform-in animation and then resets the state to 0.
 */
package com.example.userappdemo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.userappdemo.application.UILApplication;
import com.example.userappdemo.bean.ImageList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * @Title : ImageActivity.java
 * @Package : com.example.userappdemo
 * @Description : TODO(点击检查报告 ，浏览检查报告的详细图片)
 */
@SuppressLint("NewApi") public class ImageActivity extends FragmentActivity
{
	private ViewPager pager;
	public static final String TAG = "ImageActivity";

	/**
	 * Static so that EnlargeFragment, a static nested class, can look up a page's URL by index.
	 */
	public static List<ImageList> imageLists;
	public static int position;
	UILApplication application;
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		context = getApplicationContext();
		pager = (ViewPager) findViewById(R.id.pager1);
		application = (UILApplication) getApplication();
		imageLists = application.getImageLists();
		// A negative extra becomes 0, and a missing extra defaults to 0, e.g. -3 gives 0 and 2
		// gives 2.
		if (getIntent().getIntExtra("position", 0) < 0)
		{
			position = 0;
		}
		else if (getIntent().getIntExtra("position", 0) >= 0)
		{
			position = getIntent().getIntExtra("position", 0);
		}
		Log.e(TAG, "--position=" + position + "--imagelists=" + imageLists.toString());
		// Thumbnail geometry from the caller, stored statically for the first page's entry
		// animation.
		EnlargeFragment.mLocationX = getIntent().getIntExtra("locationX", 0);
		EnlargeFragment.mLocationY = getIntent().getIntExtra("locationY", 0);
		EnlargeFragment.mWidth = getIntent().getIntExtra("width", 0);
		EnlargeFragment.mHeight = getIntent().getIntExtra("height", 0);
		Log.e("MyTest", "dev==ImageView=position=" + position + "+自定义mLocationX=" + EnlargeFragment.mLocationX + "  mLocationY=" +
				EnlargeFragment.mLocationY + " mWidth=" + EnlargeFragment.mWidth + "  mHeight=" + EnlargeFragment.mHeight);
		ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(),
				imageLists);
		pager.setAdapter(adapter);
		// Jumps straight to the tapped image, not the first one.
		pager.setCurrentItem(position);
	}

	/**
	 * One page per list entry; the state adapter may destroy off-screen fragments and rebuild them
	 * later through getItem.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter
	{
		List<ImageList> imageLists;

		public ImagePagerAdapter(FragmentManager fm, List<ImageList> imageLists)
		{
			super(fm);
			this.imageLists = imageLists;
		}

		@Override
		public int getCount()
		{
			return imageLists.size();
		}

		@Override
		public Fragment getItem(int position)
		{
			return EnlargeFragment.newInstance(position);
		}

	}

	public static class EnlargeFragment extends Fragment
	{
		/**
		 * Argument key for the page index.
		 */
		private static final String IMAGE_DATA_EXTRA = "IMAGE_DATA_EXTRA";
		private int mImageNum;
		public static int mLocationX;
		public static int mLocationY;
		public static int mWidth;
		public static int mHeight;

		/**
		 * The index goes in the arguments bundle, so a fragment rebuilt by the framework still
		 * knows its page.
		 */
		public static EnlargeFragment newInstance(int imageNum)
		{
			final EnlargeFragment f = new EnlargeFragment();
			final Bundle args = new Bundle();
			args.putInt(IMAGE_DATA_EXTRA, imageNum);
			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// -1 marks a fragment created without arguments.
			mImageNum = getArguments() != null ? getArguments().getInt(IMAGE_DATA_EXTRA)
					: -1;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState)
		{
			final View v = inflater.inflate(R.layout.top_title2, container, false);
			PhotoView imageView = (PhotoView) v.findViewById(R.id.iv);
			Log.e("MyTest", "dev==3=单击的吗=state=" + MainActivity.state);
			// State -1 means the user just tapped into the viewer, so only the first page built
			// animates; resetting to 0 keeps later pages from animating again.
			if (MainActivity.state == -1)
			{
				Log.e("MyTest", "dev==33=单击进去=state=" + MainActivity.state);
				imageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
				imageView.transformIn();
				MainActivity.state = 0;
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setTag(mImageNum);
			String url = imageLists.get(mImageNum).url;

			Log.e("MyTest", "dev==4=图片切换的  mImageNum=" + mImageNum + "  =url=" + url
					+ "    state=" + MainActivity.state);
			if(imageView!=null){
			SharedPreferences mShare = context.getSharedPreferences("new_word", Context.MODE_PRIVATE);
			// Replaces the start geometry with values saved under "new_word": width and height are
			// shared by all images, while X and Y are keyed per index, e.g. "StatusX2" for page 2.
			// Missing keys read as 0.
			imageView.setOriginalInfo(mShare.getInt("StatusW", 0), mShare.getInt("StatusH", 0), mShare.getInt("StatusX" + mImageNum, 0), mShare.getInt("StatusY" + mImageNum, 0));
			Log.e("MyTest", "=获取的图片坐标=" + mShare.getInt("StatusX" + mImageNum, 0) + " =y=" + mShare.getInt("StatusY" + mImageNum, 0));
			}
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Loads the page's URL into the PhotoView.
			imageLoader.displayImage(url, imageView);

			return v;
		}
	}
}
