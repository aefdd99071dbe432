/*
 * Shows one electronic health record whose id, "danganid", is read from shared preferences.
 * onCreate starts a Getdatelogtail task. Its background step calls getData, which requests the
 * record from the server and parses the JSON reply into dAnSelfByID. onPostExecute then copies
 * each field into the views and into the static gender. The edit icon opens ModifyActivity, and
 * when it returns result code 20 a new task reloads the record.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.bean.DangAnSelfByID;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.draterex.mm.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSelfRecordActivity extends BaseActivity {
	private TextView tvTop;
	private ImageView ivBack;
	private TextView tvBMI;//BMI
	private ImageView tvModify; //修改
	private Button butAddOther;
	private TextView tvName,tvType,tvDrugs,tvSicken,tvSickenTime,tvprojectIndex,tvOperationHis,tvOperationHisDate,
					 tvHeredity,tvSex,tvNation,tvTelephone,tvSelfRelation,tvAge,tvHeight,tvWeight,tvBirth;
	private Context context;
	/**
	 * Replaced with a new instance before each run, because an AsyncTask instance can be executed
	 * only once.
	 */
	private Getdatelogtail getdatelogtail;
	private String results, jsonStr;
	private String danganID, CustomerID;
	/**
	 * Last successfully parsed record; initView sets an empty one, so a failed parse leaves
	 * earlier values in place.
	 */
	private DangAnSelfByID dAnSelfByID;
	/**
	 * Static, so it outlives this activity and is readable as OneSelfRecordActivity.gender; it is
	 * overwritten each time a record is shown.
	 */
	public static String gender;//记录病历的传值

	 /**
	  * Reused across reloads; putting "dangAnID" again replaces the old entry, so the request
	  * always carries one id.
	  */
	 protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_self_record);	
		// getData passes this context to the request, so the request needs loadViewLayout to have
		// run first.
		context = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The task runs the network call off the main thread and writes the views, so those views
		// must already be found by initView.
		getdatelogtail = new Getdatelogtail();
		getdatelogtail.execute();
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		dAnSelfByID = new DangAnSelfByID();
		
		// getData sends this id as "dangAnID".
		danganID = SharedPreferenceUtil.getInfoString(context, "danganid");
		CustomerID= SharedPreferenceUtil.getInfoString(context, "CustomerID");
		/******************************控件的初始化******************************/
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop=(TextView)findViewById(R.id.tvTop);
		 butAddOther=(Button)findViewById(R.id.butAddOther);
		 tvModify=(ImageView)findViewById(R.id.tvModify);
		 tvModify.setVisibility(View.VISIBLE);
		 tvBMI=(TextView)findViewById(R.id.tvBMI);
		 tvHeredity=(TextView)findViewById(R.id.tvYiChuanBing);
		 tvOperationHisDate=(TextView)findViewById(R.id.tvShouShuDay);
		 tvOperationHis=(TextView)findViewById(R.id.tvShouShu);
		 tvprojectIndex=(TextView)findViewById(R.id.tvJBing);
		 tvSickenTime=(TextView)findViewById(R.id.tvHistoryBingDay);
		 tvSicken=(TextView)findViewById(R.id.tvHistoryBing);
		 tvDrugs=(TextView)findViewById(R.id.tvGuoMinYao);
		 tvType=(TextView)findViewById(R.id.tvXueXing);
		 tvWeight=(TextView)findViewById(R.id.tvWeight);
		 tvHeight=(TextView)findViewById(R.id.tvHeight);
		 tvAge=(TextView)findViewById(R.id.tvAge);
		 tvNation=(TextView)findViewById(R.id.tvMinZu);
		 tvTelephone=(TextView)findViewById(R.id.tvTel);
		 tvSelfRelation=(TextView)findViewById(R.id.tvRelation);
		 tvBirth=(TextView)findViewById(R.id.tvBirthday);
		 tvSex=(TextView)findViewById(R.id.tvSex);
		 tvName=(TextView)findViewById(R.id.tvName);
		
		tvTop.setText("电子病历");
		/******************************按钮的点击事件******************************/
		tvModify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(OneSelfRecordActivity.this, ModifyActivity.class);
				intent.putExtra("danganid",danganID);
				// Request code 20; onActivityResult checks only the result code, not this value.
				startActivityForResult(intent,20);
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		butAddOther.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
	}
	
	/**
	 * Sends a GetDangAnByID request with the stored record id and parses the reply. The request
	 * blocks, which is why it runs only from doInBackground. optInt and optString return 0 and ""
	 * for missing keys, so absent fields show as 0 or blank. On a JSONException the old
	 * dAnSelfByID is returned unchanged.
	 */
	private DangAnSelfByID getData(String result){
		map.put("dangAnID",danganID);
		String jsonstr = CommonDao.soapRequestdangan("GetDangAnByID",map, context);
		try {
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
			// The field is replaced only after every field has been read, so a reply that fails to
			// parse never leaves a half-filled record behind.
			dAnSelfByID=dangAnSelfByID;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dAnSelfByID;
	}

	class Getdatelogtail extends AsyncTask<String, Integer, DangAnSelfByID>{
	

		@Override
		protected DangAnSelfByID doInBackground(String... params) {
			getData(results);
			// Returns the shared field rather than getData's return value; they hold the same
			// object.
			return dAnSelfByID;
		}
		
		
		

		@Override
		protected void onPostExecute(DangAnSelfByID result) {
			
			// Runs on the main thread; numeric fields are turned into text with +"", so a missing
			// age shows "0".
			tvName.setText(result.getName());
			gender=result.getSex();
			tvSex.setText(gender);
			tvBirth.setText(result.getBirthday());
			tvSelfRelation.setText(result.getRelation());
			tvNation.setText(result.getMinZu());
			tvTelephone.setText(result.getTel());
			tvAge.setText(result.getAge()+"");
			tvHeight.setText(result.getShenGao()+"");
			tvWeight.setText(result.getWeight()+"");
			tvType.setText(result.getXueXing());
			tvDrugs.setText(result.getGuoMinYao());
			tvSicken.setText(result.getHistoryBing());
			tvSickenTime.setText(result.getHistoryBingDay());
			tvprojectIndex.setText(result.getJBing());
			tvOperationHis.setText(result.getShouShu());
			tvOperationHisDate.setText(result.getShouShuDay());
			tvHeredity.setText(result.getYiChuanBing());
			tvBMI.setText(result.getBMI());
			super.onPostExecute(result);
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when ModifyActivity sets result code 20; any other result leaves the shown
		// record as it was.
		if(resultCode==20){
			 getdatelogtail = new Getdatelogtail();
				getdatelogtail.execute();
		}
		
	}
}
