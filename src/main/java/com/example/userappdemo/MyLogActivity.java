/*
 * Shows the daily log entries for the record id kept in shared preferences and lets the user post
 * a new entry. A background thread fetches the list through CommonDao and parses the JSON array.
 * It then posts the rows to the handler, which rebuilds the adapter on the main thread and
 * stretches the ListView to its full content height. Posting runs the getLog task, and a status of
 * "0" clears the input and starts a fresh fetch. Tapping a row opens MyLogDetailActivity for a
 * result, and result code 60 triggers the same reload. Fetch and post share one parameter map,
 * guarded by the activity's monitor.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.bean.MyDailyMessageList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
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
 * 描述 日志
 */
public class MyLogActivity extends BaseActivity {

	private ListView								lvMyLog;
	private TextView								tvTop;

	private ImageView								ivBack;
	private EditText								etLog;
	private Context									context;
	/**
	 * Read from shared preferences in initView and sent as a request parameter by both the fetch
	 * and the post.
	 */
	private String									dangAnID;
	private String									CustomerID;
	/**
	 * Request parameters shared by getData and getDataLog; keys stay from call to call until a
	 * reload clears them, and every writer holds the activity's monitor.
	 */
	protected LinkedHashMap<String, String>			map					= new LinkedHashMap<String, String>();
	/**
	 * Backing list of the adapter; it is changed only inside the handler, on the main thread.
	 */
	private List<MyDailyMessageList>				mDailyMessageLists;
	private DoctorAdapter							adapter;
	private String									results, jsonStr;
	/**
	 * Latest post result; getDataLog writes it on the task's worker thread and doInBackground
	 * returns it.
	 */
	private DoRegisterList							dList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first fetch runs off the main thread, and its rows come back only through the
		// handler.
		new Thread() {
			public void run() {
				getData();
			}
		}.start();

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_mylog);
		context = this;

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		dList = new DoRegisterList();
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		dangAnID = SharedPreferenceUtil.getInfoString(context, "danganid");
		mDailyMessageLists = new ArrayList<MyDailyMessageList>();
		lvMyLog = (ListView) findViewById(R.id.lvMyLog);
		tvTop = (TextView) findViewById(R.id.tvTop);
		etLog = (EditText) findViewById(R.id.etLog);

		ivBack = (ImageView) findViewById(R.id.ivBack);

		tvTop.setText("日志");
		ivBack.setVisibility(View.VISIBLE);
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 提交日志
		findViewById(R.id.butPut).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before validation, so it closes whether or not the post
				// goes ahead.
				imm.hideSoftInputFromWindow(etLog.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				// Whitespace-only input counts as empty: "   " trims to "" and shows the prompt
				// without any request.
				if (TextUtils.isEmpty(etLog.getText().toString().trim())) {
					MentionUtil.showToast(MyLogActivity.this, "请填写日志");
					etLog.requestFocus();
				} else {
					// 获取网络数据
					getLog ll = new getLog();
					// The post runs in doInBackground; onPostExecute then reacts to its status on
					// the main thread.
					ll.execute();
				}

			}
		});
	}

	/**
	 * 获取服务器数据
	 * 
	 * @return 提交结果
	 */
	private synchronized DoRegisterList getDataLog(String result) {
		// Being synchronized on the activity, this cannot interleave with a reload that clears and
		// refills the same map.
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", CustomerID);
		map.put("dangAnID", dangAnID);
		// The text is trimmed here, as it is in the emptiness check before submitting.
		map.put("content", etLog.getText().toString().trim());
		String jsonlog = CommonDao.soapRequestdangan("DailyMessageAdd", map, context);
		try {
			// A null reply goes to the same catch as a parse error, so the caller always receives
			// a bean.
			if (jsonlog == null) {
				throw new JSONException("null reply");
			}
			JSONObject object = new JSONObject(jsonlog);
			DoRegisterList bean = new DoRegisterList();
			// optString yields "" for a missing key, so a reply without a status matches neither
			// "1" nor "0" and shows nothing.
			bean.setMsg(object.optString("msg"));
			bean.setStatus(object.optString("status"));
			// dList is replaced with this bean when the reply parses, and with a failure bean
			// otherwise.
			dList = bean;
		} catch (JSONException e) {
			e.printStackTrace();
			DoRegisterList bean = new DoRegisterList();
			// Status "1" makes onPostExecute show this message as a toast.
			bean.setStatus("1");
			bean.setMsg("提交失败");
			dList = bean;
		}
		return dList;
	}

	/**
	 * 获取网络数据
	 */
	private synchronized void getData() {

		// Only dangAnID is set here; any other keys present are sent as well unless the caller
		// cleared the map.
		map.put("dangAnID", dangAnID);

		String jsonReport = CommonDao.soapRequestdangan("MyDailyMessageList", map, context);
		try {
			if (jsonReport != null) {
				JSONArray array = new JSONArray(jsonReport);
				// Rows go into a new list so that the adapter's backing list is touched only on
				// the main thread.
				List<MyDailyMessageList> loaded = new ArrayList<MyDailyMessageList>();
				for (int i = 0; i < array.length(); i++) {
					// Fields are read with opt*, so a missing field becomes "" or 0; only a reply
					// that is not an array, or an element that is not an object, throws.
					JSONObject object = array.getJSONObject(i);
					MyDailyMessageList messageList = new MyDailyMessageList();
					messageList.setAtime(object.optString("Atime"));
					messageList.setDescr1(object.optString("Descr1"));
					messageList.setID(object.optInt("ID"));
					messageList.setDangAnID(object.optInt("DangAnID"));
					messageList.setNum1(object.optInt("num1"));
					messageList.setNum2(object.optInt("num2"));
					messageList.setNum3(object.optInt("num3"));

					loaded.add(messageList);
				}

				// Message 1 is sent only when the reply is non-null and the whole array parses. On
				// a null reply the list is not redrawn and no toast appears; a malformed reply
				// sends message 2, which shows an error toast.
				handler.obtainMessage(1, loaded).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 更新数据
	 */
	private Handler	handler	= new Handler() {
								@Override
								public void handleMessage(Message msg) {
									// Message 1 replaces the list with the rows in msg.obj;
									// message 2 only reports the failure.
									if (msg.what == 1) {
										mDailyMessageLists.clear();
										mDailyMessageLists.addAll((List<MyDailyMessageList>) msg.obj);
										// The adapter is set before setListViewHeight runs,
										// because that method reads it back from the list view.
										adapter = new DoctorAdapter(context, R.layout.log_item, mDailyMessageLists);

										lvMyLog.setAdapter(adapter);
										setListViewHeight(lvMyLog);
										adapter.notifyDataSetChanged();

										// An empty array still counts as a success: the list is
										// cleared and this toast appears.
										if (mDailyMessageLists.isEmpty()) {
											Toast.makeText(MyLogActivity.this, "暂时还没有该记录的内容", Toast.LENGTH_SHORT)
													.show();
										}

									} else if (msg.what == 2) {
										Toast.makeText(MyLogActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
									}
								}
							};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 60 is the code MyLogDetailActivity sets after a delete returns status "0"; the request
		// code is not checked.
		if (resultCode == 60) {
			new Thread() {
				public void run() {
					// The map still holds the keys from a submit, so it is cleared first. The handler
					// empties the list before adding the reloaded rows, so no duplicates are appended.
					synchronized (MyLogActivity.this) {
						map.clear();
						getData();
					}
				}
			}.start();

		}
	}

	/**
	 * Binds Descr1 and Atime into each inflated row; both the row and its check icon open the
	 * detail screen.
	 */
	class DoctorAdapter extends ArrayAdapter<MyDailyMessageList> {
		LayoutInflater	inflater;
		int				resourceId;

		public DoctorAdapter(Context context, int resource, List<MyDailyMessageList> objects) {
			super(context, resource, objects);
			resourceId = resource;
			inflater = getLayoutInflater();

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyDailyMessageList daList = getItem(position);
			// Recycled views are reused, and only a missing one is inflated.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}

			TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.tvTime);
			TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tvName);
			tvName.setText(daList.Descr1);
			tvTime.setText(daList.Atime);
			// Each bind overwrites ZixunID, so it ends up holding the ID of the row bound last,
			// including the rows setListViewHeight builds while measuring.
			SharedPreferenceUtil.putInfoString(context, "ZixunID", daList.ID + "");
			ViewHolder.get(convertView, R.id.ivCheck).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MyLogDetailActivity.class);
					intent.putExtra("ID", daList.ID + "");
					// Started for a result so that onActivityResult can reload after a delete.
					startActivityForResult(intent, 60);
				}
			});
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(context, MyLogDetailActivity.class);
					intent.putExtra("ID", daList.ID + "");
					startActivityForResult(intent, 60);

				}
			});

			return convertView;
		}
	}

	/**
	 * 测量listview的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built fresh with no recycled view; measure(0, 0) passes an UNSPECIFIED
			// spec, so each row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. With no rows the result
		// is 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Posts the typed entry in the background and, on status "0", clears the input and reloads the
	 * list.
	 */
	class getLog extends AsyncTask<String, Integer, DoRegisterList> {

		@Override
		protected void onPostExecute(DoRegisterList result) {
			// result is never null here, because getDataLog assigns a bean on every path.
			if (result.getStatus().equals("1")) {
				MentionUtil.showToast(MyLogActivity.this, result.getMsg());
			} else if (result.getStatus().equals("0")) {
				MentionUtil.showToast(MyLogActivity.this, "提交成功");
				// The input is cleared after success, then the map is reset before the list is
				// fetched again; the handler replaces the list's rows.
				etLog.getText().clear();
				// 获取网络数据
				new Thread() {
					public void run() {
						synchronized (MyLogActivity.this) {
							map.clear();
							getData();
						}
					}
				}.start();
			}
			super.onPostExecute(result);
		}

		@Override
		protected DoRegisterList doInBackground(String... params) {
			// 网络数据
			getDataLog(results);
			// Returns the field that getDataLog has just set while holding the activity's monitor.
			return dList;
		}
	}
}
