/*
 * Drives the medical-record screens under Robolectric and checks what they show against answers
 * fetched straight from the stub SOAP services through soap, so expected values are not
 * hard-coded. The helpers chain screens the way a user moves through them: tapOpen clicks a view,
 * takes the intent that click started, sends the caller to the background and builds the started
 * screen. back hands the child's result code to the parent and resumes it, so the child must have
 * finished with its result set first. label, tap and row find views by exact text. Tests share the
 * stub server's state, so strings they add carry System.nanoTime to stay unique.
 */
package com.example.userappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draterex.mm.R;
import com.example.userappdemo.bean.MyLaboratoryList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.stubserver.DanganAsmx;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Medical-record jobs from the home screen's 电子病历 tile (HomeActivity ids "2",
 * MedicalHistoryFragment): the record home, adding, viewing, editing and switching records, the
 * four report lists with their submit and detail screens, the daily log, and the record's
 * consults and appointments. The first two tests tap the tile on MainActivity; the others open
 * HomeActivity with the intent that tile sends.
 */
public class RecordTest extends AppTest {

	static HomeActivity fromMainScreen() throws Exception {
		// The home screen is built from the intent the tile tap actually started, not from
		// homeIntent, so it gets exactly the extras MainActivity sends.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rlBingLi).performClick();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(main)).setup().get();
		// settle lets the loading work started during setup finish before callers assert on the
		// screen.
		settle();
		return home;
	}

	/** What the 电子病历 tile starts. */
	static Intent homeIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("ids", "2");
	}

	/** The record home of the logged-in demo customer. */
	static ActivityController<HomeActivity> recordHome() throws Exception {
		// Logging in must come before the activity is built, because the screen reads the login
		// state while it is being set up.
		logInDemo();
		return open(HomeActivity.class, homeIntent());
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) throws Exception {
		// With a null type the class comes from the intent's component, so a caller can open
		// whatever a tap started without knowing its class. The intent must name a component, or
		// getComponent() returns null and this throws.
		ActivityController<T> c = Robolectric.buildActivity(type == null
				? (Class<T>) Class.forName(intent.getComponent().getClassName()) : type, intent).setup();
		settle();
		return c;
	}

	/** Opens what the tap on view started; the starting screen goes to the background. */
	static <T extends Activity> ActivityController<T> tapOpen(ActivityController<?> from, View view, Class<T> type) throws Exception {
		view.performClick();
		// The started intent is read before the caller is stopped. If the click started nothing,
		// started is null and open fails.
		Intent started = next(from.get());
		// Pausing and stopping the caller gives it the same lifecycle as on a device, and back
		// later undoes this with restart().resume().
		from.pause().stop();
		return open(type, started);
	}

	/** Hands the child's result back to the screen that started it and brings that screen back. */
	static void back(ActivityController<? extends Activity> parent, Activity child) throws Exception {
		// The child's own intent is passed as the request, so Robolectric can find the request
		// code the parent used to start it. This works because tapOpen built the child from that
		// same intent. The result data is null, so the parent receives only the code.
		shadowOf(parent.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
		// Restarting and resuming runs the parent's start and resume callbacks again, which is
		// where the screens reload after a child returns.
		parent.restart().resume();
		settle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static View label(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText also matches substrings and ignores case, so the loop keeps only a
		// view whose whole text equals text. It returns the first such view, or null.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (((TextView) v).getText().toString().equals(text)) {
				return v;
			}
		}
		return null;
	}

	/** The label showing text, or the clickable view around it that a tap on it reaches. */
	static View tap(Activity a, String text) {
		View v = label(a.getWindow().getDecorView(), text);
		// Walks up to the nearest ancestor with a click listener, because rows often put the
		// listener on a container rather than on the label. The text must be on screen and some
		// ancestor must be clickable; otherwise v becomes null and the loop throws.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		return v;
	}

	static View row(Activity a, int listId, String text) {
		ListView list = (ListView) a.findViewById(listId);
		// populateItems measures and lays out the list, so that getChildAt can see rows. Only the
		// rows that layout creates are searched, and the method returns null when none of them
		// shows text.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (label(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static void waitFinished(final Activity a) throws Exception {
		// Screens finish only after their service call returns, so this waits instead of checking
		// isFinishing at once.
		waitFor(() -> a.isFinishing());
	}

	/** A call to dangan.asmx ("dangan") or customer.asmx, as the app makes it. */
	static String soap(String asmx, String method, String... keyValues) {
		// keyValues alternate between name and value; an odd count throws at keyValues[i + 1].
		// LinkedHashMap keeps the parameters in the order they were given. For example, ("dangan",
		// "GetDangAnByID", "dangAnID", "1") sends {dangAnID=1}.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		// Any name other than "dangan" goes to the customer service.
		return asmx.equals("dangan") ? CommonDao.soapRequestdangan(method, map, null) : CommonDao.soapRequestUser(method, map, null);
	}

	@Test
	public void recordHomeShowsOwnRecordAndCallsService() throws Exception {
		logInDemo();
		HomeActivity home = fromMainScreen();
		// The expected name, age and blood type come from the record service for id 1, so changes
		// to the stub data do not break this test.
		JSONObject self = new JSONObject(soap("dangan", "GetDangAnByID", "dangAnID", "1"));
		assertEquals(self.getString("Name"), text(home, R.id.tvName));
		assertEquals(self.getInt("Age") + "", text(home, R.id.tvAge));
		assertEquals(self.getString("XueXing"), text(home, R.id.tvXuexing));
		// The danganid preference holding "1" shows that the home screen loaded the demo
		// customer's own record.
		assertEquals("1", SharedPreferenceUtil.getInfoString(home, "danganid"));
		assertEquals(View.GONE, home.findViewById(R.id.rlNoLogins).getVisibility());

		String phone = new JSONObject(soap("customer", "GetPhoneService")).getString("phone");
		home.findViewById(R.id.ibCall).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The confirm dialog must show the service phone number inside its question, and tapping
		// 确定 must start a direct call to tel: plus that number.
		assertNotNull(label(dialog, "确定拨打电话" + phone + "?"));
		label(dialog, "确定").performClick();
		Intent call = next(home);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	@Test
	public void notLoggedInPanelLeadsToLogin() throws Exception {
		// logInDemo is not called here, so the record home shows its not-logged-in panel instead
		// of the record.
		HomeActivity home = fromMainScreen();
		assertEquals(View.VISIBLE, home.findViewById(R.id.rlNoLogins).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.llPersonal_file).getVisibility());
		home.findViewById(R.id.ibLaboratoryReport).performClick();
		assertEquals("请先登录或注册", ShadowToast.getTextOfLatestToast());
		// The report tile only shows the toast; a null from next means that no screen was started.
		assertNull(next(home));
		home.findViewById(R.id.tvlogin).performClick();
		assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
	}

	/** A new customer, logged in as LoginActivity leaves it: no own record yet. */
	static String newCustomer() throws Exception {
		// Builds an 11-digit number starting with 13 from the clock, for example 13000000000 +
		// 123456789 = 13123456789, so each run registers a fresh mobile number.
		String mobile = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
		soap("customer", "GetMobileCheckCode", "mobile", mobile);
		// Registration needs the check code that the previous call made the stub issue, which
		// checkCode reads back for that mobile number.
		soap("customer", "DoRegister", "userName", "新用户", "mobile", mobile, "password", "123456", "checkcode",
				server.customer.checkCode(mobile));
		JSONObject login = new JSONObject(soap("customer", "DoLogin", "mobile", mobile, "password", "123456"));
		// These are the three preferences LoginActivity leaves after a login; HasSelfDangan comes
		// from the login answer, which for a new customer reports no own record.
		String[][] prefs = { { "is_login", "0" }, { "CustomerID", login.getString("CustomerID") },
				{ "HasSelfDangan", login.getString("HasSelfDangAn") } };
		for (String[] pref : prefs) {
			SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), pref[0], pref[1]);
		}
		return login.getString("CustomerID");
	}

	@Test
	public void addFirstRecordWithPickers() throws Exception {
		String customer = newCustomer();
		ActivityController<HomeActivity> homeC = open(HomeActivity.class, homeIntent());
		HomeActivity home = homeC.get();
		// With no own record, the home screen offers the add panel instead of the record panel.
		assertEquals(View.VISIBLE, home.findViewById(R.id.rlWriter).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.llPersonal_file).getVisibility());

		AddMedicalActivity add = tapOpen(homeC, home.findViewById(R.id.ivAddMedial), AddMedicalActivity.class).get();
		// On the first record, the add screen hides these two relation choices.
		assertEquals(View.GONE, add.findViewById(R.id.tvFamily).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.tvColleague).getVisibility());
		tap(add, "本人").performClick();
		type(add, R.id.etName, "新用户");
		type(add, R.id.etHeight, "180");
		type(add, R.id.etWeight, "81");
		add.findViewById(R.id.tvWoman).performClick();
		add.findViewById(R.id.tvBType).performClick();
		add.findViewById(R.id.llBirths).performClick();
		// Accepting the picker with its preset value fills the birth date shown next.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("2015年8月3日 17:44", text(add, R.id.etBirthdate));
		add.findViewById(R.id.rlProject).performClick();
		Dialog kinds = ShadowDialog.getLatestDialog();
		// Item 2 of the category dialog is built straight from its adapter and clicked; the click
		// must also close the dialog.
		View kind = ((ListView) kinds.findViewById(R.id.lvAllCategory)).getAdapter().getView(2, null, null);
		assertEquals("心血管科", ((TextView) kind).getText().toString());
		kind.performClick();
		assertFalse(kinds.isShowing());
		assertEquals("心血管科", text(add, R.id.tvType));

		add.findViewById(R.id.butSave).performClick();
		waitFinished(add);
		// The add screen finishes with result code 50 once the service accepts the record.
		assertEquals(50, shadowOf(add).getResultCode());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject own = new JSONObject(soap("dangan", "GetDangAnSelfByID", "customerID", customer));
		assertEquals(SharedPreferenceUtil.getInfoString(add, "daidmsg"), own.getString("ID"));
		// BMI is derived from the typed height and weight: 81 / (1.80 × 1.80) = 81 / 3.24 = 25.0.
		assertEquals("新用户/本人/女/B型/心血管科/2015年8月3日 17:44/25.0", own.getString("Name") + "/"
				+ own.getString("Relation") + "/" + own.getString("Sex") + "/" + own.getString("XueXing") + "/"
				+ own.getString("JBing") + "/" + own.getString("Birthday") + "/" + own.getString("BMI"));
		// After back, the home screen must show the new record, and danganid must hold the id that
		// the add screen stored in daidmsg.
		back(homeC, add);
		assertEquals("新用户", text(home, R.id.tvName));
		assertEquals(View.VISIBLE, home.findViewById(R.id.llPersonal_file).getVisibility());
		assertEquals(own.getString("ID"), SharedPreferenceUtil.getInfoString(home, "danganid"));
	}

	@Test
	public void viewRecord() throws Exception {
		ActivityController<HomeActivity> homeC = recordHome();
		OneSelfRecordActivity view = tapOpen(homeC, homeC.get().findViewById(R.id.llPersonal_file), OneSelfRecordActivity.class).get();
		JSONObject self = new JSONObject(soap("dangan", "GetDangAnByID", "dangAnID", "1"));
		assertEquals(self.getString("Name"), text(view, R.id.tvName));
		// The demo customer's record 1 is their own record, so the relation reads 本人.
		assertEquals("本人", text(view, R.id.tvRelation));
		assertEquals(self.getString("Tel"), text(view, R.id.tvTel));
		assertEquals(self.getString("BMI"), text(view, R.id.tvBMI));
		assertEquals(self.getInt("ShenGao") + "", text(view, R.id.tvHeight));
	}

	/** 患者病历: picks the record named name and returns to the record home. */
	static CheckMedialActivity switchTo(ActivityController<HomeActivity> homeC, String name) throws Exception {
		CheckMedialActivity pick = tapOpen(homeC, homeC.get().findViewById(R.id.ivCheckMedial), CheckMedialActivity.class).get();
		row(pick, R.id.lvMyMedial, name).performClick();
		// Picking a row finishes the picker with result code 40, and back then makes the home
		// screen load the picked record. The picker is returned so callers can inspect its list.
		assertEquals(40, shadowOf(pick).getResultCode());
		back(homeC, pick);
		return pick;
	}

	@Test
	public void switchPatientRecord() throws Exception {
		ActivityController<HomeActivity> homeC = recordHome();
		CheckMedialActivity pick = switchTo(homeC, "李梅");
		// The picker must list every record the service returns for customer 1.
		assertEquals(new JSONArray(soap("dangan", "GetDangAnList", "customerID", "1")).length(),
				((ListView) pick.findViewById(R.id.lvMyMedial)).getAdapter().getCount());
		HomeActivity home = homeC.get();
		// The row picked here is the record with id "2"; after the switch, the home screen shows a
		// different set of icons than for the own record.
		assertEquals("2", SharedPreferenceUtil.getInfoString(home, "danganid"));
		assertEquals("李梅", text(home, R.id.tvName));
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_myfamily).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.ivPic).getVisibility());
	}

	@Test
	public void editRecordChecksRequiredFields() throws Exception {
		String name = "赵" + System.nanoTime();
		// Adds a family record with a unique name through the service, so the test can switch to
		// it without touching shared records. 160 cm and 64 kg give 64 / 2.56 = 25.0, which the
		// view screen shows as BMI.
		soap("dangan", "DangAnAdd", "customerID", "1", "jsonText", "{\"ID\":0,\"Name\":\"" + name
				+ "\",\"Tel\":\"13700000000\",\"Relation\":\"家人\",\"ShenGao\":\"160\",\"Weight\":\"64\"}");
		ActivityController<HomeActivity> homeC = recordHome();
		switchTo(homeC, name);
		ActivityController<OneSelfRecordActivity> viewC = tapOpen(homeC, homeC.get().findViewById(R.id.llPersonal_file),
				OneSelfRecordActivity.class);
		OneSelfRecordActivity view = viewC.get();
		assertEquals("25.0", text(view, R.id.tvBMI));
		ModifyActivity edit = tapOpen(viewC, view.findViewById(R.id.tvModify), ModifyActivity.class).get();
		assertEquals(name, text(edit, R.id.etName));
		// The first save is refused with the required-field toast, and the screen must stay open.
		edit.findViewById(R.id.butSave).performClick();
		assertEquals("姓名,电话号码,与本人关系不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		type(edit, R.id.etShengCode, "110101199001010021");
		type(edit, R.id.etWeight, "51");
		edit.findViewById(R.id.llXuexing).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvAllCategory)).getAdapter().getView(2, null, null)
				.performClick();
		edit.findViewById(R.id.butSave).performClick();
		waitFinished(edit);
		// A save the service accepts finishes the edit screen with result code 20.
		assertEquals(20, shadowOf(edit).getResultCode());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		back(viewC, edit);
		// The new weight gives 51 / 2.56 = 19.92, shown as 19.9. The relation typed through the
		// service is kept.
		assertEquals("51/19.9/AB型/家人", text(view, R.id.tvWeight) + "/" + text(view, R.id.tvBMI) + "/"
				+ text(view, R.id.tvXueXing) + "/" + text(view, R.id.tvRelation));
	}

	/**
	 * Record home tile → report list → its submit screen: empty text refused, a photo taken with
	 * the camera, the entry sent; back on the list, which shows it. Returns the list.
	 */
	static ActivityController<Activity> submitReport(int tile, final int listId, String submitLabel, int resultCode,
			final String content) throws Exception {
		ActivityController<HomeActivity> homeC = recordHome();
		// The four report kinds open different list and submit classes, so the class is taken from
		// each started intent.
		ActivityController<Activity> listC = tapOpen(homeC, homeC.get().findViewById(tile), null);
		final Activity list = listC.get();
		Activity submit = tapOpen(listC, tap(list, submitLabel), null).get();
		assertEquals(submitLabel, text(submit, R.id.tvTop));
		submit.findViewById(R.id.butPut).performClick();
		// An empty text is refused before the photo step, and the screen stays open.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		submit.findViewById(R.id.ivSelectPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
		Intent camera = next(submit);
		// Stands in for the camera: it writes a 640×480 JPEG to the file the app asked the camera
		// to fill, then delivers RESULT_OK with the same intent. The grid must then show one
		// image.
		FileOutputStream photo = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		photo.close();
		shadowOf(submit).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, ((GridView) submit.findViewById(R.id.gv_img)).getAdapter().getCount());

		type(submit, R.id.etContent, content);
		submit.findViewById(R.id.butPut).performClick();
		waitFinished(submit);
		// Each report kind finishes with its own result code, which the caller passes in.
		assertEquals(resultCode, shadowOf(submit).getResultCode());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		back(listC, submit);
		// The list reloads after back, so this waits until the new entry appears. list is final
		// because the lambda captures it.
		waitFor(() -> row(list, listId, content) != null);
		return listC;
	}

	/** Opens the list entry showing content: the detail screen's title, text and photo. */
	static LaboratoryDetailActivity openReport(ActivityController<Activity> listC, int listId, String content, String title)
			throws Exception {
		// All four report kinds open the same detail class, whose title tells them apart.
		LaboratoryDetailActivity detail = tapOpen(listC, row(listC.get(), listId, content), LaboratoryDetailActivity.class).get();
		assertEquals(title, text(detail, R.id.tvTop));
		assertEquals("留言：" + content, text(detail, R.id.tvMessage));
		assertEquals(1, ((GridView) detail.findViewById(R.id.lvMyImgs)).getAdapter().getCount());
		return detail;
	}

	/** Gives the stored report whose text is content a number of doctors' replies, as the doctors' side would. */
	@SuppressWarnings("unchecked")
	static void reply(String content, int replies) throws Exception {
		// Reaches into the stub's private labs list by reflection and appends replies directly.
		// Every stored report whose Demo text equals content gets them; content is unique, so only
		// one does. This must run before the detail screen loads its replies.
		Field labs = DanganAsmx.class.getDeclaredField("labs");
		labs.setAccessible(true);
		for (JsonObject lab : (List<JsonObject>) labs.get(server.dangan)) {
			if (!lab.get("Demo").getAsString().equals(content)) {
				continue;
			}
			for (int i = 0; i < replies; i++) {
				JsonObject reply = new JsonObject();
				reply.addProperty("DemoStr", "回复" + i);
				reply.addProperty("DoctorName", "李华");
				reply.addProperty("ReplyTime", "2025-11-10 14:00:00");
				lab.getAsJsonArray("Reply").add(reply);
			}
		}
	}

	/** On a 360×640 dp phone the detail of a report with twelve replies scrolls down to its 删除. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void labReportsByStatusAddAndDelete() throws Exception {
		String content = "血常规 " + System.nanoTime(), replied = "血常规化验单，请医生看看。";
		ActivityController<Activity> listC = submitReport(R.id.ibLaboratoryReport, R.id.lvMyReport, "提交化验单", 20, content);
		Activity list = listC.get();
		ListView rows = (ListView) list.findViewById(R.id.lvMyReport);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Every row in the list must belong to record 1, the record the home screen shows.
			assertEquals(1, ((MyLaboratoryList) rows.getAdapter().getItem(i)).DangAnID);
		}
		tap(list, "已回复").performClick();
		settle();
		// The new report has no reply, so it shows only under 未回复, while the stub's existing
		// replied report shows only under 已回复.
		assertNull(row(list, R.id.lvMyReport, content));
		assertNotNull(row(list, R.id.lvMyReport, replied));
		tap(list, "未回复").performClick();
		settle();
		assertNotNull(row(list, R.id.lvMyReport, content));
		assertNull(row(list, R.id.lvMyReport, replied));

		reply(content, 12);
		LaboratoryDetailActivity detail = openReport(listC, R.id.lvMyReport, content, "化验单详情");
		waitFor(() -> ((ListView) detail.findViewById(R.id.lvReport)).getCount() == 12);
		// Calling onStart again runs the screen's reload a second time; the count must still be
		// 12, so reloading replaces the replies instead of adding to them.
		detail.onStart();
		settle();
		assertEquals(12, ((ListView) detail.findViewById(R.id.lvReport)).getCount());
		// The grandparent of the delete button is the page ScrollView; scrolling by the height of
		// its content reaches the bottom, where shownWhole checks that the button fits on this
		// screen size.
		ScrollView page = (ScrollView) detail.findViewById(R.id.bt_del).getParent().getParent();
		page.scrollTo(0, page.getChildAt(0).getHeight());
		settle();
		shownWhole(detail.findViewById(R.id.bt_del));
		detail.findViewById(R.id.bt_del).performClick();
		waitFinished(detail);
		// Deleting finishes the detail screen with result code 55, and back then reloads a list
		// without the report.
		assertEquals(55, shadowOf(detail).getResultCode());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		back(listC, detail);
		assertNull(row(list, R.id.lvMyReport, content));
	}

	@Test
	public void prescriptions() throws Exception {
		String content = "处方 " + System.nanoTime();
		openReport(submitReport(R.id.ibPrescription, R.id.lvPrescrption, "提交处方", 50, content), R.id.lvPrescrption,
				content, "处方详情");
	}

	@Test
	public void doctorAdvice() throws Exception {
		String content = "医嘱 " + System.nanoTime();
		// Doctor's advice uses the same list id as prescriptions, but its own tile, submit label
		// and result code 60.
		openReport(submitReport(R.id.ibDoctorAdvice, R.id.lvPrescrption, "提交医嘱", 60, content), R.id.lvPrescrption,
				content, "医嘱详情");
	}

	@Test
	public void medications() throws Exception {
		String content = "用药 " + System.nanoTime();
		// Medications finish their submit screen with result code 40.
		openReport(submitReport(R.id.ibMedications, R.id.lvMyMedications, "提交用药", 40, content), R.id.lvMyMedications,
				content, "用药详情");
	}

	@Test
	public void dailyLogAddOpenAndDelete() throws Exception {
		ActivityController<HomeActivity> homeC = recordHome();
		ActivityController<MyLogActivity> logC = tapOpen(homeC, homeC.get().findViewById(R.id.ibMyLog), MyLogActivity.class);
		final MyLogActivity log = logC.get();
		// A text of only spaces counts as empty and is refused with the log toast.
		type(log, R.id.etLog, "  ");
		log.findViewById(R.id.butPut).performClick();
		assertEquals("请填写日志", ShadowToast.getTextOfLatestToast());

		final String content = "血压 120/80 " + System.nanoTime();
		type(log, R.id.etLog, content);
		log.findViewById(R.id.butPut).performClick();
		// The log screen submits in place and reloads its list; the input field must then be
		// cleared.
		waitFor(() -> row(log, R.id.lvMyLog, content) != null);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(log, R.id.etLog));

		MyLogDetailActivity detail = tapOpen(logC, row(log, R.id.lvMyLog, content), MyLogDetailActivity.class).get();
		assertEquals(content, text(detail, R.id.tvMessage));
		detail.findViewById(R.id.butDelete).performClick();
		waitFinished(detail);
		// Deleting from the detail screen finishes it with result code 60, and after back the
		// entry disappears from the list once it reloads.
		assertEquals(60, shadowOf(detail).getResultCode());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		back(logC, detail);
		waitFor(() -> row(log, R.id.lvMyLog, content) == null);
	}

	@Test
	public void recordConsults() throws Exception {
		ActivityController<HomeActivity> homeC = recordHome();
		ActivityController<MyConsultSelfActivity> listC = tapOpen(homeC, homeC.get().findViewById(R.id.ibconsult),
				MyConsultSelfActivity.class);
		MyConsultSelfActivity consults = listC.get();
		String ask = "最近血压偏高，经常头晕，需要调整用药吗？";
		// The stub's sample consult shows under the default tab, is absent under 进行中 and shows
		// again under 已解决, where it is opened.
		assertNotNull(row(consults, R.id.lvMyConsult, ask));
		tap(consults, "进行中").performClick();
		settle();
		assertNull(row(consults, R.id.lvMyConsult, ask));
		tap(consults, "已解决").performClick();
		settle();
		Intent detail = tapOpen(listC, row(consults, R.id.lvMyConsult, ask), CousultDetailActivity.class).get().getIntent();
		// The detail screen receives the consult's id as the ID extra.
		assertEquals("1", detail.getStringExtra("ID"));
	}

	@Test
	public void recordAppointments() throws Exception {
		ActivityController<HomeActivity> homeC = recordHome();
		ActivityController<MyAppointmentSelfActivity> listC = tapOpen(homeC, homeC.get().findViewById(R.id.ibAppointment),
				MyAppointmentSelfActivity.class);
		// The stub's sample appointment is found by the patient name its row shows, and its detail
		// receives id "1".
		Intent detail = tapOpen(listC, row(listC.get(), R.id.lvMyAppointment, "张明"), AppointmentDetailActivity.class).get()
				.getIntent();
		assertEquals("1", detail.getStringExtra("ID"));
	}
}
