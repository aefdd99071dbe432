/*
 * Shows a screen where the user ticks one or more people and picks one package, then opens
 * CompanyDoctorListActivity with those choices. onCreate starts two AsyncTasks; each makes a SOAP
 * request in the background (only when a network is active), parses the JSON array into a list,
 * and then, on the UI thread, binds that list to a ListView and stretches the ListView to full
 * height. Checkbox rows add or remove person IDs and names in the static danglist and namelist and
 * set nane. Radio rows track one chosen position in statesage and set nameage and nane2. The Next
 * button opens the next screen only when both nane and nane2 are non-empty. Both tasks add to
 * lists and read customerID that initView sets, so initView must have run before their background
 * work starts.
 */
package com.example.userappdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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

public class CompanyCustomizeActivity extends BaseActivity  {
	
	private Context context;
	private ImageView ivBack;
	private TextView tvTop;
	/**
	 * Static so that the static DoctorAdapter's click listeners can write them; namelist and
	 * danglist are parallel, holding names and IDs in the order the boxes were checked.
	 */
	static List<String> namelist;
	static List<String> danglist;
	static String dangid;
	static String nane;
	private String nane2;
	private String nameage;
	private Button butNext;
	private ListView lvCombo;
	private String customerID;
	private List<GetDingZhiPackage> gDingZhiPackages;
	private List<GetDangAnList> lDangAnLists;
	private ListView lvMyCustormize;
	private String jsonStr;
	private String results;
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	/**
	 * Keyed by the row position as a string; true marks the package whose radio button is checked.
	 */
	HashMap<String, Boolean> statesage = new HashMap<String, Boolean>();
	private DoctorAdapter adapter;
	private DoctorAdapterAge adapterage;
	private GetdateFamilyCustomize gCustomize;
	private Getdatemypage getdatemypage;
	/**
	 * Both getData and getDataAge put their request parameters into this one map before sending
	 * it.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		gCustomize = new GetdateFamilyCustomize();
		gCustomize.execute();
		
		getdatemypage = new Getdatemypage();
		getdatemypage.execute();
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_my_customize);
		context = this;
	}
	
	@Override
	public void dealLogicBeforeInitView() {
		
	}
	@Override
	public void initView() {
		danglist =new ArrayList<String>();
		 namelist  =new ArrayList<String>();
		nane = "";
		gDingZhiPackages = new ArrayList<GetDingZhiPackage>();
		// Sent as the customerID parameter of the person-list request.
		customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		lDangAnLists = new ArrayList<GetDangAnList>();
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("企业医生定制");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		butNext = (Button) findViewById(R.id.butNext);
		lvMyCustormize = (ListView) findViewById(R.id.lvMyCustormize);
		lvCombo = (ListView) findViewById(R.id.lvCombo);
		ivBack.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CompanyCustomizeActivity.this.finish();
			}
		});
		butNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// TextUtils.isEmpty treats null as empty, so nane2, which starts as null, blocks
				// the button until a package is clicked.
				if (TextUtils.isEmpty(nane)) {
					MentionUtil.showToast(CompanyCustomizeActivity.this, "请选择定制人");
				}else if (TextUtils.isEmpty(nane2)) {
					MentionUtil.showToast(CompanyCustomizeActivity.this, "请选择定制套餐");
				}else {
					Intent intent = new Intent(context,CompanyDoctorListActivity.class);
					intent.putExtra("nameage", nameage);
					intent.putExtra("nane2", nane2);
					// The lists are sent in their toString form, so IDs 3 and 7 arrive as "[3,
					// 7]".
					intent.putExtra("namelist", namelist.toString());
					intent.putExtra("danglist", danglist.toString());
					intent.putExtra("nane", nane);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 获取定制人列表
	 */
	private List<GetDangAnList> getData(String result) {
		// Called from GetdateFamilyCustomize's background thread. With no active network nothing
		// is requested, and the list is returned unchanged.
		map.put("customerID", customerID);
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			String jsonstr = CommonDao.soapRequestdangan("GetDangAnList", map, context);
			try {
				JSONArray jsonArray = new JSONArray(jsonstr);
				for (int i = 0; i < jsonArray.length(); i++) {
					// A missing Name becomes "" and a missing ID becomes 0 through optString and
					// optInt. A JSONException stops the loop but keeps the rows already added.
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					GetDangAnList getAnList = new GetDangAnList();
					getAnList.setName(jsonObject.optString("Name"));
					getAnList.setID(jsonObject.optInt("ID"));
					lDangAnLists.add(getAnList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lDangAnLists;
	}

	/**
	 * 定制套餐
	 */
	private List<GetDingZhiPackage> getDataAge(String result) {
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		// Sent together with the app name and key on the package request, which is parsed the same
		// way as getData but reads Title instead of Name.
		map.put("type", "2");

		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			String jsonstr = CommonDao.soapRequestUser("GetDingZhiPackage", map, context);
			try {
				JSONArray jsonArray = new JSONArray(jsonstr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					GetDingZhiPackage getAnList = new GetDingZhiPackage();
					getAnList.setTitle(jsonObject.optString("Title"));
					getAnList.setID(jsonObject.optInt("ID"));
					gDingZhiPackages.add(getAnList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return gDingZhiPackages;
	}
	
	class GetdateFamilyCustomize extends AsyncTask<String, Integer, List<GetDangAnList>> {
		@Override
		protected List<GetDangAnList> doInBackground(String... params) {
			// The task returns the shared field rather than getData's return value; both refer to
			// the same list object.
			getData(results);
			return lDangAnLists;
		}

		@Override
		protected void onPostExecute(List<GetDangAnList> result) {
			// Runs on the UI thread, so it is safe to touch the ListView here; the adapter wraps
			// the same list the background step filled.
			adapter = new DoctorAdapter(context, R.layout.family_customize_item, result);
			lvMyCustormize.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Must follow setAdapter, because setListViewHeight measures rows through the list's
			// current adapter.
			setListViewHeight(lvMyCustormize);
			super.onPostExecute(result);
		}
	}

	class Getdatemypage extends AsyncTask<String, Integer, List<GetDingZhiPackage>> {
		@Override
		protected List<GetDingZhiPackage> doInBackground(String... params) {
			getDataAge(results);
			return gDingZhiPackages;
		}

		@Override
		protected void onPostExecute(List<GetDingZhiPackage> result) {
			adapterage = new DoctorAdapterAge(context, R.layout.my_customize_page_item, result);
			lvCombo.setAdapter(adapterage);
			adapterage.notifyDataSetChanged();
			setListViewHeight(lvCombo);
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Static, so its listeners write selections into the activity's static fields rather than into
	 * instance state.
	 */
	static class DoctorAdapter extends ArrayAdapter<GetDangAnList> {
		LayoutInflater inflater;
		int resourceId;
		private List<GetDangAnList> list;
		public DoctorAdapter(Context context, int resource, List<GetDangAnList> objects) {
			super(context, resource, objects);
			resourceId = resource;
			list = objects;
			// The context is cast to Activity to get an inflater, so the adapter must be built
			// with an Activity.
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final GetDangAnList bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvName = ViewHolder.get(convertView, R.id.tvName);
			ImageView ivImage = ViewHolder.get(convertView, R.id.ivImage);
			final CheckBox cb_more = ViewHolder.get(convertView, R.id.cb_more);
			tvName.setText(bean.getName());
			// A new listener is set on each bind so that a recycled row acts on the bean for its
			// current position.
			cb_more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
						// Checking appends the ID and name to danglist and namelist;
						// unchecking takes them out again and clears nane once no one is left.
						if(cb.isChecked()) {
							nane = bean.getName();
							dangid = bean.getID()+"";
							danglist.add(dangid);
							namelist.add(nane);
						} else if(!cb.isChecked()) {
							// remove(Object) drops only the first equal entry; if two people share
							// the name "Li", unchecking either one removes the first "Li" in
							// namelist.
							danglist.remove(bean.getID()+"");
							namelist.remove(bean.getName());
							// Falls back to the most recently checked name that remains; checking
							// A then B and unchecking B leaves nane as A.
							nane = namelist.isEmpty() ? "" : namelist.get(namelist.size() - 1);
						}
				}
			});
			return convertView;
		}
	}

	/**
	 * Inner, not static, so its listeners can update the activity's statesage, nameage and nane2.
	 */
	class DoctorAdapterAge extends ArrayAdapter<GetDingZhiPackage> {
		LayoutInflater inflater;
		int resourceId;
		public DoctorAdapterAge(Context context, int resource, List<GetDingZhiPackage> objects) {
			super(context, resource, objects);
			resourceId = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final GetDingZhiPackage bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvNames = ViewHolder.get(convertView, R.id.tvNames);
			final RadioButton rb_light = ViewHolder.get(convertView, R.id.rb_light);
			tvNames.setText(bean.getTitle());
			rb_light.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// single choice: clear all others, keep only this position
					for(String key : statesage.keySet()){
						statesage.put(key, false);
					}
					// Clicking a RadioButton always leaves it checked, so this marks the clicked
					// position true.
					statesage.put(String.valueOf(position), rb_light.isChecked());
					nameage = bean.getID()+"";
					nane2 = bean.getTitle();
					// Forces every visible row to rebind, so getView unchecks the radio buttons of
					// the positions just reset to false.
					notifyDataSetChanged();
				}
			});
			boolean res=false;
			// The checked state comes from statesage, not from the recycled view, so a reused row
			// never carries over another position's radio state. Positions seen for the first time
			// are recorded as false.
			if (statesage.get(String.valueOf(position)) == null || statesage.get(String.valueOf(position)) == false) {
				res=false;
				statesage.put(String.valueOf(position), false);
			}
			else
				res = true;
			rb_light.setChecked(res);
			return convertView;
		}
	}

	// Sizes the list to the total height of its items so it shows fully without scrolling
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds one divider between each pair of rows; three rows of 100px with a 2px divider
			// give 300 + 2 × 2 = 304px.
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
}
