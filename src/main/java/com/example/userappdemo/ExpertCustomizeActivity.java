/*
 * Loads the customer's profile list and the available custom packages from two SOAP services on
 * background tasks, then shows each in its own single-choice ListView. Each row's radio button
 * writes the chosen item into activity fields (person name, profile ID, package ID and title), and
 * each state map records which row is checked. The next button checks that both a person and a
 * package have been chosen before it opens ExpertCustomizeListActivity with them. Both lists are
 * resized to their full content height after loading.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ExpertCustomizeActivity extends BaseActivity{
	private ImageView ivBack;
	private List<GetDangAnList> lDangAnLists;
	/**
	 * nameage holds the chosen package's ID as a string and nane2 its title. Both are set only by
	 * the package list's radio buttons.
	 */
	private String results,nameage,nane2;
	private DoctorAdapter adapter;
	private DoctorAdapterAge adapterage;
	private ListView lvMyCustormize,lvCombo;
	private Context context;
	private GetdatemyCustomize gCustomize;
	private Getdatemypage getdatemypage;
	private Button butNext;
	/**
	 * customerID is read from shared preferences and sent with the profile request. nane is the
	 * chosen profile's name, which stays null until a row is tapped.
	 */
	private String customerID,nane;
	/**
	 * Both loaders put their request parameters into this one map. Keys from earlier calls are not
	 * removed.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private TextView tvTop;
	private List<GetDingZhiPackage> gDingZhiPackages;
	private String Danganid;
	/**
	 * Maps a row position, as a string, to whether that row's radio button is checked. It is read
	 * back in getView so recycled rows show the right state.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	HashMap<String, Boolean> statesage = new HashMap<String, Boolean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		gCustomize = new GetdatemyCustomize();
		// Both loaders start here. Their onPostExecute runs on the main thread and uses context
		// and the list views, so those must be assigned by then.
		gCustomize.execute();
		getdatemypage = new  Getdatemypage();
		getdatemypage.execute();
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_my_customize);
		context=this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		ScreenManager.getScreenManager().pushActivity(this);
		gDingZhiPackages=new ArrayList<GetDingZhiPackage>();
		// getData sends this value, so it must be read before the profile request is built.
		customerID=SharedPreferenceUtil.getInfoString(context, "CustomerID");
		lDangAnLists=new ArrayList<GetDangAnList>();
		tvTop = (TextView) findViewById(R.id.tvTop);
		butNext=(Button) findViewById(R.id.butNext);
		tvTop.setText("专家会诊定制");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		//ListView
		lvMyCustormize = (ListView) findViewById(R.id.lvMyCustormize);
		lvCombo = (ListView) findViewById(R.id.lvCombo);
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		butNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The person is checked before the package, so with neither chosen only the person
				// prompt is shown.
				if(TextUtils.isEmpty(nane)){
					MentionUtil.showToast(ExpertCustomizeActivity.this, "请选择定制人");
				}else{
					if(TextUtils.isEmpty(nane2)){
						MentionUtil.showToast(ExpertCustomizeActivity.this, "请选择定制套餐");
					}else{
						Intent intent = new Intent(context,
								ExpertCustomizeListActivity.class);
						// The profile ID is not passed here. It was saved to shared preferences
						// under "danganid" when the row was tapped.
						intent.putExtra("nameage", nameage);
						intent.putExtra("nane2", nane2);
						intent.putExtra("nane", nane);
						startActivity(intent);
					}
				}
				
			}
		});

	}
	//定制人档案列表
	private List<GetDangAnList> getData(String result) {
        
        map.put("customerID", customerID);
        
        // The returned text must parse as a JSON array of objects with Name and ID. Missing keys
        // become "" and 0 through optString and optInt.
        String jsonstr = CommonDao.soapRequestdangan("GetDangAnList", map, context);
        
        try {
            JSONArray array = new JSONArray(jsonstr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                GetDangAnList getAnList=new GetDangAnList();
                getAnList.setName(object.optString("Name"));
                getAnList.setID(object.optInt("ID"));
                lDangAnLists.add(getAnList);
                
            }
        } catch (JSONException e){
            // On a parse error, rows added before the failure stay in the list and are returned.
            e.printStackTrace();
        }
        // Returns the shared field itself. Rows are appended to it, never replaced.
        return lDangAnLists;
    }		
	class DoctorAdapter extends ArrayAdapter<GetDangAnList> {
		int resourceId;
		LayoutInflater inflater;
		public DoctorAdapter(Context context, int textViewResourceId, List<GetDangAnList> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
			inflater = getLayoutInflater();
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tvName);
			ImageView view = (ImageView) ViewHolder.get(convertView, R.id.ivImage);
			final RadioButton rb_light = (RadioButton) ViewHolder.get(convertView, R.id.rb_light);
			final GetDangAnList bean = getItem(position);			
			tvName.setText(bean.getName());	
			rb_light.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears every known row, then marks only the tapped one. For example, with
					// rows 0 to 2 and row 1 checked, tapping row 2 gives {0:false, 1:false,
					// 2:true}, and notifyDataSetChanged redraws row 1 unchecked.
					for (String key : states.keySet()) {			    
						states.put(key, false);
					}
					states.put(String.valueOf(position), rb_light.isChecked());
					nane=bean.getName();
					Danganid=bean.getID()+"";
					// The profile ID is stored for later screens instead of being passed in the
					// intent.
					SharedPreferenceUtil.putInfoString(context,"danganid" , Danganid);
					DoctorAdapter.this.notifyDataSetChanged();    
				}
			});            
			// A row that has no entry yet is recorded as false, so the clearing loop above also
			// covers every row drawn so far.
			boolean res = false;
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
	class GetdatemyCustomize extends AsyncTask<String, Integer, List<GetDangAnList>>{

		@Override
		protected List<GetDangAnList> doInBackground(String... params) {
			// The return value of getData is ignored. The field it filled is handed to
			// onPostExecute.
			getData(results);
			return lDangAnLists;
		}
		@Override
		protected void onPostExecute(List<GetDangAnList> result) {
			// A new adapter is built over the loaded list, and the ListView is then resized so
			// every row shows.
			adapter = new DoctorAdapter(context, R.layout.my_customize_item, result);
			lvMyCustormize.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			setListViewHeight(lvMyCustormize);
			super.onPostExecute(result);
		}
	}
	//套餐
	private List<GetDingZhiPackage> getDataAge(String result) {
        
        map.put("appName", "YOUR_APP_NAME");
        map.put("appKey", "YOUR_APP_KEY");
        // The service receives this map, which may still hold customerID from the profile request.
        map.put("type", "4");
        
        String jsonstr = CommonDao.soapRequestUser("GetDingZhiPackage", map, context);
        
        try {
            JSONArray array = new JSONArray(jsonstr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                GetDingZhiPackage getAnList=new GetDingZhiPackage();
                getAnList.setTitle(object.optString("Title"));
                getAnList.setID(object.optInt("ID"));
                gDingZhiPackages.add(getAnList);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        return gDingZhiPackages;
    }		
	class DoctorAdapterAge extends ArrayAdapter<GetDingZhiPackage> {
		int resourceId;
		LayoutInflater inflater;
		public DoctorAdapterAge(Context context, int textViewResourceId, List<GetDingZhiPackage> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
			inflater = getLayoutInflater();
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvNames = (TextView) ViewHolder.get(convertView, R.id.tvNames);
			final RadioButton rb_light = (RadioButton) ViewHolder.get(convertView, R.id.rb_light);
			final GetDingZhiPackage bean = getItem(position);			
			tvNames.setText(bean.getTitle());	
			rb_light.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (String key : statesage.keySet()) {			    
						statesage.put(key, false);
					}
					// Same single-choice scheme as the profile list, keyed by position in
					// statesage.
					statesage.put(String.valueOf(position), rb_light.isChecked());
					// The package ID is kept as a string and sent as the "nameage" extra.
					nameage=bean.getID()+"";
					nane2=bean.getTitle();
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
	class Getdatemypage extends AsyncTask<String, Integer, List<GetDingZhiPackage>>{

		@Override
		protected List<GetDingZhiPackage> doInBackground(String... params) {
			// The return value of getDataAge is ignored. The gDingZhiPackages field is returned
			// instead.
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
	  * Sets the ListView's height to the sum of its rows plus dividers, so it shows every row
	  * without scrolling inside itself.
	  */
	 public void setListViewHeight(ListView listView) {    
	        ListAdapter listAdapter = listView.getAdapter();      
	        // With no adapter set there is nothing to measure, so the layout is left unchanged.
	        if (listAdapter == null) {      
	            return;      
	        }      
	        int totalHeight = 0;      
	        for (int i = 0,len = listAdapter.getCount(); i < len; i++) {    
	            View listItem = listAdapter.getView(i, null, listView);      
	            // Measure specs of 0 are UNSPECIFIED, so each row reports its natural height.
	            listItem.measure(0, 0);      
	            totalHeight += listItem.getMeasuredHeight();    
	        }      
	        ViewGroup.LayoutParams params = listView.getLayoutParams();      
	        // Dividers fall only between rows. Three rows of 100px with a 2px divider give 300 + 2
	        // × 2 = 304. For zero rows, Math.max keeps the divider count at 0.
	        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));      
	        listView.setLayoutParams(params);    
	    }
}
