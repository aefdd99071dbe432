/*
 * Lets the user pick one entry from a list returned by the "GetDangAnList" request for the stored
 * customer. onCreate checks connectivity and either shows a toast or starts a thread that runs
 * getData. getData sends customerID, parses the JSON array into gAnLists and sends message 1. The
 * handler then binds DoctorAdapter to lvMyMedial on the main thread. Tapping a row or its ivNo
 * icon saves that entry's ID and Relation to SharedPreferences under "danganid" and "relation",
 * sets result code 40 and closes the screen.
 */
package com.example.userappdemo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.bean.GetDangAnList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.ViewHolder;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择患者病历
 */
public class CheckMedialActivity extends BaseActivity {
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private DoctorAdapter adapter;
	private ListView lvMyMedial;
	private ImageView ivBack;
	private TextView tvTop;
	private Context context;
	/**
	 * This list is filled on the worker thread and read by the adapter only after message 1
	 * arrives.
	 */
	private List<GetDangAnList> gAnLists;
	private String customerID;
	private String jsonStr;

	/**
	 * The handler is created when the activity is constructed on the main thread, so handleMessage
	 * runs where views may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 is the only one sent. getData sends it after the whole array has been
			// parsed.
			if (msg.what == 1) {
				if (gAnLists != null) {
					// 添加自定义适配器
					adapter = new DoctorAdapter(context,
							R.layout.activity_mymedial_item, gAnLists);
					lvMyMedial.setAdapter(adapter);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if ((info != null) && info.isAvailable()) {
			// getData runs on its own thread, and its results reach the UI only through handler.
			new Thread() {
				@Override
				public void run() {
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
		setContentView(R.layout.activity_check_medial);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		lvMyMedial = (ListView) findViewById(R.id.lvMyMedial);
		gAnLists = new ArrayList<GetDangAnList>();
		// The customer id comes from SharedPreferences under "CustomerID". getData sends it as the
		// request's only parameter.
		customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("患者病历");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
	}

	private void getData() {
		map.put("customerID", customerID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Connectivity is checked again because getData runs later, on the worker thread.
		if ((info != null) && info.isAvailable()) {
			String jsonstr = CommonDao.soapRequestdangan("GetDangAnList", map,
					context);
			try {
				JSONArray array = new JSONArray(jsonstr);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					GetDangAnList getDangAnList = new GetDangAnList();
					getDangAnList.setID(object.optInt("ID"));
					getDangAnList.setName(object.optString("Name"));
					getDangAnList.setRelation(object.optString("Relation"));
					gAnLists.add(getDangAnList);
				}
				// If the reply is not a valid array, the catch runs instead and no message is
				// sent, so the list stays unbound.
				handler.sendEmptyMessage(1);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void dealLogicAfterInitView() {

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * 自定义内部类
	 */
	class DoctorAdapter extends ArrayAdapter<GetDangAnList> {
		/**
		 * This row layout is inflated for each row that has no view to recycle.
		 */
		int resourceId;
		LayoutInflater inflater;

		public DoctorAdapter(Context context, int textViewResourceId, // ListView子项布局的ID
				List<GetDangAnList> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// 获取当前项的实例
			final GetDangAnList bean = getItem(position);

			if (convertView == null) {
				// Passing parent with false applies the parent's layout params without attaching
				// the row. ListView attaches rows itself.
				convertView = inflater.inflate(resourceId, parent, false);

			}
			TextView tvName = (TextView) ViewHolder
					.get(convertView, R.id.tvName);
			TextView tvRelation = (TextView) ViewHolder.get(convertView,
					R.id.tvRelation);
			final ImageView ivNo = (ImageView) ViewHolder.get(convertView,
					R.id.ivNo);
			tvName.setText(bean.Name);
			tvRelation.setText(bean.Relation);
			// The icon and the whole row (below) do the same thing, so tapping either one records
			// the selection.
			ViewHolder.get(convertView, R.id.ivNo).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Result code 40 is set before finish so the launching activity
							// receives it. The id and relation are passed back through
							// SharedPreferences, not through an Intent.
							setResult(40);
							SharedPreferenceUtil.putInfoString(context,
									"danganid", bean.ID + "");

							SharedPreferenceUtil.putInfoString(context,
									"relation", bean.Relation);

							// The checked drawable is applied just before the activity finishes.
							ivNo.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.medial_check));
							finish();
						}
					});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setResult(40);
					SharedPreferenceUtil.putInfoString(context, "danganid",
							bean.ID + "");

					SharedPreferenceUtil.putInfoString(context, "relation",
							bean.Relation);

					ivNo.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.medial_check));
					finish();
				}
			});

			return convertView;
		}
	}
}
