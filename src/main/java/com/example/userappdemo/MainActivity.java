/*
 * Builds the home screen. It sets the layout, records the screen width, installs the two drawer
 * fragments, routes taps on five views and loads the banners off the main thread. GetBannerList
 * takes the raw text that CommonDao returns and parses it as a JSON array on the UI thread. It
 * stores the link of each of the first seven banners under OUT_URL_KEYS and hands the whole list
 * to the banner view. Results for request codes 22 and 30 are passed on to the right-hand fragment
 * instance.
 */
package com.example.userappdemo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.example.userappdemo.bean.BannerListResp;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.fragment.SlidingmenuLeftFragment;
import com.example.userappdemo.fragment.SlidingmenuRightFragment;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.view.AdvertisementViews;
import com.draterex.mm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Home screen: the banner carousel, the entries to the famous doctors, the medical records and
 * the shop, the account menu on the left and the message centre on the right.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/** Screen width in px; the banner's height follows it. */
	public static int screenwidth;
	/** -1 until the image viewer has played its first enter animation. */
	public static int state = -1;

	/** Pref keys that WebviewDetailActivity reads for banner 0, 1, 2 … */
	private static final String[] OUT_URL_KEYS = { "OutUrl1", "OutUrl2", "OutUrl4", "OutUrl5", "OutUrl6",
			"OutUrl7", "OutUrl8" };

	private DrawerLayout drawer;
	private AdvertisementViews advertisementViews;
	/**
	 * Kept as a field so that results can be forwarded to the same instance that was placed in the
	 * right container.
	 */
	private SlidingmenuRightFragment rightFragment;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// getWidth is deprecated, hence the SuppressWarnings. The static value is rewritten each
		// time onCreate runs.
		screenwidth = getWindowManager().getDefaultDisplay().getWidth();
		drawer = (DrawerLayout) findViewById(R.id.slidingmenumain);
		advertisementViews = (AdvertisementViews) findViewById(R.id.advertisementViews);
		rightFragment = new SlidingmenuRightFragment();
		// Both containers are replaced by fresh fragments. The commit is scheduled, so the
		// fragments attach after onCreate returns.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_left_fragment, new SlidingmenuLeftFragment())
				.replace(R.id.main_right_fragment, rightFragment).commit();
		findViewById(R.id.ivLeftMenu).setOnClickListener(this);
		findViewById(R.id.ivRightMenu).setOnClickListener(this);
		findViewById(R.id.rl_doctor).setOnClickListener(this);
		findViewById(R.id.rlBingLi).setOnClickListener(this);
		findViewById(R.id.rlAllMerchant).setOnClickListener(this);
		// A new fetch starts on every onCreate, including when the activity is recreated.
		new GetBannerList().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeftMenu:
			drawer.openDrawer(Gravity.LEFT);
			break;
		case R.id.ivRightMenu:
			drawer.openDrawer(Gravity.RIGHT);
			break;
		case R.id.rl_doctor:
			// The doctors tile passes "ids" as "1", and the records tile passes "2" to the same
			// activity.
			startActivity(new Intent(this, HomeActivity.class).putExtra("ids", "1"));
			break;
		case R.id.rlBingLi:
			startActivity(new Intent(this, HomeActivity.class).putExtra("ids", "2"));
			break;
		case R.id.rlAllMerchant:
			startActivity(new Intent(this, DrateRexStoreActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The message centre's rows start their detail screens from this activity.
		if (requestCode == 22 || requestCode == 30) {
			// Other request codes get only the default handling from super.
			rightFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Loads the banners, keeps each one's link for WebviewDetailActivity and shows them. */
	private class GetBannerList extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Runs on a background thread. The reply text is parsed in onPostExecute on the UI
			// thread.
			return CommonDao.soapRequestindex("GetBannerList");
		}

		@Override
		protected void onPostExecute(String result) {
			ArrayList<BannerListResp> list = new ArrayList<BannerListResp>();
			try {
				// Text that isn't a JSON array, or an item that isn't an object, throws
				// JSONException. Banners parsed before the failure stay in the list and are still
				// shown.
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					BannerListResp banner = new BannerListResp();
					// optString yields "" for a missing key instead of throwing, so a banner with
					// no picture or link is still added.
					banner.setSmalllPic(item.optString("SmalllPic"));
					banner.setOutUrl(item.optString("OutUrl"));
					list.add(banner);
					// Only the first seven banners get a pref key. For example, banner index 2 is
					// stored under "OutUrl4". An eighth banner is shown, but its link is not
					// stored.
					if (i < OUT_URL_KEYS.length) {
						SharedPreferenceUtil.putInfoString(MainActivity.this, OUT_URL_KEYS[i], banner.getOutUrl());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// An empty list leaves the banner view as it was.
			if (!list.isEmpty()) {
				advertisementViews.initUIData(MainActivity.this, list, 0);
			}
		}
	}
}
