/*
 * Drives the app's account screens under Robolectric against AppTest's server. The static helpers
 * register a customer over SOAP, write login prefs, and type or click by view id. Each screen is
 * then built from the intent its predecessor sent. Every test checks the screen's toasts and views
 * as well as the server's view of the account through the same soap helper. Tests that use newUser
 * get their own fresh mobile, while logInDemo tests share the demo customer.
 */
package com.example.userappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterex.mm.R;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Account jobs from the home screen's left menu: register, log in, change password, settings and
 * log out, avatar, the menu's account summary and unread badge, and the balance / top-up screen.
 */
public class AccountTest extends AppTest {

	/**
	 * Gives eleven digits: 139 plus the last eight digits of nanoTime, zero-padded. For example, a
	 * nanoTime of 5000000042 gives 42, so the mobile is 13900000042.
	 */
	static String newMobile() {
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/**
	 * keyValues alternate key and value, and the LinkedHashMap keeps them in the given order for
	 * the request. An odd count throws ArrayIndexOutOfBoundsException on the last key.
	 */
	static String soap(String method, String... keyValues) throws Exception {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return CommonDao.soapRequestUser(method, map, null);
	}

	/**
	 * Reads the reply's status string; these tests treat 0 as accepted and 1 as refused.
	 */
	static String status(String json) throws Exception {
		return new JSONObject(json).getString("status");
	}

	/** Registers a new customer (password pw1234) on the server and returns the mobile. */
	static String newUser() throws Exception {
		String mobile = newMobile();
		// The code is requested first; the code sent with DoRegister is then read back through
		// server.customer.checkCode.
		soap("GetMobileCheckCode", "mobile", mobile);
		// The user name is 用户 plus the mobile's last four digits, from substring(7) of the eleven;
		// logInFromLeftMenu expects this name in the menu.
		assertEquals("0", status(soap("DoRegister", "userName", "用户" + mobile.substring(7), "mobile", mobile,
				"password", "pw1234", "checkcode", server.customer.checkCode(mobile))));
		return mobile;
	}

	/** Leaves the prefs of that customer logged in, as LoginActivity does. */
	static void logIn(String mobile) throws Exception {
		JSONObject r = new JSONObject(soap("DoLogin", "mobile", mobile, "password", "pw1234"));
		// is_login 0 marks a logged-in state, as the login test asserts. Account comes from the
		// DoLogin reply, so the shown balance matches the server.
		String[][] prefs = { { "is_login", "0" }, { "CustomerID", r.getString("CustomerID") },
				{ "UserName", r.getString("UserName") }, { "Mobile", mobile }, { "AccountNumber", mobile },
				{ "Password", "pw1234" }, { "Account", r.getString("Account") } };
		for (String[] pref : prefs) {
			SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), pref[0], pref[1]);
		}
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Depth-first search from v. The first TextView whose whole text equals label is clicked, and
	 * a true click result ends the search.
	 */
	static boolean clickText(View v, String label) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickText(((ViewGroup) v).getChildAt(i), label)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each screen is built from next(previous), the intent the click sent, so it gets the extras
	 * the app gave it.
	 */
	static RegisterActivity openRegister() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.butLogin);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main)).setup().get();
		click(login, R.id.butRegister);
		return Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
	}

	@Test
	public void registerFromLoginScreen() throws Exception {
		RegisterActivity reg = openRegister();
		// The client checks run in order: an empty mobile first, then a malformed one such as
		// 12345678901, and only a valid mobile reaches the server.
		click(reg, R.id.butSendCode);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.etPhoto, "12345678901");
		click(reg, R.id.butSendCode);
		assertEquals("请正确的输入手机号码", ShadowToast.getTextOfLatestToast());
		String mobile = newMobile();
		type(reg, R.id.etPhoto, mobile);
		click(reg, R.id.butSendCode);
		waitToast("验证码已发送，请稍等！");
		// Once sending succeeds, the countdown view appears with text ending in 秒.
		final View countdown = reg.findViewById(R.id.butSendCode2);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return countdown.getVisibility() == View.VISIBLE && ((TextView) countdown).getText().toString().endsWith("秒");
			}
		});

		// Confirm checks the name before the code, so each missing field is reported by its own
		// toast.
		click(reg, R.id.butConfirm);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.etName, "新用户");
		click(reg, R.id.butConfirm);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.etAuthCode, server.customer.checkCode(mobile));
		type(reg, R.id.etPassword, "pw1234");
		click(reg, R.id.butConfirm);
		waitToast("注册成功，请登录");
		// On success the screen closes, and the server then accepts the new password.
		assertTrue(reg.isFinishing());
		assertEquals("0", status(soap("DoLogin", "mobile", mobile, "password", "pw1234")));
	}

	@Test
	public void logInFromLeftMenu() throws Exception {
		String mobile = newUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlNoLogin).getVisibility());
		click(main, R.id.butLogin);
		Intent toLogin = next(main);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		click(login, R.id.butLogin);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etAccountNumber, mobile);
		type(login, R.id.etPassword, "wrong");
		click(login, R.id.butLogin);
		waitToast("账号或密码错误！");
		type(login, R.id.etPassword, "pw1234");
		click(login, R.id.butLogin);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// After a good login the prefs hold is_login 0 and the chat user name, which is 1_ plus
		// the mobile.
		assertEquals("0", SharedPreferenceUtil.getInfoString(login, "is_login"));
		assertEquals("1_" + mobile, SharedPreferenceUtil.getInfoString(login, "EaseUserName"));
		String chatPass = SharedPreferenceUtil.getInfoString(login, "EaseUserPass");
		// No log line may hold the chat user name and its password together.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse("the chat account is logged: " + item.msg,
					item.msg.contains("1_" + mobile) && item.msg.contains(chatPass));
		}
		assertEquals("0", SharedPreferenceUtil.getInfoString(login, "Account"));
		// The last broadcast announces the login on com.test.broadcast, and the first receiver for
		// it must be TestReceiver.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent broadcast = sent.get(sent.size() - 1);
		assertEquals("com.test.broadcast", broadcast.getAction());
		assertEquals("0", broadcast.getStringExtra("is_login"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(broadcast).get(0)
				instanceof TestReceiver);

		// The main screen switches its menu only when it gets the login screen's result, so the
		// test feeds that result back by hand.
		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlUser).getVisibility());
		assertEquals("用户" + mobile.substring(7), text(main, R.id.tvName));
		// A new customer's balance is shown as ￥0.
		assertEquals("￥0", text(main, R.id.tvAccountBalance));
		// a chat login that the chat server refuses ends the login too, and says so
		final LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
		refused.onLoginEase("1_" + mobile, "");
		waitFor(() -> refused.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("聊天服务器登录失败"));
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		String mobile = newUser();
		logIn(mobile);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.llSet);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next(main)).setup().get();
		click(setting, R.id.rlPassword);
		RevampPasswordActivity revamp = Robolectric.buildActivity(RevampPasswordActivity.class, next(setting))
				.setup().get();
		click(revamp, R.id.butCode);
		waitToast("验证码已发送，请耐心等待！");
		type(revamp, R.id.etOldPassword, "pw1234");
		type(revamp, R.id.etCode, server.customer.checkCode(mobile));
		type(revamp, R.id.etNewPassword1, "new5678");
		click(revamp, R.id.butComfirm);
		waitToast("修改成功");
		assertTrue(revamp.isFinishing());
		assertEquals("0", status(soap("DoLogin", "mobile", mobile, "password", "new5678")));
		// The old password must now fail with status 1.
		assertEquals("1", status(soap("DoLogin", "mobile", mobile, "password", "pw1234")));
	}

	@Test
	public void serverRefusesWrongCodeDuplicateMobileAndWrongOldPassword() throws Exception {
		RegisterActivity reg = openRegister();
		String mobile = newMobile();
		type(reg, R.id.etName, "甲");
		type(reg, R.id.etPhoto, mobile);
		type(reg, R.id.etPassword, "pw1234");
		click(reg, R.id.butSendCode);
		waitToast("验证码已发送，请稍等！");
		String code = server.customer.checkCode(mobile);
		// Picks a code sure to differ from the real one: 1001 if the real code is 1000, and 1000
		// otherwise.
		type(reg, R.id.etAuthCode, code.equals("1000") ? "1001" : "1000");
		click(reg, R.id.butConfirm);
		waitToast("验证码错误或已过期");

		String taken = newUser();
		// A fresh code for the taken number means the refusal can only come from the duplicate
		// mobile.
		soap("GetMobileCheckCode", "mobile", taken);
		type(reg, R.id.etPhoto, taken);
		type(reg, R.id.etAuthCode, server.customer.checkCode(taken));
		click(reg, R.id.butConfirm);
		waitToast("该手机号已注册");
		// After the refusal the screen stays open, so the user can correct the form.
		assertTrue(!reg.isFinishing());

		logIn(taken);
		RevampPasswordActivity revamp = Robolectric.buildActivity(RevampPasswordActivity.class).setup().get();
		click(revamp, R.id.butCode);
		waitToast("验证码已发送，请耐心等待！");
		type(revamp, R.id.etOldPassword, "nope");
		type(revamp, R.id.etCode, server.customer.checkCode(taken));
		type(revamp, R.id.etNewPassword1, "new5678");
		click(revamp, R.id.butComfirm);
		waitToast("原密码错误");
		assertTrue(!revamp.isFinishing());
		// The wrong old password left the account unchanged, so pw1234 still logs in.
		assertEquals("0", status(soap("DoLogin", "mobile", taken, "password", "pw1234")));
	}

	@Test
	public void settingsClearCacheVersionTermsAndLogOut() throws Exception {
		logInDemo();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.llSet);
		Intent toSetting = next(main);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
		// The shown version is 1.0. Clearing the cache replaces the size text with 已清空缓存.
		assertEquals("1.0", text(setting, R.id.tvVersion));
		click(setting, R.id.rlClear);
		waitToast("清空成功!");
		assertEquals("已清空缓存", text(setting, R.id.tvCacheSize));

		click(setting, R.id.rlAbort);
		AbortOursActivity terms = Robolectric.buildActivity(AbortOursActivity.class, next(setting)).setup().get();
		// The terms page loads from the server host with id=3.
		assertEquals("http://" + server.host() + "/Html/ServerClause.aspx?id=3",
				shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());

		click(setting, R.id.btnQuit);
		assertTrue(setting.isFinishing());
		settle();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Quitting broadcasts not.login and sets is_login to 1, the logged-out value.
		assertEquals("not.login", sent.get(sent.size() - 1).getAction());
		assertEquals("1", SharedPreferenceUtil.getInfoString(main, "is_login"));
		// As with login, the menu switches back to rlNoLogin only after the result is delivered.
		shadowOf(main).receiveResult(toSetting, shadowOf(setting).getResultCode(), null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlNoLogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rlUser).getVisibility());
	}

	@Test
	public void changeAvatarFromMenu() throws Exception {
		String mobile = newUser();
		logIn(mobile);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.headImageView);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnCamera).performClick();
		Intent camera = next(main);
		// The avatar flow goes camera, then crop, then upload.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		// An 8x8 PNG is written to the camera intent's EXTRA_OUTPUT path, so the app finds a photo
		// there when the result arrives.
		try (FileOutputStream f = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = next(main);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
		final ImageView head = (ImageView) main.findViewById(R.id.headImageView);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A width of 8 tells the new photo apart from any earlier image in the view.
				return head.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 8;
			}
		});
		// The uploaded URL kept in the pathService pref must equal HeadImg on the server.
		String url = SharedPreferenceUtil.getInfoString(main, "pathService");
		assertTrue(url.startsWith("http://" + server.host() + "/upload/"));
		assertEquals(url, new JSONObject(soap("GetAccountInfo", "mobile", mobile, "password", "pw1234"))
				.getString("HeadImg"));
	}

	@Test
	public void menuShowsAccountSummaryAndUnreadBadge() throws Exception {
		logInDemo();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = home.get();
		// Waits until the unread badge is visible and the score has text.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.findViewById(R.id.tv_new_contact).getVisibility() == View.VISIBLE
						&& text(main, R.id.tvBlendScore).length() > 0;
			}
		});
		assertEquals("张三", text(main, R.id.tvName));
		// other tests spend the demo customer's balance: the menu shows what the service holds now
		JSONObject info = new JSONObject(soap("GetAccountInfo", "mobile", "13800138000", "password", "123456"));
		assertEquals("￥" + info.getString("Account"), text(main, R.id.tvAccountBalance));
		assertEquals(info.getString("Integral"), text(main, R.id.tvBlendScore));
		JSONObject login = new JSONObject(soap("DoLogin", "mobile", "13800138000", "password", "123456"));
		// The trimmed badge text must equal the MsgCount that the login reply reports.
		assertEquals(login.getInt("MsgCount"), Integer.parseInt(text(main, R.id.tv_new_contact).trim()));
		// turned, the screen is built again, its menus with it
		home.recreate();
		final MainActivity turned = home.get();
		waitFor(() -> text(turned, R.id.tvName).equals("张三"));
	}

	@Test
	public void shortBalanceOpensMyAccountWhereTopUpStaysUnpaid() throws Exception {
		logIn(newUser());
		final DoctorDetailActivity2 doctor = Robolectric.buildActivity(DoctorDetailActivity2.class,
				new Intent().putExtra("ID", "2")).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(doctor, R.id.tvZiXunFee).equals("￥50");
			}
		});
		click(doctor, R.id.Order);
		ArrayList<View> fee = new ArrayList<View>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(fee, "支付120元",
				View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view in the dialog carries the 支付120元 text.
		assertEquals("the appointment fee is asked", 1, fee.size());
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		// With a zero balance, confirming shows the shortage toast and starts MyAccountActivity.
		assertEquals("对不起，您的余额不足，请充值", ShadowToast.getTextOfLatestToast());
		final MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, next(doctor)).setup()
				.get();
		settle();
		assertEquals("￥0", text(account, R.id.tvAccount));
		click(account, R.id.rlAlipay);
		assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());
		type(account, R.id.etMoney, "100");
		click(account, R.id.rlAlipay);
		// A top-up of 100 ends with 支付未完成, and the balance stays ￥0, so an unfinished payment
		// credits nothing.
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals("￥0", text(account, R.id.tvAccount));
	}
}
