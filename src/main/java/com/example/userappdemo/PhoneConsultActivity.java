/*
 * Submits a phone consult request through SubmitAskPhone. initView reads the customer and doctor
 * ids from prefs and prefills the contact from the stored user. A tap on the submit button checks
 * the three fields in order, and only when all are filled does GetdateSubmit run getData on a
 * background thread. getData builds the request in the shared map and parses status and msg from
 * the reply. onPostExecute turns that into a toast, a closed screen, or nothing.
 */
package com.example.userappdemo;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterex.mm.R;
import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;

/**
 * 电话咨询: the customer leaves a contact name, a phone number and a description, and the request
 * goes to the doctor last opened (pref "ID") through SubmitAskPhone.
 */
public class PhoneConsultActivity extends BaseActivity {
	private Context context;
	private TextView tvTop;
	private ImageView ivBack;
	private EditText etName, etPhone, etContent;
	/**
	 * Read once in initView, so a pref change made while this screen is open is not seen.
	 */
	private String customerID, doctorID;
	/**
	 * Holds the last parsed reply. getData clears it before each request.
	 */
	private DoRegisterList dList;
	/**
	 * Reused for every submit. Each call overwrites the same nine keys, so the insertion order
	 * never changes.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_phone_consult);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		customerID = SharedPreferenceUtil.getInfoString(this, "CustomerID");
		doctorID = SharedPreferenceUtil.getInfoString(this, "ID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("电话咨询");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etContent = (EditText) findViewById(R.id.etContent);
		// The logged-in customer's name and mobile are offered as the contact.
		etName.setText(SharedPreferenceUtil.getInfoString(this, "UserName"));
		etPhone.setText(SharedPreferenceUtil.getInfoString(this, "Mobile"));
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		findViewById(R.id.butPut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks stop at the first empty field and focus it. For example, with the name
				// filled and the phone blank, only the phone toast appears.
				if (TextUtils.isEmpty(etName.getText().toString().trim())) {
					MentionUtil.showToast(PhoneConsultActivity.this, "联系人不能为空");
					etName.requestFocus();
				} else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
					MentionUtil.showToast(PhoneConsultActivity.this, "联系电话不能为空");
					etPhone.requestFocus();
				} else if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
					MentionUtil.showToast(PhoneConsultActivity.this, "内容不能为空");
					etContent.requestFocus();
				} else {
					new GetdateSubmit().execute();
				}
			}
		});
	}

	/**
	 * 提交电话咨询. The disease and project categories are not chosen on this screen, so both
	 * are sent as 0.
	 */
	private DoRegisterList getData() {
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		// Concatenating with "" turns a null value into the text "null" instead of throwing.
		map.put("customerID", customerID + "");
		map.put("diseaseID", "0");
		map.put("doctorID", doctorID + "");
		map.put("typeID", "0");
		map.put("contactPhone", etPhone.getText().toString().trim());
		map.put("contactName", etName.getText().toString().trim());
		map.put("imageText", etContent.getText().toString().trim());
		// Reset first, so a null reply or a parse failure returns null rather than the previous
		// submit's reply.
		dList = null;
		String jsonPhone = CommonDao.soapRequestUser("SubmitAskPhone", map, context);
		if (jsonPhone != null) {
			try {
				JSONObject object = new JSONObject(jsonPhone);
				DoRegisterList ll = new DoRegisterList();
				// optString gives "" for missing keys. A reply without status then matches neither
				// branch in onPostExecute.
				ll.setMsg(object.optString("msg"));
				ll.setStatus(object.optString("status"));
				dList = ll;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dList;
	}

	class GetdateSubmit extends AsyncTask<String, Integer, DoRegisterList> {

		@Override
		protected DoRegisterList doInBackground(String... params) {
			return getData();
		}

		@Override
		protected void onPostExecute(DoRegisterList result) {
			// Status "1" shows the server message and stays; "0" closes the screen.
			if (result == null) {
				// A null result covers both a null reply and a reply that isn't a JSON object.
				MentionUtil.showToast(PhoneConsultActivity.this, "提交失败");
				return;
			}
			// Any status other than "1" or "0" shows nothing and keeps the screen open.
			if ("1".equals(result.getStatus())) {
				MentionUtil.showToast(PhoneConsultActivity.this, result.getMsg());
			} else if ("0".equals(result.getStatus())) {
				finish();
				MentionUtil.showToast(PhoneConsultActivity.this, "提交成功");
			}
			super.onPostExecute(result);
		}
	}
}
