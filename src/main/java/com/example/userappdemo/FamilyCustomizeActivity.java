/*
 * Shows two lists on one screen: checkable people from the user's records and single-choice
 * packages. Two AsyncTasks fetch them through CommonDao SOAP calls and parse the JSON arrays into
 * beans; onPostExecute binds each list and grows its ListView to full height. Row click listeners
 * write the choices into shared fields: the static danglist, namelist and nane for people, and
 * nane2 and nameage for the package. The Next button requires a person and then a package before
 * it starts FamilyDoctorListActivity with those values as extras.
 */
package com.example.userappdemo;

import android.app.Activity;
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

public class FamilyCustomizeActivity extends BaseActivity {
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	/**
	 * Maps a package row position, as a string, to whether its radio button is checked, so
	 * rebinding a recycled row restores the right state.
	 */
	HashMap<String, Boolean> statesage = new HashMap<String, Boolean>();
	/**
	 * Holds the ID, as text, of the record most recently checked; it is static so the static
	 * DoctorAdapter can write it.
	 */
	static String dangid;
	/**
	 * Name of the last checked person, or "" when none is checked; the Next button tests it.
	 */
	static String nane;
	/**
	 * Title of the chosen package; null until a package row is clicked, which makes Next show the
	 * second toast.
	 */
	private String nane2;
	/**
	 * ID, as text, of the chosen package.
	 */
	private String nameage;
	/**
	 * IDs of the checked records, in the order they were checked.
	 */
	static List<String> danglist;
	private ImageView ivBack;
	private Button butNext;
	private DoctorAdapter adapter;
	private DoctorAdapterAge adapterage;
	private GetdateFamilyCustomize gCustomize;
	private String jsonStr;
	private Context context;
	/**
	 * Request parameters shared by both loaders and never cleared, so keys put by one request are
	 * still present when the other is sent.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private List<GetDangAnList> lDangAnLists;
	private List<GetDingZhiPackage> gDingZhiPackages;
	private String results;
	private TextView tvTop;
	private ListView lvMyCustormize;
	private ListView lvCombo;
	private Getdatemypage getdatemypage;
	private String customerID;
	/**
	 * Names of the checked people, kept in step with danglist.
	 */
	static List<String> namelist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Both tasks do their network call in doInBackground and touch views only in
		// onPostExecute, which runs on the UI thread.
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
		// Fresh lists and an empty nane here mean a new screen starts with no people selected,
		// even though these fields are static.
		danglist = new ArrayList<String>();
		namelist = new ArrayList<String>();
		nane = "";
		gDingZhiPackages = new ArrayList<GetDingZhiPackage>();
		// Sent as the customerID parameter when the person list is loaded.
		customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		lDangAnLists = new ArrayList<GetDangAnList>();
		tvTop = (TextView) findViewById(R.id.tvTop);
		butNext = (Button) findViewById(R.id.butNext);
		tvTop.setText("家庭医生定制");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		lvMyCustormize = (ListView) findViewById(R.id.lvMyCustormize);
		lvCombo = (ListView) findViewById(R.id.lvCombo);
		ivBack.setVisibility(View.VISIBLE);

	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		butNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Person is checked before package, so only one toast shows at a time and the
				// intent is built only when both are set.
				if (TextUtils.isEmpty(nane)) {
					MentionUtil.showToast(FamilyCustomizeActivity.this, "请选择定制人");
				} else if (TextUtils.isEmpty(nane2)) {
					MentionUtil.showToast(FamilyCustomizeActivity.this, "请选择定制套餐");
				} else {
					Intent intent = new Intent(context,FamilyDoctorListActivity.class);
					intent.putExtra("nameage", nameage);
					intent.putExtra("nane2", nane2);
					// The lists travel as their toString text, e.g. "[12, 15]" for IDs 12 and 15.
					intent.putExtra("namelist", namelist.toString());
					intent.putExtra("danglist", danglist.toString());
					intent.putExtra("nane", nane);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Appends one bean per array element to lDangAnLists; optString and optInt give "" and 0 for a
	 * missing Name or ID. On a JSONException the trace is printed and rows parsed before the
	 * failure stay in the list.
	 */
	private List<GetDangAnList> getData(String result) {
		map.put("customerID", customerID);
		String jsonstr = CommonDao.soapRequestdangan("GetDangAnList",
				map, context);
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

	

	class GetdateFamilyCustomize extends AsyncTask<String, Integer, List<GetDangAnList>> {
		@Override
		protected List<GetDangAnList> doInBackground(String... params) {
			getData(results);
			// Returns the field list that getData filled, which onPostExecute receives as result.
			return lDangAnLists;

		}

		@Override
		protected void onPostExecute(List<GetDangAnList> result) {
			// The adapter wraps the same list instance that the background task filled.
			adapter = new DoctorAdapter(context,
					R.layout.family_customize_item, result);
			lvMyCustormize.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Must run after setAdapter, because setListViewHeight reads the adapter from the view
			// and returns early if there is none.
			setListViewHeight(lvMyCustormize);
			super.onPostExecute(result);
		}

	}

	/**
	 * Being static, it cannot reach instance fields; it records choices only in the static fields.
	 */
	static class DoctorAdapter extends ArrayAdapter<GetDangAnList> {
		int resourceId;
		LayoutInflater inflater;
		private List<GetDangAnList> list;

		public DoctorAdapter(Context context, int resource,
				List<GetDangAnList> objects) {
			super(context, resource, objects);
			resourceId = resource;
			list = objects;
			// The context must be an Activity, or this cast throws ClassCastException.
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GetDangAnList bean = getItem(position);

			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}

			TextView tvName = ViewHolder.get(convertView, R.id.tvName);
			ImageView view = ViewHolder.get(convertView, R.id.ivImage);
			final CheckBox cb_more = ViewHolder.get(convertView, R.id.cb_more);
			tvName.setText(bean.getName());
			// A new listener is attached on every bind so it captures the bean of the row's
			// current position.
			cb_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					// Each check appends to danglist and namelist; unchecking takes the row out
					// of both again and clears nane once no one is left.
					if (cb.isChecked()) {
						nane = bean.getName();
						dangid = new StringBuilder().append(bean.getID()).toString();
						danglist.add(dangid);
						namelist.add(nane);
					} else if (!cb.isChecked()) {
						// remove(Object) drops the first equal entry, and String.valueOf gives the
						// same text the check step built, e.g. ID 7 gives "7".
						danglist.remove(String.valueOf(bean.getID()));
						namelist.remove(bean.getName());
						nane = namelist.isEmpty() ? "" : namelist.get(namelist.size() - 1);
					}
				}
			});
			return convertView;
		}

	}

	class Getdatemypage extends AsyncTask<String, Integer, List<GetDingZhiPackage>> {
		@Override
		protected List<GetDingZhiPackage> doInBackground(String... params) {
			// Fills gDingZhiPackages, and that field list is returned as the task result.
			getDataAge(results);
			return gDingZhiPackages;
		}

		@Override
		protected void onPostExecute(List<GetDingZhiPackage> result) {
			adapterage = new DoctorAdapterAge(context,
					R.layout.my_customize_page_item, result);
			lvCombo.setAdapter(adapterage);
			adapter.notifyDataSetChanged();
			
			setListViewHeight(lvCombo);
			super.onPostExecute(result);
		}

	}

	/**
	 * Inner rather than static so it can write statesage, nane2 and nameage and use the activity's
	 * getLayoutInflater.
	 */
	class DoctorAdapterAge extends ArrayAdapter<GetDingZhiPackage> {
		int resourceId;
		LayoutInflater inflater;

		public DoctorAdapterAge(Context context, int resource,
				List<GetDingZhiPackage> objects) {
			super(context, resource, objects);
			resourceId = resource;
			inflater = getLayoutInflater();

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final GetDingZhiPackage  bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}

			TextView  tvNames = ViewHolder.get(convertView, R.id.tvNames);
			final RadioButton cb_more = ViewHolder.get(convertView, R.id.rb_light);
			tvNames.setText(bean.getTitle());
			cb_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// single choice: clear all other selections first
					for (String key : statesage.keySet()) {
						statesage.put(key, false);
					}
					// After every row is cleared, only the clicked one is set; e.g. if row 2 was
					// checked and row 0 is clicked, row 2 becomes false and row 0 true.
					// notifyDataSetChanged then rebinds visible rows so they show this.
					statesage.put(String.valueOf(position), cb_more.isChecked());
					// Taken from the clicked bean, so it matches the row just selected.
					nameage = new StringBuilder().append(bean.getID()).toString();
					nane2 = bean.getTitle();
					DoctorAdapterAge.this.notifyDataSetChanged();
				}
			});
			// A position with no entry is stored as false, so every row that has been shown gets a
			// key the clearing loop can reset.
			boolean res = false;
			if (statesage.get(String.valueOf(position)) == null
					|| statesage.get(String.valueOf(position)) == false) {
				res = false;
				statesage.put(String.valueOf(position), false);
			} else
				res = true;

			cb_more.setChecked(res);
			return convertView;
		}


		

	}
	/**
	 * Requests packages with type "3" through soapRequestUser and parses Title and ID the same way
	 * getData does, keeping rows parsed before any JSONException.
	 */
	private List<GetDingZhiPackage> getDataAge(String result) {
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("type", "3");
		String jsonstr = CommonDao.soapRequestUser("GetDingZhiPackage",
				map, context);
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
	/**
	 * Sets the list height to the sum of its rows so every row is visible without the list
	 * scrolling on its own.
	 */
	public void setListViewHeight(ListView listView) { 
        // 获取ListView对应的Adapter 
        ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) { 
            return; 
        } 
        int totalHeight = 0; 
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目 
            // Passing null as convertView makes the adapter inflate a new row for each item, so
            // its height can be measured.
            View listItem = listAdapter.getView(i, null, listView); 
            // measure(0, 0) uses UNSPECIFIED mode, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高 
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
        } 
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        // Dividers sit only between rows, hence count minus one. For example, three rows of 100 px
        // with a 2 px divider give 300 + 2 × 2 = 304. With no items, the height is 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1)); 
        // listView.getDividerHeight()获取子项间分隔符占用的高度 
        // params.height最后得到整个ListView完整显示需要的高度 
        listView.setLayoutParams(params); 
    } 


}
