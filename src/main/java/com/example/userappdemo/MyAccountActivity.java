/*
 * Shows the cached balance from the "Account" pref at once, then refreshes it through
 * GetdateAccount. That refresh is started after the listeners are wired, and again when PayClient
 * reports "paid". getData sends the stored account number and password to GetAccountInfo and
 * parses HeadImg, Account and Integral from the reply, but only Account reaches the screen. The
 * amount field is checked for empty and non-positive values before any payment starts.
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
import com.example.paystub.PayClient;
import com.example.userappdemo.bean.AccountInfo;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;

/**
 * 我的账户: shows the balance (pref "Account", refreshed with GetAccountInfo) and tops it up
 * through the payment client. The balance pref is only rewritten from the server's answer.
 */
public class MyAccountActivity extends BaseActivity {
	private Context context;
	private TextView tvTop, tvAccount;
	private ImageView ivBack;
	private EditText etMoney;
	/**
	 * Reused on every request. put on an existing key keeps its first position, so the order stays
	 * appName, appKey, mobile, password.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_my_account);
		// Set here because BaseActivity calls this first, before initView and the background
		// getData use context.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("我的账户");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvAccount = (TextView) findViewById(R.id.tvAccount);
		etMoney = (EditText) findViewById(R.id.etMoney);
		// A missing or empty cached value shows as ￥0 until the server answers.
		showAccount(SharedPreferenceUtil.getInfoString(this, "Account"));
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 支付宝充值
		findViewById(R.id.rlAlipay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Because of trim, input made only of spaces counts as empty.
				String money = etMoney.getText().toString().trim();
				if (TextUtils.isEmpty(money)) {
					MentionUtil.showToast(MyAccountActivity.this, "充值金额不能为空");
					etMoney.requestFocus();
					return;
				}
				float amount;
				try {
					// Text that doesn't parse is treated as 0, so it fails the next check. For
					// example, "abc", "0" and "-5" all show the same toast.
					amount = Float.parseFloat(money);
				} catch (NumberFormatException e) {
					amount = 0;
				}
				if (amount <= 0) {
					MentionUtil.showToast(MyAccountActivity.this, "请正确输入充值金额");
					etMoney.requestFocus();
					return;
				}
				// The trimmed text, not the parsed float, is passed on, so "10.50" goes exactly as
				// typed.
				String status = new PayClient(MyAccountActivity.this).pay(money);
				if ("paid".equals(status)) {
					// The server books the payment; the new balance is read back from it.
					new GetdateAccount().execute();
				} else {
					MentionUtil.showToast(MyAccountActivity.this, "支付未完成");
				}
			}
		});

		// First refresh, started once both listeners are set.
		new GetdateAccount().execute();
	}

	private void showAccount(String account) {
		// For example, null or "" shows "￥0", and "12.5" shows "￥12.5".
		tvAccount.setText("￥" + (TextUtils.isEmpty(account) ? "0" : account));
	}

	/**
	 * 查询账户余额
	 */
	private AccountInfo getData() {
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("mobile", SharedPreferenceUtil.getInfoString(context, "AccountNumber"));
		map.put("password", SharedPreferenceUtil.getInfoString(context, "Password"));
		// A null reply, or one that isn't a JSON object, makes getData return null.
		String jsonAccount = CommonDao.soapRequestUser("GetAccountInfo", map, context);
		if (jsonAccount != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonAccount);
				AccountInfo accountInfo = new AccountInfo();
				accountInfo.setHeadImg(jsonObject.optString("HeadImg"));
				accountInfo.setAccount(jsonObject.optString("Account"));
				accountInfo.setIntegral(jsonObject.optString("Integral"));
				return accountInfo;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	class GetdateAccount extends AsyncTask<String, Integer, AccountInfo> {

		@Override
		protected AccountInfo doInBackground(String... params) {
			// Runs on a background thread. The result is applied in onPostExecute on the UI
			// thread.
			return getData();
		}

		@Override
		protected void onPostExecute(AccountInfo result) {
			// Without an answer the stored balance stays on screen.
			if (result != null && !TextUtils.isEmpty(result.getAccount())) {
				// optString gives "" for a missing Account key, and the empty check keeps that ""
				// from overwriting the pref.
				SharedPreferenceUtil.putInfoString(context, "Account", result.getAccount());
				showAccount(result.getAccount());
			}
			super.onPostExecute(result);
		}
	}
}
