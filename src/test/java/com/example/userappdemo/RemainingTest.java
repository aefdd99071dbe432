/*
 * Drives the doctor-detail, appointment, phone-consult and voice-consult screens under
 * Robolectric, then checks what they show against fresh SOAP queries and the `server` object's
 * state. `confirm` and `find` work the latest dialog's view tree, `open` builds a screen and waits
 * until its data has loaded, `list` fetches customer 1's consult rows, and `followAndBack` toggles
 * a follow and restores it. Tests that submit something count rows before and after, so they hold
 * whatever rows already exist.
 */
package com.example.userappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterex.mm.R;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.VideoCallActivity;
import com.easemob.chatuidemo.ui.VoiceCallActivity;
import com.example.userappdemo.bean.MyAskImageTextList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The screens nothing in the running app starts: the older doctor details (DoctorDetailActivity,
 * 3 and 4) with their follow and consult paths, booking an appointment (MakeAppointmentActivity),
 * the phone consult (PhoneConsultActivity) and the voice-consult history down to 写评价.
 */
public class RemainingTest extends AppTest {

	/** Taps 确定 on the latest dialog and returns the dialog's message. */
	static String confirm() {
		// The message is taken as the TextView at index 1 in a depth-first walk of the decor view,
		// so the dialog layout must keep that order. A missing view makes `getText` or
		// `performClick` throw a NullPointerException.
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		String message = ((TextView) find(root, null, 1)).getText().toString();
		find(root, "确定", 0).performClick();
		return message;
	}

	/** The Button labelled text, or (text null) the n-th TextView. */
	private static View find(View v, String text, int[] n) {
		// `n` is a one-element array, so all recursive calls share one countdown. In count mode
		// every TextView visited decrements it (Buttons too, since Button extends TextView), and
		// the view seen when it is 0 matches. With `n=1`, the first TextView compares 1 and leaves
		// 0, and the second compares 0 and is returned. In text mode only a Button with an equal
		// label matches, and the count is untouched.
		if (v instanceof TextView && (text == null ? n[0]-- == 0
				: v instanceof Button && text.equals(((TextView) v).getText().toString()))) {
			return v;
		}
		// Children are searched in order and the first hit returns at once, so the earliest match
		// in depth-first order wins. A leaf that is not a ViewGroup skips the loop and yields
		// null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text, n);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Wraps `n` in a fresh array so each search starts its own count.
	 */
	private static View find(View v, String text, int n) {
		return find(v, text, new int[] { n });
	}

	/**
	 * The screen loads its profile and follow state in the background after setup. Tests that need
	 * the screen before that loading finishes build it directly instead of calling this.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		final T a = Robolectric.buildActivity(screen, intent).setup().get();
		final TextView name = (TextView) a.findViewById(R.id.tvName);
		// the profile (fees) and the follow state have arrived
		waitFor(() -> name.getText().length() > 0 && a.findViewById(R.id.tvConcern).hasOnClickListeners());
		return a;
	}

	/**
	 * The reply is parsed as a JSON array, so any other reply makes the constructor throw. The
	 * tests pass status "3" for phone consults, "4" for bookings and "0" for open image-text
	 * consults.
	 */
	static JSONArray list(String method, String status) throws Exception {
		LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
		p.put("customerID", "1");
		p.put("status", status);
		return new JSONArray(CommonDao.soapRequestUser(method, p, null));
	}

	/** Taps 关注/取消关注 twice: the server's follow state flips and flips back. */
	static void followAndBack(Activity a, int doctor) throws Exception {
		final TextView concern = (TextView) a.findViewById(R.id.tvConcern);
		// The label must already match the server state before any tap.
		final boolean before = server.customer.isFollowing(1, doctor);
		assertEquals(before ? "取消关注" : "关注", concern.getText().toString());
		// The two targets are the opposite state and then the original one, so the server ends
		// where it started. Each pass waits for both the server and the label, then checks the
		// matching toast.
		for (final boolean state : new boolean[] { !before, before }) {
			concern.performClick();
			waitFor(() -> server.customer.isFollowing(1, doctor) == state && concern.getText().toString().equals(state ? "取消关注" : "关注"));
			assertEquals(state ? "关注成功！" : "取消关注成功！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void oldDoctorDetailFollowsAndSendsAPhoneConsult() throws Exception {
		logInDemo();
		DoctorDetailActivity a = open(DoctorDetailActivity.class, new Intent().putExtra("ID", "6"));
		followAndBack(a, 6);

		a.findViewById(R.id.btnPicConsult).performClick();
		// `confirm` both dismisses the paid dialog with 确定 and returns its text; the fee shown
		// comes from doctor 6's profile.
		assertTrue(confirm().contains("支付20元"));
		assertEquals(PicConsultActivity.class.getName(), next(a).getComponent().getClassName());

		// 电话咨询: GetAskPhone allows it, the phone consult screen sends SubmitAskPhone
		int rows = list("MyAskPhoneList", "3").length();
		a.findViewById(R.id.btnPhoneConsult).performClick();
		assertTrue(confirm().contains("支付40元"));
		final PhoneConsultActivity phone = Robolectric.buildActivity(PhoneConsultActivity.class, started(a)).setup().get();
		assertEquals("张三", ((TextView) phone.findViewById(R.id.etName)).getText().toString());
		phone.findViewById(R.id.butPut).performClick();
		// Empty content is rejected with a toast before any request goes out.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) phone.findViewById(R.id.etContent)).setText("颈椎酸痛想电话咨询");
		phone.findViewById(R.id.butPut).performClick();
		// The screen finishes only after a successful submit, which is what the wait polls.
		waitFor(() -> phone.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONArray after = list("MyAskPhoneList", "3");
		assertEquals(rows + 1, after.length());
		// The new row is expected at index 0, so the list must come back newest first.
		JSONObject row = after.getJSONObject(0);
		assertEquals("颈椎酸痛想电话咨询", row.getString("Descr"));
		assertEquals("刘洋", row.getString("DoctorName"));
	}

	@Test
	public void bookAnAppointmentWithAPhoto() throws Exception {
		logInDemo();
		// This record ID reappears as `DangAnID` 1 in the booking's detail below.
		SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "danganid", "1");
		DoctorDetailActivity doctor = open(DoctorDetailActivity.class, new Intent().putExtra("ID", "8"));
		doctor.findViewById(R.id.btnMakeReg).performClick();
		assertTrue(confirm().contains("支付30元"));
		final MakeAppointmentActivity a = Robolectric.buildActivity(MakeAppointmentActivity.class, next(doctor)).setup().get();
		assertEquals("预约挂号", ((TextView) a.findViewById(R.id.tvTop)).getText().toString());
		a.findViewById(R.id.butPut).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		// a photo from the camera
		a.findViewById(R.id.tvSelectPhoto).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		// The camera intent's `EXTRA_OUTPUT` names the file the screen will read. The test writes
		// a 640×480 JPEG there itself and delivers `RESULT_OK` with an empty intent, since the
		// photo comes from the file, not the result data.
		chooser.findViewById(R.id.btnCamera).performClick();
		Intent camera = next(a);
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(photo.getPath());
		shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// One grid cell means the photo was picked up.
		assertEquals(1, ((GridView) a.findViewById(R.id.gv_img)).getAdapter().getCount());

		int before = server.customer.askCount(8, "yuyue");
		String text = "复诊血糖，想预约下周门诊 " + System.nanoTime();
		((EditText) a.findViewById(R.id.etContent)).setText(text);
		a.findViewById(R.id.butPut).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, server.customer.askCount(8, "yuyue"));
		JSONObject booked = null;
		JSONArray rows = list("MyAskYuYueList", "4");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("Descr").equals(text)) {
				booked = rows.getJSONObject(i);
			}
		}
		assertEquals("黄伟", booked.getString("DoctorName"));
		LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
		p.put("msgID", booked.getString("ID"));
		p.put("types", "3");
		// Types "3" reads a booking's detail: one image (the photo taken above) and the record ID
		// stored in preferences.
		JSONObject detail = new JSONObject(CommonDao.soapRequestUser("MessageDetail", p, null));
		assertEquals(1, detail.getJSONArray("Imgs").length());
		assertEquals(1, detail.getInt("DangAnID"));
	}

	@Test
	public void doctorDetails3And4FollowAndOpenChatAndCalls() throws Exception {
		logInDemo();
		// Both screen classes get the same checks against doctor 5.
		for (Class<? extends Activity> screen : new Class[] { DoctorDetailActivity3.class, DoctorDetailActivity4.class }) {
			final Activity a = open(screen, new Intent().putExtra("ID", "5"));
			// the IM account (boolPaaSUser) has arrived
			waitFor(() -> (a instanceof DoctorDetailActivity3 ? ((DoctorDetailActivity3) a).myName
					: ((DoctorDetailActivity4) a).myName) != null);
			followAndBack(a, 5);
			a.findViewById(R.id.PicConsult).performClick();
			// The return value is ignored here; the tap only confirms the dialog.
			confirm();
			assertEquals(PicConsultActivity.class.getName(), next(a).getComponent().getClassName());
			a.findViewById(R.id.Order).performClick();
			confirm();
			assertEquals(MakeAppointmentActivity.class.getName(), next(a).getComponent().getClassName());

			// the chat login uses the customer's own IM account, the chat goes to the shown doctor's
			a.findViewById(R.id.Voice).performClick();
			Intent chat = started(a);
			assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
			// The chat peer is built from the shown doctor's ID.
			assertEquals("doc_5", chat.getStringExtra("userId"));
			a.findViewById(R.id.Video).performClick();
			Intent video = started(a);
			assertEquals(VideoCallActivity.class.getName(), video.getComponent().getClassName());
			// The default is `true`, so `false` proves the screen set the extra explicitly.
			assertEquals(false, video.getBooleanExtra("isComingCall", true));
			a.findViewById(R.id.Phone).performClick();
			assertTrue(confirm().contains("支付40元"));
			assertEquals(VoiceCallActivity.class.getName(), started(a).getComponent().getClassName());
		}
	}

	@Test
	public void voiceConsultHistoryLeadsToWriteEvaluate() throws Exception {
		logInDemo();
		VoiceConsultActivity a = Robolectric.buildActivity(VoiceConsultActivity.class,
				new Intent().putExtra("title", "语音咨询")).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lvMyConsult);
		// Waits for the first list to load before switching tabs.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		// 未完成 lists the open consults (status 0), not the completed ones
		a.findViewById(R.id.rl_no_completed).performClick();
		final List<Integer> open = new ArrayList<Integer>();
		// Expected IDs come from the server in its order. The wait below needs the adapter to show
		// exactly these IDs in the same order, which also rules out a leftover list.
		JSONArray served = list("MyAskImageTextList", "0");
		for (int i = 0; i < served.length(); i++) {
			open.add(served.getJSONObject(i).getInt("ID"));
		}
		waitFor(() -> {
			List<Integer> shown = new ArrayList<Integer>();
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				shown.add(((MyAskImageTextList) lv.getAdapter().getItem(i)).ID);
			}
			return shown.equals(open);
		});
		a.findViewById(R.id.rl_completed).performClick();
		// The completed list replaces the open one asynchronously, so pending work is flushed and
		// the adapter polled again.
		settle();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		// `getView` builds row 0 outside any layout so its check button can be tapped.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.butcheck).performClick();
		Intent detail = next(a);
		assertEquals("已完成", detail.getStringExtra("state"));
		final VoiceCousultDetailActivity d = Robolectric.buildActivity(VoiceCousultDetailActivity.class, detail).setup().get();
		final TextView message = (TextView) d.findViewById(R.id.tvMessage);
		waitFor(() -> message.getText().length() > 0);
		assertEquals("写评价", ((TextView) d.findViewById(R.id.tvBtnState)).getText().toString());
		// the doctors' replies are listed
		LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
		p.put("msgID", detail.getStringExtra("ID"));
		p.put("types", "1");
		// Types "1" reads this consult's detail. The reply count is compared without a wait, so
		// the replies must be in place once `tvMessage` is filled.
		JSONArray replies = new JSONObject(CommonDao.soapRequestUser("MessageDetail", p, null)).getJSONArray("Reply");
		ListView lvReply = (ListView) d.findViewById(R.id.lvReply);
		assertTrue(replies.length() > 0);
		assertEquals(replies.length(), lvReply.getAdapter().getCount());
		View reply = lvReply.getAdapter().getView(0, null, lvReply);
		assertEquals(replies.getJSONObject(0).getString("DemoStr"), ((TextView) reply.findViewById(R.id.tvReply)).getText().toString());
		d.findViewById(R.id.llStartConsult).performClick();
		assertEquals(My_WriteEvaluate.class.getName(), next(d).getComponent().getClassName());
	}

	@Test
	public void doctorDetailGatesLoginRecordAndBalance() throws Exception {
		Intent doctor2 = new Intent().putExtra("ID", "2");
		logInDemo();
		// With `is_login` set to "1", the picture-consult tap shows the register/login prompt, and
		// after 确定 no next intent follows.
		SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "is_login", "1");
		DoctorDetailActivity3 out = Robolectric.buildActivity(DoctorDetailActivity3.class, doctor2).setup().get();
		out.findViewById(R.id.PicConsult).performClick();
		assertTrue(confirm().contains("注册登陆后享受更多服务"));
		assertEquals(null, next(out));

		logInDemo();
		// An empty `HasSelfDangan` makes booking ask for a medical record first and open
		// `AddMedicalActivity`.
		SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "HasSelfDangan", "");
		DoctorDetailActivity4 noRecord = open(DoctorDetailActivity4.class, doctor2);
		noRecord.findViewById(R.id.Order).performClick();
		assertEquals("您好，请完善电子病历！", confirm());
		assertEquals(AddMedicalActivity.class.getName(), next(noRecord).getComponent().getClassName());
		// the record screen saves the record and returns 50: booking now asks for the fee
		SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "HasSelfDangan", "1");
		// Request and result code 50, with the preference now set, make the next booking tap reach
		// the fee dialog.
		noRecord.onActivityResult(50, 50, null);
		noRecord.findViewById(R.id.Order).performClick();
		assertTrue(confirm().contains("需要支付"));

		logInDemo();
		// A balance of 49.9 is below the 50 fee, so confirming shows the low-balance toast and
		// opens `MyAccountActivity`.
		SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "Account", "49.9");
		DoctorDetailActivity poor = open(DoctorDetailActivity.class, doctor2);
		poor.findViewById(R.id.tvTuWen).performClick();
		assertTrue(confirm().contains("支付50元"));
		assertEquals("对不起，您的余额不足，请充值", ShadowToast.getTextOfLatestToast());
		assertEquals(MyAccountActivity.class.getName(), next(poor).getComponent().getClassName());
		// back from the login screen (result 30), 电话咨询 still opens its paid dialog
		poor.onActivityResult(0, 30, null);
		// Keeps the current dialog so a newly shown one can be told apart.
		Dialog before = ShadowDialog.getLatestDialog();
		poor.findViewById(R.id.btnPhoneConsult).performClick();
		assertTrue(ShadowDialog.getLatestDialog() != before);
		assertTrue(confirm().contains("需要支付"));
	}

	@Test
	public void oldDoctorDetailStaysUpWhenItsRequestsFail() throws Exception {
		logInDemo();
		List<Runnable> held = new ArrayList<Runnable>();
		// AsyncTasks are queued in `held` instead of running, so the network can be cut before any
		// request starts.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		DoctorDetailActivity a = Robolectric.buildActivity(DoctorDetailActivity.class, new Intent().putExtra("ID", "6")).setup().get();
		// the connection drops before the detail and follow requests go out
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The queued tasks run on the test thread, and `settle` then flushes whatever they posted
		// back.
		for (Runnable task : held) {
			task.run();
		}
		settle();
		// Both fields stay empty and the screen stays up; `trim` drops any whitespace the layout
		// text holds.
		assertEquals("", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
		assertEquals("", ((TextView) a.findViewById(R.id.tvDetailIntroduce)).getText().toString().trim());
	}
}
