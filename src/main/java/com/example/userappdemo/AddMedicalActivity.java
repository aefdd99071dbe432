/*
 * Collects a personal health-record form and sends it to a remote service as one JSON parameter.
 * initView binds the views and wires groups of tap-to-select labels (blood type, sex, relation)
 * that swap backgrounds and store the chosen label text in fields; date rows open a picker that
 * writes into an EditText, and the department row opens a full-screen list dialog that writes into
 * tvType. The save button runs save() on a new thread, which reads the fields and views,
 * serializes them with Gson, builds the request map, calls CommonDao.soapRequestdangan when a
 * network is active and posts the parsed status and message to handlers. On the main thread,
 * handlers either stores the saved values in SharedPreferences and finishes with result code 50,
 * or shows the returned message.
 */
package com.example.userappdemo;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.userappdemo.adapter.CategoryKeAdapter;
import com.example.userappdemo.bean.CategoryItemBean;
import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.bean.JsonTextList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.DateTimePickDialogUtil;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for creating a health record; the selection fields Sex, type and relation are filled by
 * click listeners and read later by save() and the handler.
 */
public class AddMedicalActivity extends BaseActivity {
	private Context context;
	private String dateStart = null;//记录当前时间
	private EditText etBirthdate,tvShoushuDay,tvBingDay,etWeight,etHeight,etBing,
	etShoushu,etYichuangDay,etGuomin,etName,etPhone,etMinzu,etAge;//出生日期
	private TextView tvFamily, tvFriend, tvColleague, tvMan, tvWoman, tvNoType, tvAType, tvBType, tvABType, tvOType,tvType;
	/**
	 * Holds the text of the last tapped sex label; stays null if neither label is tapped, and
	 * save() sends it as it is.
	 */
	private String Sex; //性别
	/**
	 * Holds the text of the last tapped blood-type label, or null if none was tapped; it is sent
	 * in the JSON and stored in preferences on success.
	 */
	private String type;//血型
	/**
	 * HasSelfDangan and customerID come from SharedPreferences in initView; name and age are
	 * captured by save() on the worker thread so the handler can store them after a successful
	 * reply.
	 */
	private String relation,HasSelfDangan,customerID,name,age;//关系  是否建档  customerID
	private Button butSave;
	private ImageView ivBack;//返回键
	private String jsonStr;
	private TextView tvTop;
	private String phone;//电话
	private String initStartDateTime = "1965年6月6日 14:44"; // 初始化开始时间
	/**
	 * Passed as the starting value to every date picker opened on this screen.
	 */
	private String initEndDateTime = "2015年8月3日 17:44";// 初始化结束时间

	/**
	 * A field, so the same map is reused across save taps and each put overwrites the earlier
	 * value for its key; LinkedHashMap keeps the parameters in insertion order.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	
	@Override
	public void loadViewLayout()
	{
		setContentView(R.layout.activity_add_medical);
		// Kept so the anonymous listeners, save() and the handler can reach preferences and system
		// services.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView()
	{
		
	}

	@Override
	public void initView()
	{
		// Read before the relation labels are hidden below, because their visibility depends on
		// this value.
		HasSelfDangan =SharedPreferenceUtil.getInfoString(context, "HasSelfDangan");
		customerID = SharedPreferenceUtil.getInfoString(this, "CustomerID");
		etBirthdate = (EditText) findViewById(R.id.etBirthdate);
		tvFamily = (TextView) findViewById(R.id.tvFamily);
		tvShoushuDay = (EditText) findViewById(R.id.tvShoushuDay);
		tvFriend = (TextView) findViewById(R.id.tvFriend);
		tvBingDay = (EditText) findViewById(R.id.tvBingDay);
		tvColleague = (TextView) findViewById(R.id.tvColleague);
		tvWoman = (TextView) findViewById(R.id.tvWoman);
		tvNoType = (TextView) findViewById(R.id.tvNoType);
		tvAType = (TextView) findViewById(R.id.tvAType);
		tvBType = (TextView) findViewById(R.id.tvBType);
		tvType = (TextView) findViewById(R.id.tvType);
		tvABType = (TextView) findViewById(R.id.tvABType);
		tvOType = (TextView) findViewById(R.id.tvOType);
		tvType = (TextView) findViewById(R.id.tvType);
		tvMan = (TextView) findViewById(R.id.tvMan);
		butSave = (Button) findViewById(R.id.butSave);
		tvTop = (TextView) findViewById(R.id.tvTop);
		
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etMinzu = (EditText) findViewById(R.id.etMinzu);
		etWeight = (EditText) findViewById(R.id.etWeight);
		etHeight = (EditText) findViewById(R.id.etHeight);
		etBing = (EditText) findViewById(R.id.etBing);
		etShoushu = (EditText) findViewById(R.id.etShoushu);
		etYichuangDay = (EditText) findViewById(R.id.etYichuangDay);
		etAge = (EditText) findViewById(R.id.etAge);
		etGuomin = (EditText) findViewById(R.id.etGuomin);
		tvTop.setText("个人档案");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// With "0" only the friend label stays visible; with "1" the friend label is hidden and
		// family and colleague remain; any other value leaves all three visible.
		if (HasSelfDangan.equals("0")) {
			tvFamily.setVisibility(View.GONE);
			tvColleague.setVisibility(View.GONE);
		}else if (HasSelfDangan.equals("1")) {
			tvFriend.setVisibility(View.GONE);
		}

		// Each picker is created on every tap and writes the chosen date straight into the target
		// EditText, which save() later reads as text.
		findViewById(R.id.llBirths).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						AddMedicalActivity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(etBirthdate);

			}
		});
		
		// Each blood-type listener sets its own label to the checked background and the other four
		// to unchecked, so exactly one looks selected, and copies its label text into type.
		tvNoType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tvNoType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				tvAType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvBType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvABType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvOType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				type = tvNoType.getText().toString();
			}
		});
		tvAType.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tvNoType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvAType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				tvBType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvABType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvOType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				type = tvAType.getText().toString();
			}
		});
		tvBType.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tvNoType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvAType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvBType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				tvABType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvOType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				type = tvBType.getText().toString();
			}
		});
		tvABType.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tvNoType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvAType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvBType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvABType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				tvOType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				type = tvABType.getText().toString();
			}
		});
		tvOType.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tvNoType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvAType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvBType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvABType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvOType.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				type = tvOType.getText().toString();
			}
		});
		// Same single-choice scheme as blood type, reduced to two labels, storing the text in Sex.
		tvMan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				tvMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				tvWoman.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				Sex = tvMan.getText().toString();
			}
		});
		tvWoman.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				tvMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvWoman.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				Sex = tvWoman.getText().toString();
			}
		});
		
		// save() makes a network call, which Android does not allow on the main thread, so each
		// tap starts a new thread; repeated taps start repeated requests.
		butSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new Thread(){
			    	   @Override
			    	public void run() {
			    		   save();
			    	   }
			       }.start();
			}

		});
		
		// Single choice among the three relation labels, storing the tapped label text in
		// relation; hidden labels cannot be tapped.
		tvFamily.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				tvFamily.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				tvFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvColleague.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				relation = tvFamily.getText().toString();
			}
		});
		tvFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				tvFamily.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				tvColleague.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				relation = tvFriend.getText().toString();
			}
		});
		tvColleague.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				tvFamily.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvColleague.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				relation = tvColleague.getText().toString();
			}
		});
		
		//病史日期选择
				findViewById(R.id.llBingDay).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The same picker scheme as the birth date, writing into tvBingDay.
						DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
								AddMedicalActivity.this, initEndDateTime);

						dateTimePicKDialog.dateTimePicKDialog(tvBingDay);

					}
				});
				
				//手术时间选择
				findViewById(R.id.llShoushuDay).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Writes the chosen surgery date into tvShoushuDay.
						DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
								AddMedicalActivity.this, initEndDateTime);

						dateTimePicKDialog.dateTimePicKDialog(tvShoushuDay);

					}
				});
				
				//选择科目
				findViewById(R.id.rlProject).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The list is rebuilt on every tap; ids run "0" to "21" in list order, and
						// the chosen id is kept only as the tag on tvType while save() sends the
						// label text.
						List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
						categoryItemBeans.add(new CategoryItemBean("0","皮肤科"));
						categoryItemBeans.add(new CategoryItemBean("1","脑病科"));
						categoryItemBeans.add(new CategoryItemBean("2","心血管科"));
						categoryItemBeans.add(new CategoryItemBean("3","肿瘤科"));
						categoryItemBeans.add(new CategoryItemBean("4","儿科"));
						categoryItemBeans.add(new CategoryItemBean("5","妇科"));
						categoryItemBeans.add(new CategoryItemBean("6","男科"));
						categoryItemBeans.add(new CategoryItemBean("7","肾病科"));
						categoryItemBeans.add(new CategoryItemBean("8","呼吸科"));
						categoryItemBeans.add(new CategoryItemBean("9","骨科"));
						categoryItemBeans.add(new CategoryItemBean("10","脾胃病科"));
						categoryItemBeans.add(new CategoryItemBean("11","内分泌科"));
						categoryItemBeans.add(new CategoryItemBean("12","中医调理"));
						categoryItemBeans.add(new CategoryItemBean("13","内科"));
						categoryItemBeans.add(new CategoryItemBean("14","外科"));
						categoryItemBeans.add(new CategoryItemBean("15","消化科"));
						categoryItemBeans.add(new CategoryItemBean("16","中医内科"));
						categoryItemBeans.add(new CategoryItemBean("17","中医外科"));
						categoryItemBeans.add(new CategoryItemBean("18","精神科"));
						categoryItemBeans.add(new CategoryItemBean("19","口腔科"));
						categoryItemBeans.add(new CategoryItemBean("20","营养保健"));
						categoryItemBeans.add(new CategoryItemBean("21","特色疗法"));
						showDialog(categoryItemBeans,"病种");
					}
				});
	}
	
	/**
	 * Shows the given items in a full-screen dialog titled by title; tapping an item puts its name
	 * in tvType, its id in the tag of tvType, and closes the dialog, while the back icon and
	 * cancel button close it with no change.
	 */
	private void showDialog(List<CategoryItemBean> categoryItemBeans,String title)
	{
		
		//加载将要显示的View到LayoutInflater
		View viewD = getLayoutInflater().inflate(R.layout.industry_choose_dialog,null);

		//创建全屏对话框
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		
		// Views are looked up in the inflated dialog layout, not the activity, because they belong
		// to the dialog.
		ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivDialogBack);
		ivBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		// The adapter calls this callback on an item tap; the dialog reference is captured so the
		// choice also closes it.
		CategoryKeAdapter categoryAdapter = new CategoryKeAdapter(this, categoryItemBeans,  new CategoryKeAdapter.ItemClickEvent() {
			@Override
			public void eventType(CategoryItemBean categoryBean) {
				tvType.setText(categoryBean.name);
				tvType.setTag(categoryBean.id);
				dialog.cancel();
			}
		});
		lvAllCategory.setAdapter(categoryAdapter);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);

		// The window attributes are changed in place to match the parent in both directions, then
		// handed to onWindowAttributesChanged below so the dialog fills the screen.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.onWindowAttributesChanged(wl);
		// Tapping outside closes the dialog with tvType unchanged.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public void dealLogicAfterInitView()
	{
		
	}
	
	
	/**
	 * Runs on a worker thread: fills a JsonTextList from the views and selection fields, turns it
	 * into JSON with Gson, adds it with the customer id to map, and posts the parsed reply to
	 * handlers; the user gets no message when there is no network or the reply is not valid JSON.
	 */
	private void save()
	{
		JsonTextList jsonTextList = new JsonTextList();
		jsonTextList.setID(0);  //添加ID为0
		//姓名
		name = etName.getText().toString().trim();
		jsonTextList.setName(name);
		//出生日期
		jsonTextList.setBirthday(etBirthdate.getText().toString().trim());
		//电话
		phone = etPhone.getText().toString().trim();
		jsonTextList.setTel(phone);
		// No input exists for this field, so a single space is sent for it; the No field below is
		// filled the same way.
		jsonTextList.setShengFenCode(" ");
		//民族
		jsonTextList.setMinZu(etMinzu.getText().toString().trim());
		//年龄
		jsonTextList.setAge(etAge.getText().toString().trim());
		//身高
		jsonTextList.setShenGao(etHeight.getText().toString().trim());
		//体重
		jsonTextList.setWeight(etWeight.getText().toString().trim());
		//遗传病
		jsonTextList.setYiChuanBing(etYichuangDay.getText().toString().trim());
	    //过敏药
		jsonTextList.setGuoMinYao(etGuomin.getText().toString().trim());
		//手术时间
		jsonTextList.setShouShuDay(tvShoushuDay.getText().toString().trim());
        //手术
		jsonTextList.setShouShu(etShoushu.getText().toString().trim());
        //性别
		jsonTextList.setSex(Sex);
		//关系
		jsonTextList.setRelation(relation);
		//血型
		jsonTextList.setXueXing(type);
		//病史
		jsonTextList.setHistoryBing(etBing.getText().toString().trim());
		//病史日期
		jsonTextList.setHistoryBingDay(tvBingDay.getText().toString().trim());
		jsonTextList.setNo(" ");
		//病种
		jsonTextList.setJBing(tvType.getText().toString());
		
		// The whole record travels as this one JSON string under the jsonText key, not as separate
		// parameters.
		Gson gson = new Gson();
		String jsontext = gson.toJson(jsonTextList);
		//转换
		int customerIDs=Integer.parseInt(customerID);
		// age and name are kept in fields so the handler, on another thread, can store what was
		// sent.
		age =etAge.getText().toString().trim();
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID",customerIDs+"");
		map.put("jsonText", jsontext);
		
		// Only the presence and availability of an active network are checked; when it is missing,
		// no request is made and nothing is posted.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {  //查看网络
			 // The reply string is expected to be a JSON object with status and msg keys.
			 String jsonMoney = CommonDao.soapRequestdangan("DangAnAdd", map, context);
			 try {
					// optString returns an empty string for a missing key, and such a status
					// matches neither branch in the handler, so nothing visible happens.
					JSONObject object = new JSONObject(jsonMoney);
					DoRegisterList listbean = new DoRegisterList();
					listbean.setStatus(object.optString("status"));
					listbean.setMsg(object.optString("msg"));
					Message msg=new Message();
					msg.obj=listbean;
					// The handler does not check what; it casts obj directly, so obj must always
					// be a DoRegisterList.
					msg.what=1;
					// sendMessage queues the reply to the main thread, where handlers was created.
					handlers.sendMessage(msg);
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged; no message reaches the
					// handler, so the screen stays open silently.
					e.printStackTrace();
				}
		}
		
	}
	
	/**
	 * Runs each posted reply on the main thread, where views, toasts and finish() may be used.
	 */
	private Handler handlers = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			DoRegisterList doLoginList = (DoRegisterList) msg.obj; 
			// Status "0" is the success path: the record flag becomes "1" and the sent values are
			// saved, so later screens reading HasSelfDangan see that a record exists.
			if (doLoginList.getStatus().equals("0")) {
				HasSelfDangan = "1";
				SharedPreferenceUtil.putInfoString(context, "daidmsg", doLoginList.getMsg());
				SharedPreferenceUtil.putInfoString(context, "HasSelfDangan", HasSelfDangan);
				SharedPreferenceUtil.putInfoString(context, "name", name);
				SharedPreferenceUtil.putInfoString(context, "Age", age);
				SharedPreferenceUtil.putInfoString(context, "type", type);
				SharedPreferenceUtil.putInfoString(context, "relation", relation);
				// The result is set before finish() so the calling screen receives code 50 and can
				// tell a saved record from a back press.
				setResult(50);
				finish();
				MentionUtil.showToast(AddMedicalActivity.this, "提交成功");
			} else if (doLoginList.getStatus().equals("1")) {
				// Status "1" keeps the screen open and shows the server's message so the user can
				// correct the form and tap save again.
				MentionUtil.showToast(AddMedicalActivity.this, doLoginList.msg);
			}
		}
	};
}
