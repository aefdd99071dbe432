/*
 * Shows medication records for the stored archive id, filtered by one of three tabs, and lets the
 * user open a record's details or submit a new one. Each load runs through GetdateMyMedicaltions:
 * getDataAll sends dangAnID, the current status and types 3 through CommonDao on the worker thread
 * and parses the JSON array into beans, then onPostExecute copies them into myLaboratoryLists, the
 * list behind DoctorAdapter. loadViewLayout must set context, and initView must set pd and the
 * list, before onStart or any tab click runs, since those use them without null checks. Tab
 * listeners set status, clear the rows and start a new task.
 */
package com.example.userappdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.bean.MyLaboratoryListApp;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMedicationsActivity extends BaseActivity {
	private TextView tvSort,tvNearby,tvRepast;
	private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Created at the end of initView; shown before each load and dismissed in onPostExecute on
     * both the empty and non-empty paths.
     */
    ProgressDialog pd ;
	/**
	 * Rewritten in every getView call; holds the last entry of that row's Imgs array, or null.
	 */
	private String imgurl;
	private Context context;
	private GetdateMyMedicaltions gMedicaltions;
	private DoctorAdapter adapter;
	/**
	 * Shared with DoctorAdapter and changed only on the UI thread; cleared before each reload so
	 * rows from the previous tab vanish.
	 */
	private List<MyLaboratoryListApp> myLaboratoryLists;
	private String results;
	private ListView lvMyMedications;
	String tag="MyMedicationsActivity";
	private ImageView ivBack;
	private String danganid;
	/**
	 * Filter sent with each request and read by getDataAll when the task runs: "2" for the
	 * rlAllReport tab, which initView highlights as the default, "0" for rlPaizi and "1" for
	 * rlSortOrder.
	 */
	private String status = "2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs again each time the screen comes back into view, for example after the detail or
		// submit screen closes, so the list reloads with the current tab's status.
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
				// 获取网络状态信息
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active; then no task starts and pd
		// is never shown.
		if (info != null && info.isAvailable()) {
			Log.e(tag, "--onStart--");
			pd.setMessage("正在加载");
			pd.show();
			
			new GetdateMyMedicaltions().execute();
		} else {
			Toast.makeText(context.getApplicationContext(),
					"无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_mymedications);
		// Set here because initView and onStart both use context.
		context = this;
		
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// Marks the all-records tab as selected at start, matching the initial status "2".
		findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.head_default_yixin) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.head_default_yixin)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.head_default_yixin)  //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
		.build();
		
		myLaboratoryLists = new ArrayList<MyLaboratoryListApp>();
		 danganid = SharedPreferenceUtil.getInfoString(context, "danganid");
		lvMyMedications = (ListView) findViewById(R.id.lvMyMedications);
		
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvRepast = (TextView) findViewById(R.id.tvRepast);
		
		tvSort = (TextView) findViewById(R.id.tvSort);
		
		TextView tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("用药");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.rlAllReport).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlPaizi).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvRepast.setTextColor(getResources().getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				status = "2";
				// Clearing and notifying first empties the view while the new tab loads; otherwise
				// the previous tab's rows would stay until onPostExecute.
				myLaboratoryLists.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pd.setMessage("正在加载");
				pd.show();
				gMedicaltions = new GetdateMyMedicaltions();
				gMedicaltions.execute();
			}
		});
		findViewById(R.id.rlPaizi).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
					findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
					findViewById(R.id.rlPaizi).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
					
					tvNearby.setTextColor(getResources().getColor(R.color.text_color));
					tvRepast.setTextColor(getResources().getColor(R.color.white));
					tvSort.setTextColor(getResources().getColor(R.color.text_color));
				status = "0";
				myLaboratoryLists.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pd.setMessage("正在加载");
				pd.show();
				gMedicaltions = new GetdateMyMedicaltions();
				gMedicaltions.execute();
			}
		});
		
		findViewById(R.id.rlSortOrder).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
					findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
					findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
					findViewById(R.id.rlPaizi).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
					
					tvNearby.setTextColor(getResources().getColor(R.color.text_color));
					tvRepast.setTextColor(getResources().getColor(R.color.text_color));
					tvSort.setTextColor(getResources().getColor(R.color.white));
				status = "1";
				myLaboratoryLists.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pd.setMessage("正在加载");
				pd.show();
				gMedicaltions = new GetdateMyMedicaltions();
				gMedicaltions.execute();
			}
		});
		
		findViewById(R.id.butSeeDetail).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//发布用药提交
				Intent intent = new Intent(context, SubmitMedicationActivity.class);
				// Request code 40 makes onActivityResult clear the rows when the submit screen
				// returns.
				startActivityForResult(intent, 40);
			}
		});
		
		// Built last, so onStart and the tab clicks, which call pd.show, must run only after
		// initView.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		// The empty cancel listener means the back key only hides the dialog; the running task
		// still completes and updates the list.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
	}
	/**
	 * Runs on the AsyncTask worker thread. It builds a new list from the response and returns it,
	 * or null if no response arrived.
	 */
	private List<MyLaboratoryListApp> getDataAll(String result) {
	 
		LinkedHashMap<String, String> map3 = new LinkedHashMap<String, String>();
		List<MyLaboratoryListApp> list = null;
		// String concatenation turns a null danganid into the text "null"; status is whichever tab
		// value is set when the worker reaches this line.
		map3.put("dangAnID", danganid + "");//档案id
		map3.put("status", status+ "");
		map3.put("types", 3+"");
		Log.e(tag, "--map-=" + map3.toString());
		// A blocking call on the worker thread; a null reply skips parsing and getDataAll returns
		// null, which onPostExecute treats like an empty result.
		String jsonReport = CommonDao
				.soapRequestdangan("MyLaboratoryList", map3,context);
		if (jsonReport != null) {
			try {
				// A new list is started only once a response has arrived. If parsing fails partway,
				// the rows added before the bad entry stay in the list.
				list = new ArrayList<MyLaboratoryListApp>();
				JSONArray aa = new JSONArray(jsonReport);

				for(int i = 0;i<aa.length();i++){
				   JSONObject object = aa.getJSONObject(i);
				   MyLaboratoryListApp myLaboratoryList = new MyLaboratoryListApp();
				   // optInt and optString give 0 and an empty string for missing keys, so a record
				   // lacking a field still becomes a row.
				   myLaboratoryList.setID(object.optInt("ID"));		
				   myLaboratoryList.setDangAnID(object.optInt("DangAnID"));		
				   myLaboratoryList.setName(object.optString("Name"));		
				   myLaboratoryList.setAddtime(object.optString("Addtime"));		
				   myLaboratoryList.setDemo(object.optString("Demo"));		
				   myLaboratoryList.setImgs(object.optString("Imgs"));
				   list.add(myLaboratoryList);
				   Log.e(tag, "-myLaboratoryLists="+list.toString());
			   }
				
			} catch (JSONException e) {
				e.printStackTrace();

			}

		}
		return list;
	}
	/**
	 * The worker builds a separate list; the list the ListView adapter holds is only changed on
	 * the UI thread in onPostExecute.
	 */
	class GetdateMyMedicaltions extends AsyncTask<String, Integer, List<MyLaboratoryListApp>> {

		@Override
		protected List<MyLaboratoryListApp> doInBackground(String... params) {
			// results is passed as it is; the request is built only from danganid and status.
			return getDataAll(results);
		}

		@Override
		protected void onPostExecute(List<MyLaboratoryListApp> result) {
			// Clearing first makes each load replace the rows rather than append to them.
			myLaboratoryLists.clear();
			if(result != null) {
				myLaboratoryLists.addAll(result);
			}
			if(!myLaboratoryLists.isEmpty()) {
				
				// Each non-empty result gets a new adapter wrapping the same shared list, set on
				// the ListView.
				adapter = new DoctorAdapter(context, R.layout.prescription_item, myLaboratoryLists);
				lvMyMedications.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (pd.isShowing()) {
					pd.dismiss();
				}
			} else{
				// With no rows, the existing adapter is only notified, so rows left from an
				// earlier tab disappear, and a toast reports the empty result.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (pd.isShowing()) {
					pd.dismiss();
				}
				MentionUtil.showToast(MyMedicationsActivity.this, "目前没有相应的化验单！！");
			}

			super.onPostExecute(result);
		}

	}
	class DoctorAdapter extends ArrayAdapter<MyLaboratoryListApp> {
		int resourceId;
		LayoutInflater inflater;

		/**
		 * The layout id is kept for getView, and the inflater comes from the activity.
		 */
		public DoctorAdapter( Context context,int resourceId,List<MyLaboratoryListApp> objects) {
			super(context, resourceId, objects);
			this.resourceId= resourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyLaboratoryListApp bean = getItem(position);
			
			// A row is inflated only when the ListView has no recycled view to hand back, so every
			// view set below must be overwritten for each position.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent,false);
			}
			TextView tvDayTime = ViewHolder.get(convertView, R.id.tvDayTime);
			TextView tvMessage = ViewHolder.get(convertView, R.id.tvMessage);
			ImageView ivPhoto = ViewHolder.get(convertView, R.id.ivPhoto);
			// Reset before parsing so a row whose Imgs is an empty array or not a JSON array does
			// not reuse the previous row's URL.
			imgurl = null;
			try {
				JSONArray aa = new JSONArray(bean.Imgs);
				for(int i = 0;i<aa.length();i++){
				// The loop keeps only the last entry: Imgs ["a.jpg","b.jpg"] gives imgurl "b.jpg".
				// A non-string entry throws ClassCastException, which the catch below does not
				// handle.
				imgurl = (String) aa.get(i);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tvMessage.setText(bean.Demo);
			tvDayTime.setText(bean.Addtime);
			// ImageLoader is a process-wide singleton and must be configured before
			// displayImage. An empty imgurl shows the default picture in place of a recycled one.
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(context));
			imageLoader.displayImage(imgurl, ivPhoto, options);
			ViewHolder.get(convertView, R.id.butSeeDetail)
			.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, LaboratoryDetailActivity.class);
					// The int ID goes out as a string extra; for example, ID 57 becomes "57".
					intent.putExtra("ID", new StringBuilder(String.valueOf(bean.ID)).toString());
					intent.putExtra("title", "用药详情");
					startActivity(intent);
				}
			});
			// Tapping the row opens the same detail screen as the button, but with request code
			// 22, which onActivityResult answers only by notifying the adapter.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, LaboratoryDetailActivity.class);
					intent.putExtra("ID", new StringBuilder(String.valueOf(bean.ID)).toString());
					intent.putExtra("title", "用药详情");
					((Activity) context).startActivityForResult(intent, 22);
				}
			});
			return convertView;
		}
	}
	@Override
	public void dealLogicAfterInitView() {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(tag, "=="+"resultCode="+resultCode);
		
		// Codes 55 and 40 empty the rows until the next load fills them again; code 22 leaves the
		// list as it is.
		if (requestCode == 55) {
			myLaboratoryLists.clear();
		}
		if (requestCode == 40) {
			
			myLaboratoryLists.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	
}
