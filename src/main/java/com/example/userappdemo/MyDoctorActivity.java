/*
 * Shows a paged list of the current customer's doctors from the MyDoctorPaged SOAP call and lets
 * the user search that list by name. Network work runs on plain threads. getData loads the next
 * page with a blank keyword, getDataSou loads page 1 for the typed keyword, and each posts its
 * parsed rows to handler as message 1 or 2. The handler, on the main thread, appends the rows to
 * getAttentionLists, advances pageIndex and rebinds the adapter; a search result first clears the
 * list. Tapping a row or its button opens DoctorDetailActivity2 with the doctor's ID and the
 * stored user name.
 */
package com.example.userappdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.bean.GetAttentionList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.ViewHolder;
import com.example.userappdemo.view.MyListView;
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
 * 我的医生页面，查询出的当前人员的医生网络
 * 
 */
public class MyDoctorActivity extends BaseActivity {
	private ImageView ivBack;// 返回键

	private TextView tvTop;// 顶上的自定义标题

	private ImageView ivSou;// 搜索键

	private EditText etSearch;// 搜索框

	private Context context;// 上下文

	/**
	 * Backing list for the adapter. Only the handler changes it, on the main thread.
	 */
	private List<GetAttentionList> getAttentionLists = new ArrayList<GetAttentionList>();

	/**
	 * Page numbers start at 1 and are reset to 1 when a search result arrives.
	 */
	private int pageIndex = 1;
	/**
	 * Rows requested per page, sent as pageSize in both requests.
	 */
	private int pageSize = 8;

	private boolean getMore = false;

	private DisplayImageOptions options;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private DoctorAdapter adapter;

	/**
	 * Request parameters reused by both requests. Each call overwrites all four keys, so no value
	 * carries over between a page load and a search.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	private String jsonStr;

	private MyListView lvMyDoctor;

	private String customerID;

	private String search;

	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The first page is loaded only when an active network is reported available. Otherwise a
		// toast is shown and nothing is requested.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isAvailable()) {
			new Thread() {
				public void run() {
					// The SOAP call blocks, so it runs on a new thread, and its rows reach the UI
					// only through handler.
					getData();
				}
			}.start();
		} else {
			Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_my_doctor);
		context = MyDoctorActivity.this;

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// Passed as name to DoctorDetailActivity2 by both click handlers in each row.
		name = SharedPreferenceUtil.getInfoString(context, "UserName");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default_yixin)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.head_default_yixin)
				.showImageOnFail(R.drawable.head_default_yixin)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.build();// 创建配置过得DisplayImageOption对象
		customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		lvMyDoctor = (MyListView) findViewById(R.id.lvMyDoctor);
		tvTop = (TextView) findViewById(R.id.tvTop);
		etSearch = (EditText) findViewById(R.id.etSearchs);
		tvTop.setText("我的御医");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivSou = (ImageView) findViewById(R.id.ivSou);
		ivBack.setVisibility(ImageView.VISIBLE);
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 搜索按钮
		findViewById(R.id.butsousuo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty text stops the search and puts focus back on the field. Whitespace-only
				// text passes this check and is then sent trimmed.
				if (TextUtils.isEmpty(etSearch.getText().toString())) {
					MentionUtil.showToast(MyDoctorActivity.this, "姓名不能为空");
					etSearch.requestFocus();

				} else {
					new Thread() {
						public void run() {
							// Paging is reset and the old rows are cleared when the result arrives,
							// so the search result replaces the list instead of extending it.
							getDataSou();

						};
					}.start();

				}

			}
		});
	}

	/**
	 * Synchronized on the activity, so getData and getDataSou never run at the same time and never
	 * interleave their writes to map.
	 */
	private synchronized void getData() {
		List<GetAttentionList> rows = new ArrayList<GetAttentionList>();
		map.put("customerID", customerID);
		// A single space is sent as the keyword for an unfiltered page.
		map.put("keyword", " ");
		// pageIndex is read here but advanced only in the handler, after a non-empty result
		// arrives.
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize + "");
		String jsonstr = CommonDao.soapRequestUser("MyDoctorPaged", map,
				context);

		try {

			JSONArray array = new JSONArray(jsonstr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);

				GetAttentionList getAttentionList = new GetAttentionList();
				getAttentionList.setTitle(object.optString("Title"));
				getAttentionList.setAdept(object.optString("Adept"));
				getAttentionList.setDoctorName(object.optString("DoctorName"));
				getAttentionList.setImg(object.optString("Img"));
				getAttentionList.setScore(object.optString("Score"));
				getAttentionList.setID(object.optInt("ID"));
				rows.add(getAttentionList);

			}
			// Message 1 marks a page load. rows is a new list on each call, so the handler can
			// keep it. If a JSONException is thrown, no message is posted and the displayed list
			// stays as it was.
			handler.obtainMessage(1, rows).sendToTarget();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private synchronized void getDataSou() {
		List<GetAttentionList> rows = new ArrayList<GetAttentionList>();
		map.put("customerID", new StringBuilder(String.valueOf(customerID))
				.toString());
		map.put("keyword", etSearch.getText().toString().trim());
		// A search always asks for page 1, matching the reset the handler does for message 2.
		map.put("pageIndex", "1");
		map.put("pageSize", new StringBuilder(String.valueOf(pageSize))
				.toString());
		String jsonstrs = CommonDao.soapRequestUser("MyDoctorPaged", map,
				context);

		try {
			JSONArray arrays = new JSONArray(jsonstrs);

			for (int i = 0; i < arrays.length(); i++) {
				JSONObject objects = arrays.getJSONObject(i);
				GetAttentionList getAttentionList = new GetAttentionList();
				getAttentionList.setTitle(objects.optString("Title"));
				getAttentionList.setAdept(objects.optString("Adept"));
				getAttentionList.setDoctorName(objects.optString("DoctorName"));
				getAttentionList.setImg(objects.optString("Img"));
				getAttentionList.setScore(objects.optString("Score"));
				getAttentionList.setID(objects.optInt("ID"));
				rows.add(getAttentionList);

			}
			handler.obtainMessage(2, rows).sendToTarget();

		} catch (JSONException e) {
			e.printStackTrace();

		}

	}

	class DoctorAdapter extends ArrayAdapter<GetAttentionList> {
		int resourceId;
		LayoutInflater inflater;

		public DoctorAdapter(Context context, int resourceId,
				List<GetAttentionList> appInfos) {
			super(context, resourceId, appInfos);
			this.resourceId = resourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final GetAttentionList bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);

			}
			TextView tvName = ViewHolder.get(convertView, R.id.tvName);
			TextView tvHistory = ViewHolder.get(convertView, R.id.tvHistory);
			TextView tvGood = ViewHolder.get(convertView, R.id.tvGood);
			ImageView ivPhoto = ViewHolder.get(convertView, R.id.ivPhoto);

			tvName.setText(bean.DoctorName);
			tvGood.setText("擅长疾病：" + bean.Adept);
			tvHistory.setText(bean.Title);

			// The image is loaded only for a non-empty Img URL. The placeholders from options are
			// shown while it loads or if it fails.
			if (TextUtils.isEmpty(bean.Img) == false) {
				// The loader is given a default configuration before each display call.
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(bean.Img, ivPhoto, options);

			}

			// This button starts DoctorDetailActivity2 with plain startActivity, so no result
			// comes back from it.
			ViewHolder.get(convertView, R.id.button1).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									DoctorDetailActivity2.class);
							intent.putExtra("ID", bean.ID + "");
							intent.putExtra("name", name);
							startActivity(intent);

						}
					});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping the row opens the same screen as button1, but for a result with
					// request code 22.
					Intent intent = new Intent(context,
							DoctorDetailActivity2.class);
					intent.putExtra("name", name);
					intent.putExtra("ID", bean.ID + "");
					((Activity) context).startActivityForResult(intent, 22);
				}
			});
			return convertView;
		}
	}

	/**
	 * A Handler created without a Looper binds to the thread that builds the activity's fields,
	 * which is the main thread, so all list and adapter changes happen there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// For a search, the old rows are dropped and the adapter redrawn before the new rows
			// are added. If the search returns nothing, the list stays empty and pageIndex stays
			// at 1.
			if (msg.what == 2) {
				pageIndex = 1;
				getAttentionLists.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			if (msg.obj != null) {
				getAttentionLists.addAll((List<GetAttentionList>) msg.obj);
			}
			// For example, if page 1 returns 8 rows, the list holds 8 and pageIndex becomes 2, so
			// the next getData asks for page 2. Each message that passes this check builds a new
			// adapter over the same list.
			if ((msg.what == 1 || msg.what == 2) && !getAttentionLists.isEmpty()) {
				pageIndex++;
				adapter = new DoctorAdapter(context,
						R.layout.activity_mydoctor_item, getAttentionLists);
				lvMyDoctor.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			}
		};
	};

}
