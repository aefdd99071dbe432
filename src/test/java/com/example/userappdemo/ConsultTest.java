/*
 * Drives the consultation screens in Robolectric against the shared stub server and checks both
 * what the screens show and what the server stored. Each test first logs in by writing prefs,
 * either as the demo customer or as a customer freshly registered through the service. It then
 * moves from screen to screen by taking the intent the last screen queued (next() or started())
 * and building its target with open(). The helpers at the bottom call the service directly through
 * CommonDao (soap), search view trees for buttons and row texts, fake album and camera results,
 * and wait for list reloads.
 */
package com.example.userappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterex.mm.R;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.MyMainActivity;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.fancyy.calendarweight.KCalendar;
import com.iflytek.voice.IatDemo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

/**
 * Consultations: picture consult (photos, voice input, balance), buying and resuming a voice
 * consult, the voice-consult list, my consults / phone consults / appointments with their details
 * and status tabs, and the full-screen image viewer.
 */
public class ConsultTest extends AppTest {

	@Test
	public void pictureConsultWithPhotosAndVoiceInput() throws Exception {
		// Logging in only writes prefs, so it has to come before any screen that reads them is
		// built.
		logInDemo();
		DoctorDetailActivity2 dd = doctor("5");
		dd.findViewById(R.id.PicConsult).performClick();
		// next(dd) takes the intent the click queued; open() checks that it targets
		// MyVoiceConsultActivity, then builds that screen through its full lifecycle.
		final MyVoiceConsultActivity offer = open(MyVoiceConsultActivity.class, next(dd));
		// the served photo of this doctor (64 px) replaces the 48 px placeholder
		waitFor(() -> ((BitmapDrawable) ((ImageView) offer.findViewById(R.id.ivDoctorHead)).getDrawable())
				.getBitmap().getWidth() == 64);
		// These labels are checked after the photo wait, which gives the served doctor data time
		// to arrive.
		assertEquals("陈静", text(offer, R.id.tvName));
		assertEquals("￥0次/24回复", text(offer, R.id.tvZiXunFee));
		offer.findViewById(R.id.llVoiceConfirm).performClick();
		PicConsultActivity form = open(PicConsultActivity.class, next(offer));
		// Sending while the content box is still empty is expected to be refused with a toast.
		form.findViewById(R.id.tvPut).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		// voice input: the speech screen replaces this one and hands its text back
		form.findViewById(R.id.yuyin).performClick();
		// The form finishes itself when it hands off to speech input, so the text comes back in a
		// new PicConsultActivity rather than through an activity result.
		assertTrue(form.isFinishing());
		IatDemo speech = open(IatDemo.class, next(form));
		// The speech screen's views are reached by position rather than by id: the EditText is the
		// first child of the root layout under android.R.id.content, and click() finds the confirm
		// button by its label.
		ViewGroup box = (ViewGroup) ((ViewGroup) speech.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) box.getChildAt(0)).setText("胃痛两天，饭后加重");
		click(box, "确定");
		final PicConsultActivity again = open(PicConsultActivity.class, next(speech));
		assertEquals("胃痛两天，饭后加重", text(again, R.id.etContent));

		// Attaches one album photo and one camera photo; both must later appear in ArrayImg.
		addPhotos(again);
		// The ask count is read just before sending, so the +1 check holds whatever earlier tests
		// in the same sandbox sent to doctor 5.
		int before = server.customer.askCount(5, "zx");
		again.findViewById(R.id.tvPut).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(again.isFinishing());
		assertEquals(before + 1, server.customer.askCount(5, "zx"));
		// Reads the stored ask back through the EaseUser endpoint (huanXin true) as JSON: Demo
		// holds the text that was sent, and ArrayImg holds the photos.
		JSONObject ask = new JSONObject(soap(true, "GetZiXunBody", "userid", "1", "doctorid", "5", "type", "zx"));
		assertEquals("胃痛两天，饭后加重", ask.getString("Demo"));
		assertEquals(2, ask.getJSONArray("ArrayImg").length());
	}

	@Test
	public void shortBalanceLeadsToTopUp() throws Exception {
		// A new customer starts with balance 0, below doctor 2's fee of 50, which drives both
		// refusal paths in this test.
		logInNewCustomer();
		DoctorDetailActivity2 dd = doctor("2");
		// 预约 checks the balance against the fee (50) before the consult form opens
		dd.findViewById(R.id.Order).performClick();
		// A confirm dialog comes up first; click() finds its 确定 button by label in the dialog's
		// decor view.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("对不起，您的余额不足，请充值", ShadowToast.getTextOfLatestToast());
		// After the refusal, the doctor screen must have queued MyAccountActivity, the top-up
		// screen.
		open(MyAccountActivity.class, next(dd));
		// 图文咨询 has no check on the phone: the service refuses the unpaid order
		dd.findViewById(R.id.PicConsult).performClick();
		MyVoiceConsultActivity offer = open(MyVoiceConsultActivity.class, next(dd));
		offer.findViewById(R.id.llVoiceConfirm).performClick();
		PicConsultActivity form = open(PicConsultActivity.class, next(offer));
		((EditText) form.findViewById(R.id.etContent)).setText("咳嗽一周");
		int before = server.customer.askCount(2, "zx");
		form.findViewById(R.id.tvPut).performClick();
		// This refusal comes from the service asynchronously, so the test waits for its toast; the
		// form then stays open and the ask count is unchanged.
		waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		assertEquals(before, server.customer.askCount(2, "zx"));
	}

	@Test
	public void buyVoiceConsultThenResumeChat() throws Exception {
		logInDemo();
		DoctorDetailActivity2 dd = doctor("8");
		dd.findViewById(R.id.Voice).performClick();
		final MyVoiceConsultActivity offer = open(MyVoiceConsultActivity.class, next(dd));
		final KCalendar calendar = (KCalendar) offer.findViewById(R.id.popupwindow_calendar);
		// marked() counts day cells with a non-transparent colour background, so a count above
		// zero means the served schedule has been drawn.
		waitFor(() -> marked(calendar) > 0);
		assertEquals(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月",
				text(offer, R.id.popupwindow_calendar_month));
		offer.findViewById(R.id.llVoiceConfirm).performClick();
		Intent it = next(offer);
		// Confirming the offer passes a non-empty treatTime list on to the form.
		assertFalse(it.getStringArrayListExtra("treatTime").isEmpty());
		final VoiceActivity form = open(VoiceActivity.class, it);
		form.findViewById(R.id.tvPut).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.etSex)).setText("男");
		((EditText) form.findViewById(R.id.etContent)).setText("入睡困难一个月");
		addPhotos(form);
		int before = server.customer.askCount(8, "zx");
		form.findViewById(R.id.tvPut).performClick();
		// After the confirm dialog, the submission runs and the chat screen may be started only
		// once the service answers, so started() polls for the intent instead of reading it once.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		Intent chat = started(form);
		assertEquals("doc_8", chat.getStringExtra("userId"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, server.customer.askCount(8, "zx"));
		// The form saves the sent text, prefixed with the sex field, and the first photo in prefs.
		assertTrue(SharedPreferenceUtil.getInfoString(form, "Demo_Pic").startsWith("性别:男"));
		assertFalse(SharedPreferenceUtil.getInfoString(form, "IllnessPic_1").isEmpty());
		// Builds ChatActivity from the chat intent to check that it opens.
		open(ChatActivity.class, chat);

		// the doctor detail now goes straight back into the chat
		DoctorDetailActivity2 again = doctor("8");
		// On this second visit the consult is already bought, so the voice button starts the chat
		// directly instead of the offer screen.
		again.findViewById(R.id.Voice).performClick();
		assertEquals("doc_8", started(again).getStringExtra("userId"));
	}

	@Test
	public void voiceConsultList() throws Exception {
		String customer = logInNewCustomer();
		// Seeds one yuyin ask for the new customer through DoAsk, so the voice-consult list must
		// show exactly one row.
		soap(false, "DoAsk", "customerID", customer, "doctorID", "5", "dangAnID", "0", "type", "yuyin",
				"content", "夜里咳嗽", "base64s", " ");
		final String me = SharedPreferenceUtil.getInfoString(RuntimeEnvironment.getApplication(), "EaseUserName");
		// Counts the IM sessions addressed to this customer before the screen runs, so the check
		// after leaving can expect exactly one more.
		final int sessions = new JSONArray(soap(true, "ChatMessagesGet", "to", me)).length();
		// fromMenu() builds MainActivity, taps the menu item and returns the intent it queued.
		MyMainActivity list = open(MyMainActivity.class, fromMenu(R.id.llVoiceConsult));
		final ListView lv = (ListView) list.findViewById(R.id.My_List);
		waitFor(shows(lv, "夜里咳嗽"));
		assertEquals(1, lv.getAdapter().getCount());
		list.findViewById(R.id.ivBack).performClick();
		assertTrue(list.isFinishing());
		// The new message is posted after the list closes, possibly in the background, so the test
		// polls the service rather than checking once.
		waitFor(() -> new JSONArray(soap(true, "ChatMessagesGet", "to", me)).length() == sessions + 1);
	}

	@Test
	public void myPictureConsultsAndDetail() throws Exception {
		logInDemo();
		MyConsultActivity list = open(MyConsultActivity.class, fromMenu(R.id.llTeletextConsult));
		ListView lv = (ListView) list.findViewById(R.id.lvMyConsult);
		waitFor(shows(lv, "最近血压偏高"));
		// row() builds the matching row view from the adapter; clicking it must start the detail
		// screen.
		row(lv, "最近血压偏高").performClick();
		final CousultDetailActivity detail = open(CousultDetailActivity.class, next(list));
		// The reply list must show both the reply text and the replying doctor's name.
		waitFor(shows((ListView) detail.findViewById(R.id.lvReply), "建议继续服药", "李华"));
		assertTrue(text(detail, R.id.tvMessage).startsWith("最近血压偏高"));
	}

	@Test
	public void myPhoneConsultsAndDetail() throws Exception {
		logInDemo();
		MyPhoneActivity list = open(MyPhoneActivity.class, fromMenu(R.id.llMyPhone));
		ListView lv = (ListView) list.findViewById(R.id.lvMyPhone);
		waitFor(shows(lv, "饭后胃胀"));
		row(lv, "饭后胃胀").performClick();
		final PhoneDetailActivity detail = open(PhoneDetailActivity.class, next(list));
		// The detail fills in after its own load; the doctor name appearing signals that the load
		// has arrived before the other fields are checked.
		waitFor(() -> text(detail, R.id.tvDoctorName).equals("赵强"));
		assertEquals("已预约", text(detail, R.id.tvStatus));
		assertEquals("胃炎、消化系统疾病", text(detail, R.id.tvBing));
	}

	@Test
	public void myAppointmentsAndDetail() throws Exception {
		logInDemo();
		MyAppointmentActivity list = open(MyAppointmentActivity.class, fromMenu(R.id.llMyOrder));
		ListView lv = (ListView) list.findViewById(R.id.lvMyAppointment);
		waitFor(shows(lv, "张明"));
		row(lv, "张明").performClick();
		final AppointmentDetailActivity detail = open(AppointmentDetailActivity.class, next(list));
		waitFor(() -> text(detail, R.id.tvDoctorName).equals("张明"));
		assertEquals("已预约", text(detail, R.id.tvStatus));
		assertEquals("2025-12-22 09:30:00", text(detail, R.id.tvCoTime));
		assertEquals("北京协和医院", text(detail, R.id.tvConsultation));
	}

	@Test
	public void fullScreenImage() throws Exception {
		logInDemo();
		// Opens the consult detail directly with ID 1, whose seed data has one lab image.
		CousultDetailActivity detail = open(CousultDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CousultDetailActivity.class).putExtra("ID", "1"));
		final GridView grid = (GridView) detail.findViewById(R.id.lvMyImgs);
		// The image grid fills only after the load, and exactly one cell is expected.
		waitFor(() -> grid.getChildCount() == 1);
		grid.getChildAt(0).performClick();
		Intent it = next(detail);
		// The viewer receives the image URL as an extra; only its path suffix is checked, because
		// the host is the stub server's free port.
		assertTrue(it.getStringExtra("imageurl").endsWith("/img/lab1.png"));
		final ViewPager pager = (ViewPager) open(ImageActivity.class, it).findViewById(R.id.pager1);
		assertEquals(1, pager.getAdapter().getCount());
		// The pager's image view gets a drawable once the image download has finished.
		waitFor(() -> ((ImageView) pager.findViewById(R.id.iv)).getDrawable() != null);
	}

	@Test
	public void statusTabs() throws Exception {
		logInDemo();
		// Plain intents are enough here, because open() only checks the class when the intent
		// names a component.
		MyConsultActivity consults = open(MyConsultActivity.class, new Intent());
		ListView lv = (ListView) consults.findViewById(R.id.lvMyConsult);
		waitFor(shows(lv, "最近血压偏高"));
		// tab() waits for a new adapter, so each tab's rows are read after that tab's own reload;
		// the seeded consult belongs to the rlYi tab only.
		assertFalse(tab(consults, R.id.rlWei, lv).contains("最近血压偏高"));
		assertTrue(tab(consults, R.id.rlYi, lv).contains("最近血压偏高"));

		MyPhoneActivity phones = open(MyPhoneActivity.class, new Intent());
		lv = (ListView) phones.findViewById(R.id.lvMyPhone);
		waitFor(shows(lv, "饭后胃胀", "颈部酸痛"));
		// For phone consults this tab yields no rows, rlOrder yields only the first seed and
		// rlYiFinish only the second; the rows of a filtered tab also contain the status text
		// shown in tvSort.
		assertEquals("", tab(phones, R.id.rlMyPhone, lv));
		String rows = tab(phones, R.id.rlOrder, lv);
		assertTrue(rows.contains("饭后胃胀") && !rows.contains("颈部酸痛"));
		assertTrue(rows.contains(text(phones, R.id.tvSort)));
		rows = tab(phones, R.id.rlYiFinish, lv);
		assertTrue(rows.contains("颈部酸痛") && !rows.contains("饭后胃胀"));

		MyAppointmentActivity visits = open(MyAppointmentActivity.class, new Intent());
		lv = (ListView) visits.findViewById(R.id.lvMyAppointment);
		waitFor(shows(lv, "王芳", "张明"));
		// Appointments split the same way: rlWei shows only one seed, rlOrder only the other, and
		// rlYiFinish shows none; the rows repeat the label shown in tvAppoinment or tvSort.
		rows = tab(visits, R.id.rlWei, lv);
		assertTrue(rows.contains("王芳") && !rows.contains("张明"));
		assertTrue(rows.contains(text(visits, R.id.tvAppoinment)));
		rows = tab(visits, R.id.rlOrder, lv);
		assertTrue(rows.contains("张明") && !rows.contains("王芳"));
		assertTrue(rows.contains(text(visits, R.id.tvSort)));
		assertEquals("", tab(visits, R.id.rlYiFinish, lv));
	}

	// ---- helpers ----

	static String soap(boolean huanXin, String method, String... kv) {
		// Builds the parameters from alternating name and value arguments, keeping their order; an
		// odd count throws on the last name, and a repeated name keeps the last value.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		// huanXin picks the EaseUser endpoint instead of the user endpoint; the call returns the
		// raw response string.
		return huanXin ? CommonDao.soapRequestEaseUser(method, map, null) : CommonDao.soapRequestUser(method, map, null);
	}

	/** Registers a new customer (balance 0) on the service and leaves the app logged in as them. */
	static String logInNewCustomer() throws Exception {
		// Takes the last eight digits of nanoTime, zero-padded, after 137, so each call in a run
		// is likely to get an unused number; for example nanoTime 1234567890123 gives 13767890123.
		String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000L);
		soap(false, "GetMobileCheckCode", "mobile", mobile);
		soap(false, "DoRegister", "userName", "新用户", "mobile", mobile, "password", "pw1234",
				"checkcode", server.customer.checkCode(mobile));
		JSONObject login = new JSONObject(soap(false, "DoLogin", "mobile", mobile, "password", "pw1234"));
		// logInDemo() first writes the full demo set, and then the new customer's id, mobile,
		// password, balance and IM name overwrite those keys; other keys, such as the user name,
		// integral and record flag, keep the demo values.
		logInDemo();
		String[][] prefs = { { "CustomerID", login.getString("CustomerID") }, { "Mobile", mobile },
				{ "AccountNumber", mobile }, { "Password", "pw1234" }, { "Account", login.getString("Account") },
				{ "EaseUserName", "1_" + mobile } };
		for (String[] pref : prefs) {
			SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), pref[0], pref[1]);
		}
		return login.getString("CustomerID");
	}

	static DoctorDetailActivity2 doctor(String id) throws Exception {
		final DoctorDetailActivity2 dd = open(DoctorDetailActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity2.class).putExtra("ID", id));
		// Waits until the fee label holds more than one character, which shows that the served
		// doctor data has arrived, then settles so the remaining loads finish before the test
		// taps.
		waitFor(() -> text(dd, R.id.tvZiXunFee).length() > 1);
		settle();
		return dd;
	}

	static Intent fromMenu(int item) {
		// setup() runs create, start and resume, so the menu views exist before the click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(item).performClick();
		return next(main);
	}

	static <T extends Activity> T open(Class<T> type, Intent it) {
		// An intent without a component passes; otherwise its target must be type, so a wrong
		// navigation fails at the step where it happens.
		assertTrue(it.getComponent() == null || type.getName().equals(it.getComponent().getClassName()));
		return Robolectric.buildActivity(type, it).setup().get();
	}

	/**
	 * Searches depth first for a Button whose text equals label and returns what performClick
	 * returns; a match whose click reports false does not stop the search, which goes on to later
	 * siblings.
	 */
	static boolean click(View v, String label) {
		if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (click(((ViewGroup) v).getChildAt(i), label)) {
				return true;
			}
		}
		return false;
	}

	/** Adds one photo from the album and one from the camera through the screen's chooser. */
	static void addPhotos(Activity a) throws Exception {
		// Fakes the album: a RoboCursor answers this URI with a DATA column holding the path of a
		// real PNG in the cache dir, so the screen can read the picture from disk.
		Uri album = Uri.parse("content://gallery.test/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { picture(new File(a.getCacheDir(), "album.png")).getPath() } });
		shadowOf(a.getContentResolver()).setCursor(album, cursor);
		a.findViewById(R.id.tvSelectPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
		// The chooser's album button queues a pick intent, and receiveResult answers it with the
		// album URI as if the user had chosen that picture.
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(album));
		a.findViewById(R.id.tvSelectPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
		Intent camera = next(a);
		// The camera picture is written at the EXTRA_OUTPUT path the screen asked for before the
		// result arrives, and the result carries an empty intent, as a camera would return.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}

	static File picture(File file) throws Exception {
		// A solid blue 160×120 PNG; the parent directories are created first so that the camera's
		// output path can be written.
		Bitmap bm = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.BLUE);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Day cells of the calendar with a mark colour. */
	static int marked(KCalendar calendar) {
		int n = 0;
		// Treats calendar child 0 as the header and children 1 to 6 as week rows of seven cells,
		// 42 in all; for example, day 15 is row 1+15/7=3, cell 15%7=1.
		for (int d = 0; d < 42; d++) {
			View day = ((ViewGroup) calendar.getChildAt(1 + d / 7)).getChildAt(d % 7);
			n += day.getBackground() instanceof ColorDrawable
					&& ((ColorDrawable) day.getBackground()).getColor() != Color.TRANSPARENT ? 1 : 0;
		}
		return n;
	}

	/** The texts of each row of a list, one line per row. */
	static String rows(ListView lv) {
		StringBuilder b = new StringBuilder();
		// Each row is built fresh from the adapter, without a recycled view, and starts on a new
		// line; a null adapter gives an empty string, so shows() keeps waiting.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			texts(lv.getAdapter().getView(i, null, lv), b.append('\n'));
		}
		return b.toString().trim();
	}

	static StringBuilder texts(View v, StringBuilder b) {
		if (v instanceof TextView) {
			// Depth first, each TextView's text followed by a space; Buttons and EditTexts count
			// too, since they are TextViews.
			b.append(((TextView) v).getText()).append(' ');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), b);
		}
		return b;
	}

	static View row(ListView lv, String shows) {
		// There is no upper bound, so callers first wait with shows() to make sure a matching row
		// exists.
		for (int i = 0;; i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (texts(v, new StringBuilder()).toString().contains(shows)) {
				return v;
			}
		}
	}

	static Callable<Boolean> shows(final ListView lv, final String... texts) {
		// True only when every given text is in the rows at the moment of the call; waitFor()
		// polls it.
		return () -> {
			for (String t : texts) {
				if (!rows(lv).contains(t)) {
					return false;
				}
			}
			return true;
		};
	}

	/** Taps a tab and returns its rows once the list has reloaded (each load sets a new adapter). */
	static String tab(Activity a, int tab, final ListView lv) throws Exception {
		// The reload is detected by identity: the tab counts as loaded once the list holds a
		// different adapter object, whatever that adapter contains.
		final Object before = lv.getAdapter();
		a.findViewById(tab).performClick();
		waitFor(() -> lv.getAdapter() != before);
		return rows(lv);
	}
}
