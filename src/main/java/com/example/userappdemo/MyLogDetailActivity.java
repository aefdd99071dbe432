/*
 * Shows one log entry and lets the user delete it. onCreate starts Getdatelogtail, which fetches
 * the entry by the "ID" extra and fills the time and message views on the main thread. The delete
 * button sends the delete request on a plain thread and posts the parsed reply to the handler as
 * message 2. Status "0" sets result 60 and closes the screen, and MyLogActivity uses that result
 * to reload its list. Both requests share one parameter map.
 */
package com.example.userappdemo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.bean.DailyMessageDetail;
import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.draterex.mm.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 日志详情
 */
public class MyLogDetailActivity extends BaseActivity {
	private TextView								tvTop, tvTime, tvMessage;
	private ImageView								ivBack;
	private String									ID;
	private String									dangAnID;
	private String									CustomerID;
	/**
	 * Shared by the detail and delete requests; the delete call adds its keys to those left by the
	 * detail call and overwrites msgID.
	 */
	protected LinkedHashMap<String, String>			map		= new LinkedHashMap<String, String>();
	private Getdatelogtail							getdatelogtail;
	private Context									context;
	private String									results, jsonStr;
	/**
	 * Created in initView and replaced only when a detail reply parses; otherwise the earlier bean
	 * is shown.
	 */
	private DailyMessageDetail						detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取网络数据
		getdatelogtail = new Getdatelogtail();
		getdatelogtail.execute();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_mylog_detail);
		context = this;

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		detail = new DailyMessageDetail();
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		dangAnID = SharedPreferenceUtil.getInfoString(context, "danganid");
		// The row's ID as a string, put into the intent by MyLogActivity.
		ID = getIntent().getStringExtra("ID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop.setText("日志详情");
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.butDelete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The delete request runs off the main thread, and its outcome comes back only
				// through the handler.
				new Thread() {
					public void run() {
						getDataDelate();
					}
				}.start();
			}
		});

	}

	/**
	 * 获取服务器数据
	 * 
	 * @return 日志详情
	 */
	private DailyMessageDetail getData(String result) {
		map.put("msgID", ID + "");
		String jsondetail = CommonDao.soapRequestdangan("DailyMessageDetail", map, this);
		try {
			JSONObject object = new JSONObject(jsondetail);
			DailyMessageDetail dailyMessageDetail = new DailyMessageDetail();

			dailyMessageDetail.setID(object.optInt("ID"));
			dailyMessageDetail.setDangAnID(object.optInt("DangAnID"));
			dailyMessageDetail.setNum1(object.optInt("num1"));
			dailyMessageDetail.setNum2(object.optInt("num2"));
			dailyMessageDetail.setNum3(object.optInt("num3"));
			dailyMessageDetail.setDescr1(object.optString("Descr1"));
			dailyMessageDetail.setAtime(object.optString("Atime"));

			detail = dailyMessageDetail;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return detail;
	}

	/**
	 * 删除日志
	 */
	private void getDataDelate() {
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", CustomerID + "");
		map.put("dangAnID", dangAnID + "");
		map.put("msgID", ID + "");
		String jsonlog = CommonDao.soapRequestdangan("DailyMessageDel", map, context);
		try {
			// On a parse error nothing is posted, so no toast appears and no result is set.
			JSONObject object = new JSONObject(jsonlog);
			DoRegisterList bean = new DoRegisterList();
			bean.setMsg(object.optString("msg"));
			bean.setStatus(object.optString("status"));
			Message msg = new Message();
			msg.obj = bean;
			msg.what = 2;
			// sendMessage queues handleMessage to the main thread, where the handler was created.
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private Handler	handler	= new Handler() {
								@Override
								public void handleMessage(Message msg) {
									// Message 2 is the only kind sent to this handler, carrying
									// the delete reply bean.
									if (msg.what == 2) {
										DoRegisterList doRegisterList = (DoRegisterList) msg.obj;

										if (doRegisterList.getStatus().equals("1")) {
											// This runs on the main thread, whose looper shows the toast.
											MentionUtil.showToast(MyLogDetailActivity.this, doRegisterList.getMsg());
										} else if (doRegisterList.getStatus().equals("0")) {
											// 设置返回值
											setResult(60);
											// setResult(60) comes before finish, so MyLogActivity
											// receives code 60 and reloads its list.
											finish();
											MentionUtil.showToast(MyLogDetailActivity.this, "删除成功");
										}
									}
								}
							};

	class Getdatelogtail extends AsyncTask<String, Integer, DailyMessageDetail> {

		@Override
		protected void onPostExecute(DailyMessageDetail result) {
			// Fields are written on the main thread after the background fetch has replaced or
			// kept detail.
			if (result != null) {
				tvMessage.setText(result.getDescr1());
				tvTime.setText(result.getAtime());
			}
			super.onPostExecute(result);
		}

		@Override
		protected DailyMessageDetail doInBackground(String... params) {
			// 网络数据
			getData(results);
			// Returns the field that getData set, not its return value.
			return detail;
		}
	}
}
