/*
 * Lets the user pick one entry from a GetDangAnList list and one from a GetDingZhiPackage list,
 * then opens PrivateDoctorListActivity with both choices. onCreate starts two AsyncTasks. Each one
 * sends a SOAP call through CommonDao in the background, parses the JSON array it gets back into a
 * bean list held in a field, and then, on the UI thread, binds an adapter and sizes its ListView
 * to fit every row. Each adapter keeps its radio-button state in a position-keyed map, and a click
 * records the chosen item's name and ID in activity fields that the next button checks and
 * forwards.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.userappdemo.application.SysApplication;
import com.example.userappdemo.bean.GetDangAnList;
import com.example.userappdemo.bean.GetDingZhiPackage;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.ScreenManager;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.ViewHolder;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的定制 我的定制里面的页面
 * 
 */
public class MyCustomizeActivity extends BaseActivity {
	private Context context;
	private ListView lvMyCustormize;// 档案列表对象
	private ListView lvCombo;// 套餐列表对象
	private String jsonStr;
	private DoctorAdapter adapter;
	private DoctorAdapterAge adapterage;
	/**
	 * Request parameters shared by getData and getDataAge. Both put into this same map, so keys
	 * added by one call are still present when the other call is sent.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();// 请求参数
	private GetdatemyCustomize gCustomize;// 获取档案列表的AsyncTask
	private Getdatemypage getdatemypage;// 获得套餐列表的asynTask
	/**
	 * Filled by getData on a background thread and handed to DoctorAdapter in onPostExecute. Rows
	 * are appended to this same list instance.
	 */
	private List<GetDangAnList> lDangAnLists;// 档案列表信息的list
	private List<GetDingZhiPackage> gDingZhiPackages;// 套餐列表信息的list
	private TextView tvTop;// 顶部标题
	private ImageView ivBack;// 返回键
	private String customerID;// 用户ID
	private Button butNext;// 进行下一步
	private String Danganid;// 档案的ID

	@Override
	// oncreate
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the activity with the activity list kept by SysApplication.
		SysApplication.getInstance().addActivity(this);
		// 显示数据
		// 获取档案列表显示的信息
		gCustomize = new GetdatemyCustomize();
		// The task reads context and customerID and appends to lDangAnLists, so these fields must
		// be set before doInBackground runs.
		gCustomize.execute();
		// 获取套餐列表显示的信息
		getdatemypage = new Getdatemypage();
		getdatemypage.execute();

	}

	@Override
	// 加载布局
	public void loadViewLayout() {
		setContentView(R.layout.activity_my_customize);
		context = MyCustomizeActivity.this;

	}

	@Override
	// 在初始化之前
	public void dealLogicBeforeInitView() {

	}

	@Override
	// 初始化数据
	public void initView() {
		// 页面入栈
		ScreenManager.getScreenManager().pushActivity(this);
		gDingZhiPackages = new ArrayList<GetDingZhiPackage>();
		// Read from SharedPreferences and sent as the customerID request parameter in getData.
		customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");

		lDangAnLists = new ArrayList<GetDangAnList>();
		tvTop = (TextView) findViewById(R.id.tvTop);
		butNext = (Button) findViewById(R.id.butNext);
		tvTop.setText("私人医生定制");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(ImageView.VISIBLE);
		lvMyCustormize = (ListView) findViewById(R.id.lvMyCustormize);
		lvCombo = (ListView) findViewById(R.id.lvCombo);

	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			// 返回键的跳转
			public void onClick(View arg0) {
				finish();
			}
		});
		// 下一步的跳转
		butNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 判断是否选择档案或者套餐
				if (TextUtils.isEmpty(nane)) {
					MentionUtil.showToast(MyCustomizeActivity.this, "请选择定制人");

				} else if (TextUtils.isEmpty(nane2)) {
					MentionUtil.showToast(MyCustomizeActivity.this, "请选择定制套餐");

				} else {
					Intent intent = new Intent(context,
							PrivateDoctorListActivity.class);
					// nameage holds the chosen GetDingZhiPackage ID as a string; for example, ID 7
					// becomes "7".
					intent.putExtra("nameage", nameage);// 套餐id
					intent.putExtra("nane2", nane2);// 套餐name
					intent.putExtra("nane", nane);// 档案name
					startActivity(intent);// 跳转到下一个页面
				}
			}
		});

	}

	// 获取档案列表的信息
	private List<GetDangAnList> getData(String result) {
		// The response is parsed as a JSON array of objects with Name and ID. A missing key
		// becomes an empty string or 0 through optString/optInt.
		map.put("customerID", customerID);
		String jsonstr = CommonDao.soapRequestdangan("GetDangAnList", map,
				context);
		// On a JSONException, rows parsed before the failing element stay in the list and the rest
		// are skipped. A response that is not an array leaves the list as it was.
		try {
			JSONArray array = new JSONArray(jsonstr);

			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				GetDangAnList getAnList = new GetDangAnList();
				getAnList.setName(object.optString("Name"));
				getAnList.setID(object.optInt("ID"));

				lDangAnLists.add(getAnList);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lDangAnLists;
	}

	// 获得套餐页面的信息
	private List<GetDingZhiPackage> getDataAge(String result) {

		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("type", "1");
		// Besides the three keys above, the request also carries customerID if getData has already
		// put it into the shared map.
		String jsonstr = CommonDao.soapRequestUser("GetDingZhiPackage", map,
				context);
		try {
			JSONArray array = new JSONArray(jsonstr);

			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				GetDingZhiPackage getAnList = new GetDingZhiPackage();
				getAnList.setTitle(object.optString("Title"));
				getAnList.setID(object.optInt("ID"));

				gDingZhiPackages.add(getAnList);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gDingZhiPackages;
	}

	private String results;
	private String nane;
	private String nane2;
	private String nameage;

	// 处理档案列表的adapter
	class DoctorAdapter extends ArrayAdapter<GetDangAnList> {
		int resourceId;
		LayoutInflater inflater;

		// 档案列表的id
		public DoctorAdapter(Context context, int resourceId,
				List<GetDangAnList> appInfos) {
			super(context, resourceId, appInfos);
			this.resourceId = resourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final GetDangAnList bean = getItem(position);
			if (convertView == null) {
				// A reused convertView still carries the previous row's listener and check state,
				// so both are set again below for the current position.
				convertView = inflater.inflate(resourceId, parent, false);

			}
			TextView tvName = ViewHolder.get(convertView, R.id.tvName);
			ImageView view = ViewHolder.get(convertView, R.id.ivImage);
			final RadioButton rb_light = ViewHolder.get(convertView,
					R.id.rb_light);

			tvName.setText(bean.getName());

			rb_light.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every known position is cleared before the clicked one is set, so at most
					// one entry is true. For example, clicking row 2 after row 0 sets "0" to false
					// and "2" to true.
					for (String key : states.keySet()) {

						states.put(key, false);

					}
					states.put(String.valueOf(position), rb_light.isChecked());
					nane = bean.getName();
					Danganid = bean.getID() + "";
					// The chosen ID is saved under danganid in SharedPreferences; it is not put
					// into the next screen's intent.
					SharedPreferenceUtil.putInfoString(context, "danganid",
							Danganid);
					// Redraws the visible rows so the previously checked button picks up its
					// cleared state from states.
					DoctorAdapter.this.notifyDataSetChanged();

				}
			});

			boolean res = false;
			// A position seen for the first time gets an explicit false entry, so the clearing
			// loop in the click handler reaches every row drawn so far.
			if (states.get(String.valueOf(position)) == null
					|| states.get(String.valueOf(position)) == false) {
				res = false;
				states.put(String.valueOf(position), false);

			} else
				res = true;

			rb_light.setChecked(res);
			return convertView;
		}
	}

	// 处理套餐页面的adapter
	class DoctorAdapterAge extends ArrayAdapter<GetDingZhiPackage> {
		int resourceId;
		LayoutInflater inflater;

		// 套餐数据
		public DoctorAdapterAge(Context context, int resourceId,
				List<GetDingZhiPackage> appInfos) {
			super(context, resourceId, appInfos);
			this.resourceId = resourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final GetDingZhiPackage bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);

			}
			TextView tvNames = ViewHolder.get(convertView, R.id.tvNames);
			final RadioButton rb_light = ViewHolder.get(convertView,
					R.id.rb_light);
			tvNames.setText(bean.getTitle());

			rb_light.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (String key : statesage.keySet()) {

						statesage.put(key, false);

					}
					statesage.put(String.valueOf(position),
							rb_light.isChecked());
					nameage = bean.getID() + "";

					nane2 = bean.getTitle();

					DoctorAdapterAge.this.notifyDataSetChanged();

				}
			});

			boolean res = false;
			if (statesage.get(String.valueOf(position)) == null
					|| statesage.get(String.valueOf(position)) == false) {
				res = false;
				statesage.put(String.valueOf(position), false);

			} else
				res = true;

			rb_light.setChecked(res);
			return convertView;
		}
	}

	/**
	 * Selection maps keyed by row position as a string, with the radio state as the value. Keeping
	 * them separate means a choice in one list does not clear the other.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	HashMap<String, Boolean> statesage = new HashMap<String, Boolean>();

	// 处理档案列表的AsyncTask
	class GetdatemyCustomize extends AsyncTask<String, Integer, List<GetDangAnList>> {

		@Override
		protected List<GetDangAnList> doInBackground(String... params) {
			// The blocking SOAP call runs here, off the UI thread. getData fills lDangAnLists, and
			// that list arrives as result in onPostExecute.
			getData(results);
			return lDangAnLists;
		}

		@Override
		protected void onPostExecute(List<GetDangAnList> result) {
			adapter = new DoctorAdapter(context, R.layout.my_customize_item,
					result);
			lvMyCustormize.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// This call comes after setAdapter because setListViewHeight reads the adapter and
			// returns early when none is set.
			setListViewHeight(lvMyCustormize);
			super.onPostExecute(result);
		}
	}

	// 处理套餐页面的AsyncTask
	class Getdatemypage extends
			AsyncTask<String, Integer, List<GetDingZhiPackage>> {

		@Override
		protected List<GetDingZhiPackage> doInBackground(String... params) {
			// getDataAge fills gDingZhiPackages, and that list is passed to onPostExecute for
			// DoctorAdapterAge.
			getDataAge(results);
			return gDingZhiPackages;
		}

		@Override
		protected void onPostExecute(List<GetDingZhiPackage> result) {
			adapterage = new DoctorAdapterAge(context,
					R.layout.my_customize_page_item, result);
			lvCombo.setAdapter(adapterage);
			adapterage.notifyDataSetChanged();
			setListViewHeight(lvCombo);
			super.onPostExecute(result);
		}
	}

	// 动态设置listview的高度
	public void setListViewHeight(ListView listView) {
		// Sets the height to the measured height of every row plus one divider between each pair
		// of rows. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. An
		// empty adapter gives 0, because Math.max keeps the divider count from going negative.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// Each row is built fresh with a null convertView and measured with an unspecified
			// size (0, 0), so it reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
