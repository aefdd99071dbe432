/*
 * Loads one stored record of personal and medical details through CommonDao, fills an edit form
 * with it, and sends the edited form back as JSON. onCreate starts GetdateModify: its worker
 * thread calls getData1, and its onPostExecute copies the parsed record into the views found in
 * initView, or closes the screen when parsing failed. The save button runs GetdateSave: its worker
 * calls Save, which gathers the form into a JsonTextList, turns it into JSON with Gson and posts
 * it, and a status of "0" returns result code 20 and closes the screen. The map, dAnSelfByID,
 * dRegisterList, gender, relation and dateStart fields are shared state between the listeners, the
 * two tasks and the three calendar popups.
 */
package com.example.userappdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.adapter.CategoryKeAdapter;
import com.example.userappdemo.bean.CategoryItemBean;
import com.example.userappdemo.bean.DangAnSelfByID;
import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.bean.JsonTextList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.DateTimePickDialogUtil;
import com.example.userappdemo.util.KCalendars;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.draterex.mm.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyActivity extends BaseActivity
{
	/**
	 * Log tag passed to every Log.e call in this class.
	 */
	String tag = "ModifyActivity";
	private Button butSave;
	private Context context;
	private TextView tvMan, tvWoman;
	private RadioButton rbMan, rbWoman;
	private RadioGroup rgGender;
	private GetdateModify gModify;
	/**
	 * A new GetdateSave is built on every valid save tap, because an AsyncTask instance can be
	 * executed only once.
	 */
	private GetdateSave gSave;
	private ImageView ivBack;
	private TextView tvTop;
	private EditText etName, etPhoneNumber, etHistoryBingDay,
		etBirthDay, etShouShuDay,etHeight,etWeight,etAge;
	/**
	 * Record from the last fetch. getData1 writes it on the worker thread and GetdateModify
	 * returns it to onPostExecute, where null stands for a reply that could not be parsed.
	 */
	private DangAnSelfByID dAnSelfByID;
	/**
	 * Reply of the last save. Save assigns it in both its success and parse-failure paths, so it
	 * is not null once a save has run.
	 */
	private DoRegisterList dRegisterList;
	private String CustomerID;
	private String danganID;
	/**
	 * Request parameters shared by both remote calls. Nothing in this class clears it, so the
	 * update request still carries the dangAnID entry from getData1, followed by appName, appKey,
	 * customerID and jsonText in insertion order.
	 */
	protected LinkedHashMap<String, String> map;
	private EditText etMinzu,etShengCode,etYiChuanBing,etHistoryBing,etShouShu,etGuoMiYao;
	private TextView tvWorkmate,tvfamily,tvOneSelf,tvXuexingType,tvprojectIndex;
	/**
	 * Initial text handed to every DateTimePickDialogUtil that the date rows open. No code here
	 * changes it.
	 */
	private String initEndDateTime = "1966年6月16日 17:44"; // 初始化结束时间
	private String jsonStr;
	/**
	 * relation and gender are null until a tap or a loaded record sets them, and Save sends them
	 * as they stand. name and phone are read only once, in initView.
	 */
	private String relation,gender,name,phone;
	/**
	 * Last day picked in any of the three calendar popups, as dash-separated year-month-day text.
	 * Because it is shared, the next popup that opens jumps to that month and highlights that day.
	 */
	private String dateStart;
	public ModifyActivity()
	{
		// Built in the constructor so it exists before onCreate starts the first request.
		map = new LinkedHashMap<String, String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//访问修改电子病历界面一加载就向服务器获取用户信息
		gModify = new GetdateModify();
		// The fetch runs while the screen is being created. Its onPostExecute writes into the
		// views assigned in initView, so those assignments must be done before the task completes.
		gModify.execute();
	}

	@Override
	public void loadViewLayout()
	{
		setContentView(R.layout.activity_modify);
		// Kept for the listeners, getData1 and Save, which all need a Context outside the
		// lifecycle methods.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView()
	{

	}

	@Override
	public void initView()
	{
		dRegisterList = new DoRegisterList();
		dAnSelfByID = new DangAnSelfByID();
		Intent ientent = getIntent();
		// The string concatenation turns a missing extra into the four-letter text null instead of
		// a null reference. Save later passes this value to Integer.parseInt.
		danganID = ""+ientent.getStringExtra("danganid");
		// Read once here. Save parses it as an int, so it must hold plain digits.
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		etName = (EditText) findViewById(R.id.etName);
		butSave = (Button) findViewById(R.id.butSave);
		etBirthDay = (EditText) findViewById(R.id.etBirthDay);
		tvMan = (TextView) findViewById(R.id.tvMan);
		tvWorkmate = (TextView) findViewById(R.id.tvWorkmate);
		tvWoman = (TextView) findViewById(R.id.tvWoman);
		tvOneSelf = (TextView) findViewById(R.id.tvOneSelf);
		tvfamily = (TextView) findViewById(R.id.tvfamily);
		etShengCode = (EditText) findViewById(R.id.etShengCode);
		etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
		etMinzu = (EditText) findViewById(R.id.etMinzu);
		etAge = (EditText) findViewById(R.id.etAge);
		etHeight = (EditText) findViewById(R.id.etHeight);
		etWeight = (EditText) findViewById(R.id.etWeight);
		tvprojectIndex = (TextView) findViewById(R.id.tvprojectIndex);
		etGuoMiYao = (EditText) findViewById(R.id.etGuoMiYao);
		tvXuexingType = (TextView) findViewById(R.id.tvXuexingType);
		etHistoryBing = (EditText) findViewById(R.id.etHistoryBing);
		etHistoryBingDay = (EditText) findViewById(R.id.etHistoryBingDay);
		etShouShu = (EditText) findViewById(R.id.etShouShu);
		etShouShuDay = (EditText) findViewById(R.id.etShouShuDay);
		etYiChuanBing = (EditText) findViewById(R.id.etYiChuanBing);
		tvTop = (TextView) findViewById(R.id.tvTop);  //标题头
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTop.setText("修改电子病历");
		// Both are read before GetdateModify fills the form, so they hold the layout's initial
		// text and not the loaded values. The save listener logs this phone, while Save reads the
		// views again.
		name = etName.getText().toString().trim();
		phone = etPhoneNumber.getText().toString().trim();
		ivBack.setVisibility(View.VISIBLE);
		// Closes the screen without saving anything.
		ivBack.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		//是否是家庭关系的单选按钮
		tvfamily.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				tvfamily.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				tvWorkmate.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				relation = tvfamily.getText().toString();
			}
		});
		//是否是同事关系的单选按钮
		tvWorkmate.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				tvfamily.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvWorkmate.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				relation = tvWorkmate.getText().toString();
			}
		});
		//保存修改后的电子病历资料
		butSave.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Log.e(tag, "==name="+ etName.getText().toString() + "  phone="+ phone +  "  gender="+ gender);
				// 先判断姓名、电话号码、身份证号是否为空，如果不为空，则提交保存
				if (!"".equals(etName.getText().toString()) && !"".equals(etPhoneNumber.getText().toString()) && !"".equals(etShengCode.getText().toString()))
				{
					gSave = new GetdateSave();
					gSave.execute();
				} else
				{
					Toast.makeText(context, "姓名,电话号码,与本人关系不能为空!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//点击选择男或女
		tvMan.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Marks this label and unmarks tvWoman, mirroring the tvWoman listener below.
				tvMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				tvWoman.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				// Gender is set by these two taps, or when a loaded record is 男 or 女. Otherwise a
				// save made without tapping sends null for Sex.
				gender = tvMan.getText().toString().trim();
			}
		});
		tvWoman.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{

				tvMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_no));
				tvWoman.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				gender = tvWoman.getText().toString().trim();
			}
		});
		//设置日期事件
		//点击出生日期选择器
		findViewById(R.id.llBirth).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ModifyActivity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(etBirthDay);
			}
		});
		//点击出生日期选择器
		etBirthDay.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ModifyActivity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(etBirthDay);
			}
		});
		//点击选择患病日期
		findViewById(R.id.llHistoryBingDay).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ModifyActivity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(etHistoryBingDay);
			}
		});
		//点击选择患病日期
		etHistoryBingDay.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ModifyActivity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(etHistoryBingDay);
			}
		});
		//点击选择手术日期
		findViewById(R.id.llShouShuDay).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ModifyActivity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(etShouShuDay);
			}
		});
		//点击选择手术日期
		etShouShuDay.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ModifyActivity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(etShouShuDay);
			}
		});

		//点击血型
		findViewById(R.id.llXuexing).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
				categoryItemBeans.add(new CategoryItemBean("0", "A型"));
				categoryItemBeans.add(new CategoryItemBean("1", "B型"));
				categoryItemBeans.add(new CategoryItemBean("2", "AB型"));
				categoryItemBeans.add(new CategoryItemBean("3", "O型"));
				showDialog(categoryItemBeans, "血型");
			}
		});
		//点击病种
		findViewById(R.id.llType).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				List<CategoryItemBean> categoryItemBeans = new ArrayList<CategoryItemBean>();
				categoryItemBeans.add(new CategoryItemBean("0", "皮肤科"));
				categoryItemBeans.add(new CategoryItemBean("1", "脑病科"));
				categoryItemBeans.add(new CategoryItemBean("2", "心血管科"));
				categoryItemBeans.add(new CategoryItemBean("3", "肿瘤科"));
				categoryItemBeans.add(new CategoryItemBean("4", "儿科"));
				categoryItemBeans.add(new CategoryItemBean("5", "妇科"));
				categoryItemBeans.add(new CategoryItemBean("6", "男科"));
				categoryItemBeans.add(new CategoryItemBean("7", "肾病科"));
				categoryItemBeans.add(new CategoryItemBean("8", "呼吸科"));
				categoryItemBeans.add(new CategoryItemBean("9", "骨科"));
				categoryItemBeans.add(new CategoryItemBean("10", "脾胃病科"));
				categoryItemBeans.add(new CategoryItemBean("11", "内分泌科"));
				categoryItemBeans.add(new CategoryItemBean("12", "中医调理"));
				categoryItemBeans.add(new CategoryItemBean("13", "内科"));
				categoryItemBeans.add(new CategoryItemBean("14", "外科"));
				categoryItemBeans.add(new CategoryItemBean("15", "消化科"));
				categoryItemBeans.add(new CategoryItemBean("16", "中医内科"));
				categoryItemBeans.add(new CategoryItemBean("17", "中医外科"));
				categoryItemBeans.add(new CategoryItemBean("18", "精神科"));
				categoryItemBeans.add(new CategoryItemBean("19", "口腔科"));
				categoryItemBeans.add(new CategoryItemBean("20", "营养保健"));
				categoryItemBeans.add(new CategoryItemBean("21", "特色疗法"));
				showDialogType(categoryItemBeans, "病种");
			}
		});
	}

	/**
	 * Blocking remote fetch, meant to run on GetdateModify's worker thread. The opt getters turn a
	 * missing key into 0 or an empty string instead of throwing, so only malformed JSON reaches
	 * the catch. For example, a reply with no Age key gives getAge() 0, and the form then shows
	 * "0".
	 */
	private DangAnSelfByID getData1()
	{
		// This entry stays in the shared map and is sent again with the later update request.
		map.put("dangAnID", danganID);
		String jsonstr = CommonDao.soapRequestdangan("GetDangAnByID", map, context);
		Log.e(tag, "==jsonstr="+jsonstr);
		try
		{
			JSONObject object = new JSONObject(jsonstr);
			DangAnSelfByID dangAnSelfByID = new DangAnSelfByID();
			dangAnSelfByID.setID(object.optInt("ID"));
			dangAnSelfByID.setName(object.optString("Name"));
			dangAnSelfByID.setShengFenCode(object.optString("ShengFenCode"));
			dangAnSelfByID.setSex(object.optString("Sex"));
			dangAnSelfByID.setRelation(object.optString("Relation"));
			dangAnSelfByID.setTel(object.optString("Tel"));
			dangAnSelfByID.setMinZu(object.optString("MinZu"));
			dangAnSelfByID.setXueXing(object.optString("XueXing"));
			dangAnSelfByID.setGuoMinYao(object.optString("GuoMinYao"));
			dangAnSelfByID.setHistoryBing(object.optString("HistoryBing"));
			dangAnSelfByID.setShouShu(object.optString("ShouShu"));
			dangAnSelfByID.setYiChuanBing(object.optString("YiChuanBing"));
			dangAnSelfByID.setAge(object.optInt("Age"));
			dangAnSelfByID.setShenGao(object.optInt("ShenGao"));
			dangAnSelfByID.setWeight(object.optInt("Weight"));
			dangAnSelfByID.setNo(object.optString("No"));
			dangAnSelfByID.setBMI(object.optString("BMI"));
			dangAnSelfByID.setJBing(object.optString("JBing"));
			dangAnSelfByID.setBirthday(object.optString("Birthday"));
			dangAnSelfByID.setHistoryBingDay(object.optString("HistoryBingDay"));
			dangAnSelfByID.setShouShuDay(object.optString("ShouShuDay"));
			Log.e(tag, "==jsonstr22="+jsonstr);
			Message msg = new Message();
			Bundle b = new Bundle();
			// Only a fully parsed response replaces dAnSelfByID. On a JSONException it is set to
			// null, so the method returns null.
			dAnSelfByID = dangAnSelfByID;
			msg.what = 1;
			msg.setData(b);
		} catch (JSONException e1)
		{
			e1.printStackTrace();
			dAnSelfByID = null;
		}
		return dAnSelfByID;
	}


	/**
	 * 病种弹出窗口
	 */
	private void showDialogType(List<CategoryItemBean> categoryItemBeans, String title)
	{
		View viewD = getLayoutInflater().inflate(R.layout.industry_choose_dialog, null);
		// The same layout serves both pickers. Only the title and the view that receives the
		// choice differ from showDialog.
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivDialogBack);
		ivBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		ivBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
		CategoryKeAdapter categoryAdapter = new CategoryKeAdapter(this, categoryItemBeans, new CategoryKeAdapter.ItemClickEvent()
		{
			@Override
			public void eventType(CategoryItemBean categoryBean)
			{
				// The visible name goes into the text and the id into the tag. Save sends the
				// text, not the tag.
				tvprojectIndex.setText(categoryBean.name);
				tvprojectIndex.setTag(categoryBean.id);
				dialog.cancel();
			}
		});
		lvAllCategory.setAdapter(categoryAdapter);
		// The no-title feature has to be requested before setContentView, because Android throws
		// once a window has content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// These attributes are edited here and applied by the onWindowAttributesChanged call
		// below, which makes the dialog fill the screen.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
		dialog.onWindowAttributesChanged(wl);
		// The dialog can be closed with the back icon, with the cancel button or by touching
		// outside it. All three only cancel and leave the form unchanged.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 血型弹出窗口
	 */
	private void showDialog(List<CategoryItemBean> categoryItemBeans, String title)
	{
		View viewD = getLayoutInflater().inflate(R.layout.industry_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		ListView lvAllCategory = (ListView) viewD.findViewById(R.id.lvAllCategory);
		ImageView ivBack = (ImageView) viewD.findViewById(R.id.ivDialogBack);
		ivBack.setVisibility(View.VISIBLE);
		TextView tvTop = (TextView) viewD.findViewById(R.id.tvTop);
		tvTop.setText(title);
		ivBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
		CategoryKeAdapter categoryAdapter = new CategoryKeAdapter(this, categoryItemBeans, new CategoryKeAdapter.ItemClickEvent()
		{
			@Override
			public void eventType(CategoryItemBean categoryBean)
			{
				// Same construction as showDialogType, but the choice goes to the blood-type view.
				tvXuexingType.setText(categoryBean.name);
				tvXuexingType.setTag(categoryBean.id);
				dialog.cancel();
			}
		});
		lvAllCategory.setAdapter(categoryAdapter);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	//保存修改后的电子病历数据
	private DoRegisterList Save()
	{
		// Builds the payload from what the form shows at save time. Age, height and weight go out
		// as trimmed text and are not parsed as numbers here.
		JsonTextList jsonTextList = new JsonTextList();
		// Integer.parseInt throws NumberFormatException if danganID is not plain digits, including
		// the text null that a missing intent extra produces.
		int ID = Integer.parseInt(danganID);
		jsonTextList.setID(ID);
		jsonTextList.setName(etName.getText().toString().trim());
		jsonTextList.setShengFenCode(etShengCode.getText().toString().trim());
		jsonTextList.setSex(gender);
		jsonTextList.setTel(etPhoneNumber.getText().toString().trim());
		jsonTextList.setMinZu(etMinzu.getText().toString().trim());
		// Blood type and disease category are sent as the displayed names, untrimmed, and not as
		// the id tags the dialogs set.
		jsonTextList.setXueXing(tvXuexingType.getText().toString());
		jsonTextList.setGuoMinYao(etGuoMiYao.getText().toString().trim());
		jsonTextList.setHistoryBing(etHistoryBing.getText().toString().trim());
		jsonTextList.setShouShu(etShouShu.getText().toString().trim());
		jsonTextList.setYiChuanBing(etYiChuanBing.getText().toString().trim());
		jsonTextList.setAge(etAge.getText().toString().trim());
		jsonTextList.setShenGao(etHeight.getText().toString().trim());
		jsonTextList.setWeight(etWeight.getText().toString().trim());
		jsonTextList.setBirthday(etBirthDay.getText().toString().trim());
		jsonTextList.setShouShuDay(etShouShuDay.getText().toString().trim());
		jsonTextList.setHistoryBingDay(etHistoryBingDay.getText().toString().trim());
		// The No field is always sent as a single space.
		jsonTextList.setNo(" ");
		// relation is set only by the family or workmate taps or by a loaded 家人 or 同事 record. For
		// a 本人 record those options are hidden, so it stays null.
		jsonTextList.setRelation(relation);
		jsonTextList.setJBing(tvprojectIndex.getText().toString());
		Gson gson = new Gson();
		String jsontext = gson.toJson(jsonTextList);
		// Parsing and then rebuilding the text normalizes it, so "007" is sent as "7". A null
		// CustomerID also makes parseInt throw NumberFormatException.
		int customerIDs =Integer.parseInt(CustomerID);
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", customerIDs+"");
		map.put("jsonText", jsontext);
		// This is the same map used for the fetch, so it now has five entries, dangAnID first. The
		// opt getters below give empty strings when status or msg is absent.
		String jsonMoney = CommonDao.soapRequestdangan("DangAnUpdate", map, context);
		DoRegisterList listbean;
		JSONObject object;
		try
		{
			object = new JSONObject(jsonMoney);
			listbean = new DoRegisterList();
			listbean.setStatus(object.optString("status"));
			listbean.setMsg(object.optString("msg"));
			// A reply that fails to parse is reported as status "1" with a failure message.
			dRegisterList = listbean;
		} catch (JSONException e)
		{
			e.printStackTrace();
			listbean = new DoRegisterList();
			listbean.setStatus("1");
			listbean.setMsg("保存失败");
			dRegisterList = listbean;
		}
		return dRegisterList;
	}

	@Override
	public void dealLogicAfterInitView()
	{
	}

	// 从服务器段获取用户数据、并传入相应的输入框中
	class GetdateModify extends AsyncTask<String, Integer, DangAnSelfByID>
	{
		/**
		 * Fills the form on the main thread after the background fetch. result is null when the
		 * fetched reply could not be parsed.
		 */
		@Override
		protected DangAnSelfByID doInBackground(String... params)
		{
			// Runs on the worker thread because the fetch blocks. getData1 also writes
			// dAnSelfByID, and that field is what this method returns.
			getData1();
			return dAnSelfByID;
		}

		@Override
		protected void onPostExecute(DangAnSelfByID result)
		{
			Log.e(tag, "==onPostExecute--获取的数据===result="+result);
			// null means getData1 caught a JSONException. The screen shows a message and closes
			// without touching the form.
			if (result == null)
			{
				Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			etName.setText(result.getName());
			etBirthDay.setText(result.getBirthday());
			etShengCode.setText(result.getShengFenCode());
			etMinzu.setText(result.getMinZu());
			etPhoneNumber.setText(result.getTel());
			// The numeric values are turned into text by appending "". A key missing from the
			// reply therefore shows as "0".
			etAge.setText(result.getAge()+"");
			etHeight.setText(result.getShenGao()+"");
			etWeight.setText(result.getWeight()+"");
			etGuoMiYao.setText(result.getGuoMinYao());
			etHistoryBing.setText(result.getHistoryBing());
			etHistoryBingDay.setText(result.getHistoryBingDay());
			tvprojectIndex.setText(result.getJBing());
			etShouShu.setText(result.getShouShu());
			etShouShuDay.setText(result.getShouShuDay());
			etYiChuanBing.setText(result.getYiChuanBing());
			tvprojectIndex.setText(result.getJBing());
			tvXuexingType.setText(result.getXueXing());
			// Loading highlights the matching button and sets gender from its label. It does not
			// clear the other button's background.
			if ("女".equals(result.getSex()))
			{
				tvWoman.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				gender = tvWoman.getText().toString().trim();
			}
			if ("男".equals(result.getSex()))
			{
				tvMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				gender = tvMan.getText().toString().trim();
			}
			// For 本人, the family and workmate options are hidden and the self option is marked,
			// but relation is not set. For 家人 or 同事, the self option is hidden and relation takes
			// the marked label. Any other value leaves every option visible and relation as it
			// was.
			if ("本人".equals(result.getRelation()))
			{                                        
				tvWorkmate.setVisibility(View.GONE);
				tvfamily.setVisibility(View.GONE); 
				tvOneSelf.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
			}else if("家人".equals(result.getRelation())){
				tvOneSelf.setVisibility(View.GONE);
				tvfamily.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				relation=tvfamily.getText().toString();
			}else if("同事".equals(result.getRelation())){
				tvOneSelf.setVisibility(View.GONE);
				tvWorkmate.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_check));
				relation=tvWorkmate.getText().toString();
			}
			Log.e(tag, "==onPostExecute--获取的=Name是="+etName.getText().toString());
			super.onPostExecute(result);
		}
	}

	// 上传保存修改后的用户信息到服务器端
	class GetdateSave extends AsyncTask<String, Integer, DoRegisterList>
	{
		@Override
		protected DoRegisterList doInBackground(String... params)
		{
			// Save both returns and stores its reply, and the stored field is what goes to
			// onPostExecute. Both of Save's paths assign it, so it is not null here.
			Save();
			return dRegisterList;
		}

		@Override
		protected void onPostExecute(DoRegisterList result)
		{
			// 这里获取的是更新后的电子病历信息,0代表更新成功，1代表更新失败
			if (result.getStatus().equals("0"))
			{
				setResult(20);
				finish();
				Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
			} else if (result.getStatus().equals("1"))
			{
				Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 患病日期
	 */
	public class PopupWindowsBingDay extends PopupWindow
	{
		/**
		 * The constructor shows the popup at once, full-screen and anchored to the bottom of
		 * parent. Picking a day in the displayed month closes it and writes that day into
		 * etHistoryBingDay.
		 */
		public PopupWindowsBingDay(final Context mContext, View parent)
		{
			View view = View.inflate(mContext, R.layout.popupwindow_calendar, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			final TextView popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
			final KCalendars calendar = (KCalendars) view.findViewById(R.id.popupwindow_calendar);
			final Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
			popupwindow_calendar_bt_enter.setText("选择开始时间");
			popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
			// Reopens on the shared dateStart. The year is the text before the first dash and the
			// month is the text between the first and last dashes, so an MM part of "03" becomes
			// 3. dateStart must contain two dashes, or substring throws.
			if (dateStart != null)
			{
				int years = Integer.parseInt(dateStart.substring(0, dateStart.indexOf("-")));
				int month = Integer.parseInt(dateStart.substring(dateStart.indexOf("-") + 1, dateStart.lastIndexOf("-")));
				popupwindow_calendar_month.setText(years + "年" + month + "月");
				calendar.showCalendar(years, month);
				calendar.setCalendarDayBgColor(dateStart, R.drawable.calendar_date_focused);
			}
			calendar.setOnCalendarClickListener(new KCalendars.OnCalendarClickListener()
			{
				public void onCalendarClick(int row, int col, String dateFormat)
				{
					// A tap on a spill-over day from a neighbouring month turns the page instead
					// of selecting it. With month 1 shown, a December day gives 1 - 12 = -11, so
					// lastMonth runs. With month 12 shown, a January day gives 1 - 12 = -11 in the
					// second test, so nextMonth runs.
					int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
					if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11)
					{
						calendar.lastMonth();
					} else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11)
					{
						calendar.nextMonth();
					} else
					{
						// A day in the shown month clears the old highlight, marks the new one and
						// stores it in the shared dateStart.
						calendar.removeAllBgColor();
						calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
						dateStart = dateFormat;
						Date d = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String currentTime = sdf.format(d);
						String strStartDate = currentTime;
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						Calendar c1 = Calendar.getInstance();
						Calendar c2 = Calendar.getInstance();
						Date startTimeDate = null;
						Date endTimeDate = null;
						// diffStart stays -1 unless both dates parse. Otherwise it is the chosen
						// day minus today, both at midnight, so 0 or more means today or later.
						// Either way the popup closes and the field receives dateStart.
						long diffStart = -1;
						try
						{
							//算法是结束时间减去开始时间  
							startTimeDate = df.parse(strStartDate);
							c1.setTime(startTimeDate);
							startTimeDate = c1.getTime();
							if (dateStart != null)
							{
								endTimeDate = df.parse(dateStart);
								c2.setTime(endTimeDate);
								endTimeDate = c2.getTime();
								diffStart = (endTimeDate.getTime() - startTimeDate.getTime());
							}
						} catch (ParseException e)
						{
							e.printStackTrace();
						}
						if (diffStart >= 0)
						{
							dismiss();
							etHistoryBingDay.setText(dateStart);
						} else
						{
							dismiss();
							etHistoryBingDay.setText(dateStart);
						}
					}
				}
			});
			// Keeps the header's year and month text in step whenever the calendar changes page,
			// whether from the arrows or from a spill-over tap.
			calendar.setOnCalendarDateChangedListener(new KCalendars.OnCalendarDateChangedListener()
			{
				public void onCalendarDateChanged(int year, int month)
				{
					popupwindow_calendar_month.setText(year + "年" + month + "月");
				}
			});
			// The arrows page the calendar one month at a time. The header follows through the
			// date-changed listener above.
			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_last_month);
			popupwindow_calendar_last_month.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					calendar.lastMonth();
				}
			});
			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_next_month);
			popupwindow_calendar_next_month.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					calendar.nextMonth();
				}
			});
		}
	}
	/**
	 * 出生日期
	 */
	public class PopupWindowsBirthd extends PopupWindow
	{
		/**
		 * Same construction and selection rules as PopupWindowsBingDay, but the chosen day goes
		 * into etBirthDay.
		 */
		public PopupWindowsBirthd(final Context mContext, View parent)
		{
			View view = View.inflate(mContext, R.layout.popupwindow_calendar, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			final TextView popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
			final KCalendars calendar = (KCalendars) view.findViewById(R.id.popupwindow_calendar);
			final Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
			popupwindow_calendar_bt_enter.setText("选择开始时间");
			popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
			// Because dateStart is shared, a day picked in another popup decides which month this
			// one opens on.
			if (dateStart != null)
			{
				int years = Integer.parseInt(dateStart.substring(0, dateStart.indexOf("-")));
				int month = Integer.parseInt(dateStart.substring(dateStart.indexOf("-") + 1, dateStart.lastIndexOf("-")));
				popupwindow_calendar_month.setText(years + "年" + month + "月");
				calendar.showCalendar(years, month);
				calendar.setCalendarDayBgColor(dateStart, R.drawable.calendar_date_focused);
			}
			calendar.setOnCalendarClickListener(new KCalendars.OnCalendarClickListener()
			{
				public void onCalendarClick(int row, int col, String dateFormat)
				{
					int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
					// Same month-adjacency test: a difference of 1 or -11 pages the calendar
					// instead of selecting the day.
					if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11)
					{
						calendar.lastMonth();
					} else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11)
					{
						calendar.nextMonth();
					} else
					{
						calendar.removeAllBgColor();
						calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
						// Overwrites the shared dateStart, which the other two popups then open
						// on.
						dateStart = dateFormat;
						Date d = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String currentTime = sdf.format(d);
						String strStartDate = currentTime;
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						Calendar c1 = Calendar.getInstance();
						Calendar c2 = Calendar.getInstance();
						Date startTimeDate = null;
						Date endTimeDate = null;
						long diffStart = -1;
						try
						{
							//算法是结束时间减去开始时间  
							startTimeDate = df.parse(strStartDate);
							c1.setTime(startTimeDate);
							startTimeDate = c1.getTime();
							if (dateStart != null)
							{
								endTimeDate = df.parse(dateStart);
								c2.setTime(endTimeDate);
								endTimeDate = c2.getTime();
								diffStart = (endTimeDate.getTime() - startTimeDate.getTime());
							}
						} catch (ParseException e)
						{
							e.printStackTrace();
						}
						if (diffStart >= 0)
						{
							dismiss();
							// The popup closes before the text is written, and etBirthDay gets the
							// same raw text that KCalendars passed in.
							etBirthDay.setText(dateStart);
						} else
						{
							dismiss();
							etBirthDay.setText(dateStart);
						}
					}
				}
			});
			calendar.setOnCalendarDateChangedListener(new KCalendars.OnCalendarDateChangedListener()
			{
				public void onCalendarDateChanged(int year, int month)
				{
					popupwindow_calendar_month.setText(year + "年" + month + "月");
				}
			});
			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_last_month);
			popupwindow_calendar_last_month.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					calendar.lastMonth();
				}
			});
			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_next_month);
			popupwindow_calendar_next_month.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					calendar.nextMonth();
				}
			});
		}
	}
	/**
	 * 手术日期
	 */
	public class PopupWindowsShouShuDay extends PopupWindow
	{
		/**
		 * Same construction and selection rules as the other two popups, but the chosen day goes
		 * into etShouShuDay.
		 */
		public PopupWindowsShouShuDay(final Context mContext, View parent)
		{
			View view = View.inflate(mContext, R.layout.popupwindow_calendar, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			final TextView popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
			final KCalendars calendar = (KCalendars) view.findViewById(R.id.popupwindow_calendar);
			final Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
			popupwindow_calendar_bt_enter.setText("选择开始时间");
			popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
			if (dateStart != null)
			{
				// The month is read from between the first and last dashes. Integer.parseInt
				// accepts a leading zero, so "09" becomes 9.
				int years = Integer.parseInt(dateStart.substring(0, dateStart.indexOf("-")));
				int month = Integer.parseInt(dateStart.substring(dateStart.indexOf("-") + 1, dateStart.lastIndexOf("-")));
				popupwindow_calendar_month.setText(years + "年" + month + "月");
				calendar.showCalendar(years, month);
				calendar.setCalendarDayBgColor(dateStart, R.drawable.calendar_date_focused);
			}
			calendar.setOnCalendarClickListener(new KCalendars.OnCalendarClickListener()
			{
				public void onCalendarClick(int row, int col, String dateFormat)
				{
					int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
					// Only a tap within the displayed month falls through to selection. Taps one
					// month before or after, including across a year boundary, only page the
					// calendar.
					if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11)
					{
						calendar.lastMonth();
					} else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11)
					{
						calendar.nextMonth();
					} else
					{
						calendar.removeAllBgColor();
						calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
						// Also written here, so the last pick in any of the three popups carries
						// over.
						dateStart = dateFormat;
						Date d = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String currentTime = sdf.format(d);
						String strStartDate = currentTime;
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						Calendar c1 = Calendar.getInstance();
						Calendar c2 = Calendar.getInstance();
						Date startTimeDate = null;
						Date endTimeDate = null;
						long diffStart = -1;
						try
						{
							//算法是结束时间减去开始时间  
							startTimeDate = df.parse(strStartDate);
							c1.setTime(startTimeDate);
							startTimeDate = c1.getTime();
							if (dateStart != null)
							{
								endTimeDate = df.parse(dateStart);
								c2.setTime(endTimeDate);
								endTimeDate = c2.getTime();
								// The difference is in milliseconds between two midnights, so a
								// day later than today gives a positive multiple of a day's
								// length, barring clock shifts.
								diffStart = (endTimeDate.getTime() - startTimeDate.getTime());
							}
						} catch (ParseException e)
						{
							e.printStackTrace();
						}
						if (diffStart >= 0)
						{
							dismiss();
							// The chosen day is written into the surgery-date field whatever the
							// sign of diffStart.
							etShouShuDay.setText(dateStart);
						} else
						{
							dismiss();
							etShouShuDay.setText(dateStart);
						}
					}
				}
			});
			calendar.setOnCalendarDateChangedListener(new KCalendars.OnCalendarDateChangedListener()
			{
				public void onCalendarDateChanged(int year, int month)
				{
					popupwindow_calendar_month.setText(year + "年" + month + "月");
				}
			});
			// The previous and next arrows work the same way as in the other two popups.
			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_last_month);
			popupwindow_calendar_last_month.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					calendar.lastMonth();
				}
			});
			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_next_month);
			popupwindow_calendar_next_month.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					calendar.nextMonth();
				}
			});
		}
	}
}
