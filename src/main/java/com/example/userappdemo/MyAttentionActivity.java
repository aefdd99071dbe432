/*
 * Shows the doctors the stored customer follows and lets the user filter that list by name. On
 * create, if a network is available, a worker thread calls the GetAttentionList SOAP method with
 * the stored customer ID. It parses the JSON array reply into GetAttentionList beans and posts
 * them to handler as message 1; the search button does the same with a doctor name. On the main
 * thread, handler replaces the shown rows and binds a new DoctorAdapter, whose rows load each
 * photo and open DoctorDetailActivity2 with the doctor's ID.
 */
package com.example.userappdemo;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.bean.GetAttentionList;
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

/*
 * 我的关注 Activity
 */
public class MyAttentionActivity extends BaseActivity {
	private ImageView ivBack;
	private ListView lvMyDoctor;
	private Context context;
	private TextView tvTop;
	private EditText etSearchs;
	private DisplayImageOptions options;
	private String search;
	private String customerID;// 用户Id
	private int pageIndex = 1;
	private int pageSize = 8;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/** Touched only on the main thread: handler copies each load's rows into it. */
	private List<GetAttentionList> getAttentionLists = new ArrayList<GetAttentionList>();
	private DoctorAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is assigned only in loadViewLayout, so that method must have run before this
		// line or this lookup has no context to use.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// Without an active, available network no request is made and the list stays empty; only a
		// toast is shown.
		if (info != null && info.isAvailable()) {
			new Thread() {
				public void run() {
					getData();
				};
			}.start();
		} else {
			Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_my_doctor);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default_yixin)
				.showImageForEmptyUri(R.drawable.head_default_yixin)
				.showImageOnFail(R.drawable.head_default_yixin)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Read once here, and both requests send this value as customerID, so initView must run
		// before either worker thread starts.
		customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		lvMyDoctor = (ListView) findViewById(R.id.lvMyDoctor);
		tvTop = (TextView) findViewById(R.id.tvTop);
		etSearchs = ((EditText) findViewById(R.id.etSearchs));
		tvTop.setText("我的关注");
		ivBack = (ImageView) findViewById(R.id.ivBack);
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
		findViewById(R.id.butsousuo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String search = etSearchs.getText().toString();
				// The emptiness check uses the raw text while getDataSou trims it, so input made
				// only of spaces passes here and is sent as an empty name.
				if (TextUtils.isEmpty(search)) {
					MentionUtil.showToast(MyAttentionActivity.this, "姓名不能为空");
					etSearchs.requestFocus();
				} else {
					new Thread() {
						public void run() {
							// The rows found replace the shown ones in handler.
							getDataSou();
						}
					}.start();

				}
			}
		});
	}

	/**
	 * Searches the followed doctors by the trimmed name in etSearchs. It runs on a worker thread
	 * and sends the parsed rows to handler.
	 */
	private void getDataSou() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// A local list that shadows the field, so the worker never touches the list the adapter
		// shows; handler copies the rows across.
		List<GetAttentionList> getAttentionLists = new ArrayList<GetAttentionList>();
		search = etSearchs.getText().toString().trim();
		map.put("customerID", customerID);
		map.put("doctorName", search);
		String jsonstr = CommonDao.soapRequestUser("GetAttentionList", map,
				context);
		try {
			JSONArray jsonarray = new JSONArray(jsonstr);
			// Each array element becomes one bean, so a reply of three objects yields three rows;
			// missing string keys give empty strings and a missing ID gives 0.
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject json = jsonarray.getJSONObject(i);
				GetAttentionList getAttentionList = new GetAttentionList();
				getAttentionList.setTitle(json.optString("Title"));
				getAttentionList.setAdept(json.optString("Adept"));
				getAttentionList.setDoctorName(json.optString("DoctorName"));
				getAttentionList.setImg(json.optString("Img"));
				getAttentionList.setScore(json.optString("Score"));
				getAttentionList.setID(json.optInt("ID"));
				getAttentionLists.add(getAttentionList);
			}
			// Sent only when the whole reply parses; on a JSONException nothing is posted and the
			// rows already shown stay on screen.
			handler.obtainMessage(1, getAttentionLists).sendToTarget();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private void getData() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<GetAttentionList> getAttentionLists = new ArrayList<GetAttentionList>();
		map.put("customerID", customerID);
		// The unfiltered load sends a single space as doctorName rather than the trimmed input;
		// the parsing and hand-off below match getDataSou exactly.
		map.put("doctorName", " ");
		String jsonstr = CommonDao.soapRequestUser("GetAttentionList", map,
				context);
		try {
			JSONArray jsonarray = new JSONArray(jsonstr);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject json = jsonarray.getJSONObject(i);
				GetAttentionList getAttentionList = new GetAttentionList();
				getAttentionList.setTitle(json.optString("Title"));
				getAttentionList.setAdept(json.optString("Adept"));
				getAttentionList.setDoctorName(json.optString("DoctorName"));
				getAttentionList.setImg(json.optString("Img"));
				getAttentionList.setScore(json.optString("Score"));
				getAttentionList.setID(json.optInt("ID"));
				getAttentionLists.add(getAttentionList);
			}
			handler.obtainMessage(1, getAttentionLists).sendToTarget();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 1 is the only kind handled, and both loads send it, so whichever reply
			// arrives last decides the rows shown.
			if (msg.what == 1) {
				getAttentionLists.clear();
				getAttentionLists.addAll((List<GetAttentionList>) msg.obj);
				// A new adapter is built on each message, backed by the same field list, so it
				// shows the rows just copied in.
				adapter = new DoctorAdapter(context,
						R.layout.activity_mydoctor_item, getAttentionLists);
				lvMyDoctor.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}

	};

	/**
	 * Binds one followed doctor per row: name, title, expertise text and photo, plus a button that
	 * opens the doctor's detail screen.
	 */
	class DoctorAdapter extends ArrayAdapter<GetAttentionList> {
		int resourceId;
		LayoutInflater inflater;

		public DoctorAdapter(Context context, int textViewResourceId,
				List<GetAttentionList> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final GetAttentionList bean = getItem(position);
			// Rows are recycled, so a view is inflated only when the ListView has none to reuse;
			// every field below is therefore set again on each call.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}

			TextView tvName = (TextView) ViewHolder.get(convertView,
					R.id.tvName);
			TextView tvHistory = (TextView) ViewHolder.get(convertView,
					R.id.tvHistory);
			TextView tvGood = (TextView) ViewHolder.get(convertView,
					R.id.tvGood);
			ImageView ivPhoto = (ImageView) ViewHolder
					.get(convertView, R.id.ivPhoto);

			tvName.setText(bean.DoctorName);
			tvGood.setText("擅长疾病：" + bean.Adept);
			tvHistory.setText(bean.Title);
			// With an empty URL no load is started, and a recycled row's pending load is cancelled
			// so the default head shows. The options show it while loading and on failure.
			if (!TextUtils.isEmpty(bean.Img)) {
				// The loader is initialised with a default configuration built from the activity
				// context before displayImage is called on it.
				imageLoader
						.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(bean.Img, ivPhoto, options);
			} else {
				imageLoader.cancelDisplayTask(ivPhoto);
				ivPhoto.setImageResource(R.drawable.head_default_yixin);
			}
			// The listener is replaced on each bind, so a recycled row opens the doctor it now
			// shows; bean.ID is sent as a string extra, so an ID of 42 is sent as "42".
			ViewHolder.get(convertView, R.id.button1).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									DoctorDetailActivity2.class);
							intent.putExtra("ID", bean.ID + "");
							startActivity(intent);
						}
					});
			return convertView;
		}
	}
}
