/*
 * Shows the user's lab reports in a list, fetched from a remote service, with three tabs that pick
 * the report filter. Each load, whether from onStart or a tab click, follows the same path: set
 * status, clear myLaboratoryLists, show the progress dialog, then run GetdateLaboratoryDetail.
 * That task calls getDataAll off the UI thread and fills the shared list on the UI thread. The
 * fields context, pd and myLaboratoryLists are set only in loadViewLayout and initView, so those
 * must run before onStart dereferences them. The adapter wraps the same myLaboratoryLists instance
 * the loads clear and refill.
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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.bean.MyLaboratoryList;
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

/**
 * 我的化验单界面
 */
public class LaboratoryReportActivity extends BaseActivity {
	/**
	 * Assigned in loadViewLayout to this activity, so it can be cast to Activity when a row starts
	 * the detail screen.
	 */
	private Context context;
	ProgressDialog pd;
	private ListView lvMyReport;
	private ImageView ivBack;
	private DisplayImageOptions options;
	private DoctorAdapter adapter;
	private String dangAnID;
	private String hydID;
	/**
	 * Holds the row image URL that getView is binding; it is reset for every row.
	 */
	private String imgurl;
	private GetdateLaboratoryDetail getLaboratoryDetail;
	private TextView tvTop,tvRepast,tvNearby,tvSort;
	public List<MyLaboratoryList> myLaboratoryLists;
	String tag = "LaboratoryReportActivity";
	/**
	 * Filter sent to the service; getDataAll reads it on the background thread. The all-reports
	 * tab sets "2", rlSortOrder sets "1" and rlPaizi sets "0", and "2" is the start value.
	 */
	private String status = "2";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onStart(){
		super.onStart();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
 		NetworkInfo net = cm.getActiveNetworkInfo();
 		if (net != null && net.isAvailable()) {
 			Log.i("tag", "进到化验单了~~~");
 			// Empties the rows before the fetch so stale entries do not stay visible while
 			// loading; the adapter may still be null on the first start.
 			myLaboratoryLists.clear();
 			if (adapter != null) {
 				adapter.notifyDataSetChanged();
 			}
 			pd.setMessage("正在加载");
 			pd.show();
 			getLaboratoryDetail = new GetdateLaboratoryDetail();
 			getLaboratoryDetail.execute();
 		} else {
 			Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",
 			Toast.LENGTH_SHORT).show();
 			}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_laboratory_report);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// Marks the all-reports tab as selected at startup, matching the initial status of "2".
		findViewById(R.id.rlAllReport).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.check_doctor));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default_yixin)
				.showImageForEmptyUri(R.drawable.head_default_yixin)
				.showImageOnFail(R.drawable.head_default_yixin)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		myLaboratoryLists = new ArrayList<MyLaboratoryList>();
		dangAnID = SharedPreferenceUtil.getInfoString(context, "danganid");
		hydID = SharedPreferenceUtil.getInfoString(context, "hydID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvRepast = (TextView) findViewById(R.id.tvRepast);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvTop.setText("化验单");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		lvMyReport = (ListView) findViewById(R.id.lvMyReport);
		ivBack.setVisibility(View.VISIBLE);
		
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 全部报告
		findViewById(R.id.rlAllReport).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlPaizi).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				tvRepast.setTextColor(getResources().getColor(R.color.text_color));
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				status = "2";
				myLaboratoryLists.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
		 		pd.setMessage("正在加载");
		 		pd.show();
		 		getLaboratoryDetail = new GetdateLaboratoryDetail();
		 		getLaboratoryDetail.execute();
			}
		});

		findViewById(R.id.rlSortOrder).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						findViewById(R.id.rlAllReport).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.btn_zhong_no));
						findViewById(R.id.rlSortOrder).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.btn_zhong_check));
						findViewById(R.id.rlPaizi).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.btn_zhong_no));
						tvRepast.setTextColor(getResources().getColor(R.color.text_color));
						tvNearby.setTextColor(getResources().getColor(R.color.text_color));
						tvSort.setTextColor(getResources().getColor(R.color.white));
						status = "1";
						myLaboratoryLists.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
				 		pd.setMessage("正在加载");
				 		pd.show();
				 		getLaboratoryDetail = new GetdateLaboratoryDetail();
				 		getLaboratoryDetail.execute();
					}
				});
		
		findViewById(R.id.rlPaizi).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						findViewById(R.id.rlAllReport).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.btn_zhong_no));
						findViewById(R.id.rlSortOrder).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.btn_zhong_no));
						findViewById(R.id.rlPaizi).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.btn_zhong_check));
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
				 		getLaboratoryDetail = new GetdateLaboratoryDetail();
				 		getLaboratoryDetail.execute();
					}
				});
		
		
		
		// 提交化验单
		findViewById(R.id.butSeeDetail).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, SubmitLaboratoryActivity.class);
						// Opens the submit screen with request code 20; when the user comes back,
						// onStart triggers a reload.
						startActivityForResult(intent, 20);
					}
				});
		
		// The dialog is created at the end of initView, so the handlers above only touch pd once
		// they are clicked. Cancelling it only closes the dialog; the running task still finishes
		// and updates the list.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {

			}
		});

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * Binds each MyLaboratoryList to a row built from the layout passed in (prescription_item in
	 * onPostExecute). It reuses convertView when one is given and reattaches the click listeners
	 * on every bind.
	 */
	class DoctorAdapter extends ArrayAdapter<MyLaboratoryList> {

		LayoutInflater inflater;
		int resourceId;

		public DoctorAdapter(Context context, int resource, List<MyLaboratoryList> objects) {
			super(context, resource, objects);
			resourceId = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyLaboratoryList bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvDayTime = (TextView) ViewHolder.get(convertView, R.id.tvDayTime);
			TextView tvMessage = (TextView) ViewHolder.get(convertView, R.id.tvMessage);
			ImageView ivPhoto = (ImageView) ViewHolder.get(convertView, R.id.ivPhoto);

			JSONArray imgArray;
			// The field is cleared first so a recycled row cannot show the previous row's picture.
			// For example, Imgs of ["a.jpg","b.jpg"] ends with imgurl "b.jpg".
			imgurl = null;
			try {
				imgArray = new JSONArray(bean.Imgs);
				// Only the last URL in Imgs is kept. When Imgs is empty or not a JSON array,
				// imgurl stays null and the default image is shown.
				for (int i = 0; i < imgArray.length(); i++) {
					imgurl = (String) imgArray.get(i);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tvMessage.setText(bean.Demo);
			tvDayTime.setText(bean.Addtime);
			
			// Any image is loaded asynchronously with options, which shows head_default_yixin
			// while loading or on failure. Without a URL the default picture is set directly.
			if (!TextUtils.isEmpty(imgurl)) {
				
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				
				imageLoader.displayImage(imgurl, ivPhoto, options);
			} else {
				ivPhoto.setImageResource(R.drawable.head_default_yixin);
			}
			
			//进入化验单详情界面
			ViewHolder.get(convertView, R.id.butSeeDetail).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(tag, "--s--");
					Intent intent = new Intent(context, LaboratoryDetailActivity.class);
					intent.putExtra("ID", bean.ID + "");
					intent.putExtra("title", "化验单详情");
					startActivity(intent);
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Log.e(tag, "----");
						Intent intent = new Intent(context, LaboratoryDetailActivity.class);
						intent.putExtra("ID", bean.ID + "");
						intent.putExtra("title", "化验单详情");
						((Activity) context).startActivityForResult(intent, 22);

					}
				});
			return convertView;
		}

	}

	/**
	 * Fetches the reports in the background, then fills myLaboratoryLists, rebinds the list and
	 * hides the progress dialog.
	 */
	class GetdateLaboratoryDetail extends AsyncTask<String, Integer, List<MyLaboratoryList>> {

		@Override
		protected List<MyLaboratoryList> doInBackground(String... params) {
			// getDataAll returns a new list, or null when the request or parsing fails.
			return getDataAll();
		}

		/**
		 * Runs on the UI thread. Any non-null result, including an empty list, rebuilds the
		 * adapter and shows no toast. An empty list therefore just shows no rows, and only a null
		 * result shows the "no reports" toast.
		 */
		@Override
		protected void onPostExecute(List<MyLaboratoryList> result) {
			if (result != null) {
				myLaboratoryLists.clear();
				myLaboratoryLists.addAll(result);
				// The adapter wraps myLaboratoryLists itself, so a later clear() on
				// myLaboratoryLists also empties what the adapter shows.
				adapter = new DoctorAdapter(context,
						R.layout.prescription_item, myLaboratoryLists);
				// A new adapter is set on every successful load rather than updating the old one.
				lvMyReport.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (pd.isShowing()) {
					pd.dismiss();
				}
			} else {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (pd.isShowing()) {
					pd.dismiss();
				}
				MentionUtil.showToast(LaboratoryReportActivity.this, "目前没有相应的化验单！！");
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Requests the reports for the stored dangAnID under the current status filter. Returns null
	 * when the request or parsing fails.
	 */
	private List<MyLaboratoryList> getDataAll() {
		// LinkedHashMap keeps insertion order, so the parameters reach soapRequestdangan as
		// dangAnID, status, types.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("dangAnID", dangAnID);
		params.put("status", status +"");
		params.put("types", "1");
		// Blocking network call, so this method must run off the UI thread, as it does from
		// doInBackground.
		String reportDate = CommonDao.soapRequestdangan("MyLaboratoryList", params, context);
		List<MyLaboratoryList> list = new ArrayList<MyLaboratoryList>();
		if (reportDate != null) {
			try {
				JSONArray array = new JSONArray(reportDate);
				// If parsing fails partway through, the rows parsed so far are discarded.
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					MyLaboratoryList myLaboratoryList = new MyLaboratoryList();
					// optInt and optString yield 0 and "" for missing keys, so a row with absent
					// fields is still added rather than failing.
					myLaboratoryList.setID(object.optInt("ID"));
					myLaboratoryList.setDangAnID(object.optInt("DangAnID"));
					myLaboratoryList.setAddtime(object.optString("Addtime"));
					myLaboratoryList.setDemo(object.optString("Demo"));
					myLaboratoryList.setImgs(object.optString("Imgs"));
					list.add(myLaboratoryList);
					Log.d("bbb", "`````````hh``"+list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		// A null response gives null, while a response of "[]" gives an empty list. onPostExecute
		// treats these two cases differently.
		return reportDate != null ? list : null;
	}

	/**
	 * Sizes the list view to fit all rows. It measures each row unconstrained, sums the heights
	 * and adds one divider between each pair of rows. For example, three rows of 100px with a 2px
	 * divider give 300 + 2*2 = 304px.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
	
	/**
	 * Handles message code 1 carrying a DoRegisterList. Status "0" switches the filter back to
	 * "2", clears the list, refetches and shows a success toast. Status "1" shows the message text
	 * from the response, and any other status is ignored.
	 */
	private Handler handlerdel = new Handler(){
			public void handleMessage(Message msg){
				if(msg.what==1){
								DoRegisterList doRegisterList = (DoRegisterList) msg.obj;
								if(doRegisterList.getStatus().equals("0")){
									Looper.prepare();
									status = "2";
									myLaboratoryLists.clear();
							 		getLaboratoryDetail = new GetdateLaboratoryDetail();
							 		getLaboratoryDetail.execute();
									MentionUtil.showToast(LaboratoryReportActivity.this, "删除成功");
									Looper.loop();
								}else if(doRegisterList.getStatus().equals("1")){
									Looper.prepare();
									MentionUtil.showToast(LaboratoryReportActivity.this, doRegisterList.getMsg());
									Looper.loop();
								}
					}
		};
	};

}
