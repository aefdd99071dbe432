/*
 * Shows a list of records fetched for the danganid kept in shared preferences, filtered by one of
 * three tabs. initView wires up the views, the tab handlers and the progress dialog. Each tab
 * click, and every onStart, sets status, empties the shown list and runs a new
 * GetdateLaboratoryDetail task. The task calls getDataAll off the UI thread, which sends a SOAP
 * request through CommonDao and parses the JSON array reply. onPostExecute then copies the rows
 * into myLaboratoryLists and binds a fresh DoctorAdapter, whose rows open LaboratoryDetailActivity
 * with the record ID.
 */
package com.example.userappdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class PrescriptionActivity extends BaseActivity {
	private ImageView ivBack;
	private GetdateLaboratoryDetail getDetail;
	/**
	 * Filter sent as the "status" request parameter. The rlAllReport handler sets it to "2", the
	 * same as this starting value; the rlPaizi handler sets "0" and the rlSortOrder handler sets
	 * "1".
	 */
	private String status = "2";
	private DoctorAdapter adapter;
	private TextView tvNearby, tvRepast, tvSort, tvTop;
	private String danganid;
	private Context context;
	/**
	 * The one list instance behind every DoctorAdapter. It is cleared and refilled in place,
	 * always on the UI thread.
	 */
	private List<MyLaboratoryListApp> myLaboratoryLists;
	ProgressDialog pd;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ListView lvPrescrption;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		// onStart runs each time the activity becomes visible, including on return from
		// SubmitPrescrptionActivity or the detail screen, so the list is reloaded then too.
		super.onStart();
		pd.setMessage("正在加载");
		pd.show();
		// A new task is created on every load because an AsyncTask instance can be executed only
		// once.
		getDetail = new GetdateLaboratoryDetail();
		getDetail.execute();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_prescription);
		// Kept for the adapter, the request and the row click handler, which casts it back to
		// Activity.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// Starts with the rlAllReport tab highlighted, which matches the initial status of "2".
		findViewById(R.id.rlAllReport).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.check_doctor));
		myLaboratoryLists = new ArrayList<MyLaboratoryListApp>();
		danganid = SharedPreferenceUtil.getInfoString(context, "danganid");// 档案ID
		lvPrescrption = (ListView) findViewById(R.id.lvPrescrption);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvRepast = (TextView) findViewById(R.id.tvRepast);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("处方");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default_yixin)
				.showImageForEmptyUri(R.drawable.head_default_yixin)
				.showImageOnFail(R.drawable.head_default_yixin)
				.cacheInMemory(true).cacheOnDisc(true).build();

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.rlAllReport).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						findViewById(R.id.rlAllReport)
								.setBackgroundDrawable(
										getResources().getDrawable(
												R.drawable.btn_zhong_check));
						findViewById(R.id.rlSortOrder).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_no));
						findViewById(R.id.rlPaizi).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_no));
						tvNearby.setTextColor(getResources().getColor(
								R.color.white));
						tvRepast.setTextColor(getResources().getColor(
								R.color.text_color));
						tvSort.setTextColor(getResources().getColor(
								R.color.text_color));
						status = "2";
						// Clearing the list and notifying the current adapter empties the screen
						// at once, so rows from the previous filter are not shown while the new
						// request runs.
						myLaboratoryLists.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						pd.setMessage("正在加载");
						pd.show();
						getDetail = new GetdateLaboratoryDetail();
						getDetail.execute();
					}
				});

		// Same steps as the rlAllReport handler, but highlights this tab and requests status "0".
		findViewById(R.id.rlPaizi).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						findViewById(R.id.rlAllReport).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_no));
						findViewById(R.id.rlSortOrder).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_no));
						findViewById(R.id.rlPaizi)
								.setBackgroundDrawable(
										getResources().getDrawable(
												R.drawable.btn_zhong_check));
						tvNearby.setTextColor(getResources().getColor(
								R.color.text_color));
						tvRepast.setTextColor(getResources().getColor(
								R.color.white));
						tvSort.setTextColor(getResources().getColor(
								R.color.text_color));
						status = "0";
						myLaboratoryLists.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						pd.setMessage("正在加载");
						pd.show();
						getDetail = new GetdateLaboratoryDetail();
						getDetail.execute();
					}
				});

		// Same steps again, highlighting this tab and requesting status "1".
		findViewById(R.id.rlSortOrder).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						findViewById(R.id.rlAllReport).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_no));
						findViewById(R.id.rlSortOrder).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_check));
						findViewById(R.id.rlPaizi).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_no));
						tvNearby.setTextColor(getResources().getColor(
								R.color.text_color));
						tvRepast.setTextColor(getResources().getColor(
								R.color.text_color));
						tvSort.setTextColor(getResources().getColor(
								R.color.white));
						status = "1";
						myLaboratoryLists.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						pd.setMessage("正在加载");
						pd.show();
						getDetail = new GetdateLaboratoryDetail();
						getDetail.execute();
					}
				});

		findViewById(R.id.butSeeDetail).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 提交处方跳转的页面
						Intent intent = new Intent(context,
								SubmitPrescrptionActivity.class);
						// When this screen becomes visible again, onStart runs and refreshes the
						// list.
						startActivityForResult(intent, 50);
					}
				});
		pd = new ProgressDialog(this);
		// Touches outside the dialog do not close it. onPostExecute dismisses it, and cancelling
		// it with the back key leaves the running task untouched.
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
	}

	/**
	 * 获取化验单列表
	 */
	@SuppressLint("NewApi")
	private List<MyLaboratoryListApp> getDataAll() {
		String result = null;
		LinkedHashMap<String, String> http_params = new LinkedHashMap<String, String>();
		// The parameters keep insertion order: the stored danganid, the current tab status, then a
		// fixed types value of "2".
		http_params.put("dangAnID", danganid);
		http_params.put("status", status + "");
		http_params.put("types", "2");
		result = CommonDao.soapRequestdangan("MyLaboratoryList", http_params,
				context);

		// The list stays null only when the request returns null. onPostExecute reads a null list
		// as a failure and keeps the current rows.
		List<MyLaboratoryListApp> list = null;
		if (result != null) {
			try {
				// Built apart from the shared list, which is only replaced on the UI thread.
				list = new ArrayList<MyLaboratoryListApp>();
				// If the reply is not a JSON array, the exception leaves the list empty rather
				// than null. An error partway through keeps the entries parsed before it; for
				// example, a bad third element returns the first two.
				JSONArray listJson = new JSONArray(result);
				for (int i = 0; i < listJson.length(); i++) {
					MyLaboratoryListApp myLaboratoryListApp = new MyLaboratoryListApp();
					JSONObject json = listJson.getJSONObject(i);
					// The opt getters fill missing fields with 0 or an empty string instead of
					// throwing, so an incomplete object still yields a row.
					myLaboratoryListApp.setID(json.optInt("ID"));
					myLaboratoryListApp.setDangAnID(json.optInt("DangAnID"));
					myLaboratoryListApp.setName(json.optString("Name"));
					myLaboratoryListApp.setAddtime(json.optString("Addtime"));
					myLaboratoryListApp.setDemo(json.optString("Demo"));
					myLaboratoryListApp.setStatus(json.optInt("Status"));
					myLaboratoryListApp.setImgs(json.optString("Imgs"));
					list.add(myLaboratoryListApp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	class GetdateLaboratoryDetail extends
			AsyncTask<String, Integer, List<MyLaboratoryListApp>> {

		@Override
		protected List<MyLaboratoryListApp> doInBackground(String... params) {
			return getDataAll();
		}

		@Override
		protected void onPostExecute(List<MyLaboratoryListApp> result) {
			// A null result is skipped, so the rows already in the list stay on screen.
			if (result != null) {
				myLaboratoryLists.clear();
				myLaboratoryLists.addAll(result);
			}
			// A new adapter is bound on every load, always over the same myLaboratoryLists object.
			adapter = new DoctorAdapter(PrescriptionActivity.this,
					R.layout.prescription_item, myLaboratoryLists);
			lvPrescrption.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// The toast covers both an empty reply and a failed request after a tab click, since
			// the click has already cleared the list.
			if (myLaboratoryLists.isEmpty()) {
				MentionUtil.showToast(PrescriptionActivity.this, "目前没有相应的化验单！！");
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 处方列表的适配器类
	 */
	class DoctorAdapter extends ArrayAdapter<MyLaboratoryListApp> {
		LayoutInflater inflater;
		int resourceId;

		public DoctorAdapter(Context context, int textViewResourceId,
				List<MyLaboratoryListApp> objects) {
			super(context, textViewResourceId, objects);
			this.resourceId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Declared final so that both click listeners below open the record bound to this row.
			final MyLaboratoryListApp bean = getItem(position);
			if (convertView == null) {
				// A recycled row view is reused, and a new one is inflated only when none is
				// passed in.
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvDayTime = ViewHolder.get(convertView, R.id.tvDayTime);
			TextView tvMessage = ViewHolder.get(convertView, R.id.tvMessage);
			ImageView ivPhoto = ViewHolder.get(convertView, R.id.ivPhoto);
			String imgurl = null;
			// Only the last URL in the Imgs array is kept. For ["a.jpg","b.jpg"] imgurl ends up as
			// "b.jpg"; if Imgs does not parse as a JSON array, imgurl stays null.
			try {
				JSONArray aa = new JSONArray(bean.Imgs);
				for (int i = 0; i < aa.length(); i++) {
					imgurl = (String) aa.get(i);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tvMessage.setText(bean.Demo);
			tvDayTime.setText(bean.Addtime);
			// The loader is initialised here, before its first display call. An empty URI shows
			// the default picture in place of a recycled one.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(imgurl, ivPhoto, options);
			// Listeners are set again on every call, so a recycled row opens the record it now
			// shows, not the one it showed before.
			ViewHolder.get(convertView, R.id.butSeeDetail).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									LaboratoryDetailActivity.class);
							// The numeric ID is passed as a string, together with a fixed title
							// for the detail screen.
							intent.putExtra("ID", bean.ID + "");
							intent.putExtra("title", "处方详情");
							PrescriptionActivity.this.startActivity(intent);
						}
					});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 一旦点击直接进入详情页面
					Intent intent = new Intent(context,
							LaboratoryDetailActivity.class);
					// The row click opens the same detail screen as the button, but starts it for
					// a result with request code 22.
					intent.putExtra("ID", bean.ID + "");
					intent.putExtra("title", "处方详情");
					((Activity) context).startActivityForResult(intent, 22);
				}
			});

			return convertView;
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}
}
