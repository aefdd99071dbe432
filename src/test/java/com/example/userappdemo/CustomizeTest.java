/*
 * Walks the private-doctor customisation chains from the hub screen and checks each finished order
 * against the last one the stub server stored. hub() logs in and builds the home screen, intro()
 * opens a hub tile and checks its web page, choose() and doctors() step through the pickers while
 * checking each refusal toast, and submit() sends the order form. Every step builds the next
 * screen from the intent the previous one queued, through start(), which asserts the target class.
 * Rows are tapped only after they are scrolled on screen, because a ListView holds child views for
 * visible rows only.
 */
package com.example.userappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterex.mm.R;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The private-doctor customisation jobs (家庭私人医生): the four order chains with their checks,
 * the high-end escort, and my customisations.
 */
public class CustomizeTest extends AppTest {

	/** The logged-in demo customer's home screen with its left menu; hasSelfDangan "1": own record. */
	static MainActivity home(String hasSelfDangan) {
		// logInDemo() writes HasSelfDangan as 1, so this override has to come after it.
		logInDemo();
		SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "HasSelfDangan", hasSelfDangan);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Home → left menu 医生团队 → the hub PrivateDoctorActivity. */
	static PrivateDoctorActivity hub(String hasSelfDangan) {
		MainActivity main = home(hasSelfDangan);
		main.findViewById(R.id.butPrivateDoctor).performClick();
		return start(main, PrivateDoctorActivity.class);
	}

	/** Builds the screen that from has just started, checking its type. */
	static <T extends Activity> T start(Activity from, Class<T> type) {
		Intent intent = next(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens a tile of the hub and checks that its intro page comes from the service host. */
	static <T extends Activity> T intro(int tile, Class<T> type, int id) throws Exception {
		PrivateDoctorActivity hub = hub("1");
		hub.findViewById(tile).performClick();
		T intro = start(hub, type);
		// The intro WebView must load the detail page for this tile's id from the stub server's
		// host, which shows that the host property set at class start reaches the screen.
		assertEquals("http://" + server.host() + "/Html/DingZhiDetail.aspx?ID=" + id,
				shadowOf((android.webkit.WebView) intro.findViewById(R.id.webview)).getLastLoadedUrl());
		return intro;
	}

	/** Waits until the list holds at least n rows (headers not counted). */
	static void rows(final ListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getAdapter() includes header rows in its count when a list has headers, so they
				// are subtracted here.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() >= n;
			}
		});
	}

	/** Scrolls row into view and taps the view id in it. */
	static void tap(ListView list, int row, int id) throws Exception {
		// Positions count headers, and getChildAt indexes only visible children, so the row is
		// selected into view, the layout settles, and the child sits at position minus the first
		// visible position; for example, with one header, row 4 is position 5, and with first
		// visible 2 that is child 3.
		int position = row + list.getHeaderViewsCount();
		list.setSelection(position);
		settle();
		list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id).performClick();
	}

	static void click(Activity a, int id, String toast) {
		a.findViewById(id).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The customise screen: next without a person, then without a package, then both picked. */
	static <T extends Activity> T choose(Activity intro, Class<? extends Activity> type, int[] people, int rowType,
			Class<T> next) throws Exception {
		// The checks come in order: pressing next with nothing picked must ask for a person, and
		// with people picked it must ask for a package; the last package row is the one chosen.
		intro.findViewById(R.id.butCustomize).performClick();
		Activity pick = start(intro, type);
		ListView persons = (ListView) pick.findViewById(R.id.lvMyCustormize);
		ListView packs = (ListView) pick.findViewById(R.id.lvCombo);
		rows(persons, 2);
		rows(packs, 1);
		click(pick, R.id.butNext, "请选择定制人");
		for (int row : people) {
			tap(persons, row, rowType);
		}
		click(pick, R.id.butNext, "请选择定制套餐");
		tap(packs, packs.getCount() - 1, R.id.rb_light);
		pick.findViewById(R.id.butNext).performClick();
		return start(pick, next);
	}

	/** Doctor list: next without a doctor, then the given rows ticked. */
	static <T extends Activity> T doctors(Activity list, int[] rows, int rowType, Class<T> next) throws Exception {
		ListView doctors = (ListView) list.findViewById(R.id.lvMyDoctorList);
		rows(doctors, 2);
		click(list, R.id.butNext, "请选择您要定制的医生");
		for (int row : rows) {
			tap(doctors, row, rowType);
		}
		list.findViewById(R.id.butNext).performClick();
		return start(list, next);
	}

	/** Order form: send without a remark, then with one; the app closes its screens and ends. */
	static JsonObject submit(Activity form, String remark) throws Exception {
		click(form, R.id.butPut, "请输入定制内容");
		((TextView) form.findViewById(R.id.etContent)).setText(remark);
		form.findViewById(R.id.butPut).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "提交定制成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// On success the app kills its own process; ShadowProcess records the kill without ending
		// the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// lastOrder() is the order the stub stored most recently, and its Remark must be the text
		// that was typed.
		JsonObject order = server.customer.lastOrder();
		assertEquals(remark, order.get("Remark").getAsString());
		return order;
	}

	@Test
	public void privateDoctorWithPhoto() throws Exception {
		DoctorCustomizeActivity intro = intro(R.id.rlPrivateDoctor, DoctorCustomizeActivity.class, 1);
		PrivateDoctorListActivity list = choose(intro, MyCustomizeActivity.class, new int[] { 0 }, R.id.rb_light,
				PrivateDoctorListActivity.class);
		PrivateCustomerActivity form = doctors(list, new int[] { 1 }, R.id.rb_light, PrivateCustomerActivity.class);
		// The form joins the picked person, doctor and package into its three labels.
		assertEquals("张三 李华 一年套餐", text(form, R.id.tvName) + " " + text(form, R.id.tvDoctor) + " " + text(form, R.id.tvCombo));

		form.findViewById(R.id.ivSelectPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
		Intent camera = next(form);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo is written as a 400×300 JPEG at the screen's EXTRA_OUTPUT path, and the result
		// carries no data, as a camera returns; the grid must then hold one image.
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(photo.getPath());
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, ((GridView) form.findViewById(R.id.gv_img)).getAdapter().getCount());

		JsonObject order = submit(form, "每月随访一次");
		// DingZhiID matches the tile's intro id, and the record, doctor and package ids follow
		// from the rows picked above.
		assertEquals("1 1 2 2", order.get("DingZhiID") + " " + order.get("DangAnIDs").getAsString() + " "
				+ order.get("DoctorIDs").getAsString() + " " + order.get("PackageID"));
		assertEquals(1, order.getAsJsonArray("Imgs").size());
		// Submitting must close all three screens of the chain.
		assertTrue(intro.isFinishing() && list.isFinishing() && form.isFinishing());
	}

	@Test
	public void doctorListPagesToTheEnd() throws Exception {
		DoctorCustomizeActivity intro = intro(R.id.rlPrivateDoctor, DoctorCustomizeActivity.class, 1);
		PrivateDoctorListActivity screen = choose(intro, MyCustomizeActivity.class, new int[] { 0 }, R.id.rb_light,
				PrivateDoctorListActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.lvMyDoctorList);
		rows(list, 6);
		int first = list.getCount();
		// The list's scroll listener is read from ListView's private field so the test can fire
		// the idle state itself after scrolling to the bottom.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		list.setSelection(list.getCount() - 1);
		settle();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		// The first idle at the end loads one more page, two rows with this seed data; the reset
		// clears older toasts so the wait below sees a new one.
		assertEquals(first + 2, list.getCount());
		ShadowToast.reset();
		list.setSelection(list.getCount() - 1);
		settle();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "数据已经加载完毕了".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The second idle finds no further data, shows the end-of-data toast and adds no rows.
		assertEquals(first + 2, list.getCount());
	}

	@Test
	public void familyForSeveralPersons() throws Exception {
		FamilyPrivateActivity intro = intro(R.id.rlFamilyPrivate, FamilyPrivateActivity.class, 3);
		FamilyDoctorListActivity list = choose(intro, FamilyCustomizeActivity.class, new int[] { 0, 1 }, R.id.cb_more,
				FamilyDoctorListActivity.class);
		FamilyCustomerActivity form = doctors(list, new int[] { 0 }, R.id.rb_light, FamilyCustomerActivity.class);
		// The two ticked people are joined by a comma and a space.
		assertEquals("张三, 李梅", text(form, R.id.tvName));
		// a picture from a document provider, which gives no file path, is passed over
		Uri document = Uri.parse("content://documents.test/document/image%3A7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
		cursor.setResults(new Object[][] { { "photo.jpg" } });
		shadowOf(form.getContentResolver()).setCursor(document, cursor);
		form.findViewById(R.id.ivSelectPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
		// The chooser result gives a document URI whose cursor has only a display name, and the
		// order must still go through.
		shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent().setData(document));
		JsonObject order = submit(form, "全家体检");
		assertEquals("3 1, 2 张明", order.get("DingZhiID") + " " + order.get("DangAnIDs").getAsString() + " "
				+ order.get("DoctorName").getAsString());
	}

	@Test
	public void company() throws Exception {
		CompanyPrivateActivity intro = intro(R.id.rlCompanyPrivate, CompanyPrivateActivity.class, 2);
		CompanyDoctorListActivity list = choose(intro, CompanyCustomizeActivity.class, new int[] { 1 }, R.id.cb_more,
				CompanyDoctorListActivity.class);
		CompanyCustomerActivity form = doctors(list, new int[] { 1 }, R.id.rb_light, CompanyCustomerActivity.class);
		JsonObject order = submit(form, "员工年度体检");
		assertEquals("2 2 6", order.get("DingZhiID") + " " + order.get("DangAnIDs").getAsString() + " "
				+ order.get("DoctorIDs").getAsString());
	}

	@Test
	public void expertConsultWithSeveralDoctors() throws Exception {
		ExpertConsultActivity intro = intro(R.id.rlExpertConsult, ExpertConsultActivity.class, 4);
		ExpertCustomizeListActivity list = choose(intro, ExpertCustomizeActivity.class, new int[] { 0 }, R.id.rb_light,
				ExpertCustomizeListActivity.class);
		// Expert doctors are picked with rb_box, a multi-choice box, so both ticked doctors appear
		// on the form.
		SubExpertConsultActivity form = doctors(list, new int[] { 0, 1 }, R.id.rb_box, SubExpertConsultActivity.class);
		assertEquals("李华, 杨丽", text(form, R.id.tvDoctor));
		JsonObject order = submit(form, "联合会诊");
		assertEquals("4 1 2, 7", order.get("DingZhiID") + " " + order.get("DangAnIDs").getAsString() + " "
				+ order.get("DoctorIDs").getAsString());
	}

	@Test
	public void expertTicksStayWithTheirDoctorsWhenRowsAreReused() throws Exception {
		// package 2 offers more doctors than the expert package; one row fills the list
		ExpertCustomizeListActivity screen = Robolectric.buildActivity(ExpertCustomizeListActivity.class,
				new Intent().putExtra("nameage", "2")).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lvMyDoctorList);
		rows(list, 6);
		// Row views are reused as the list scrolls, so box() brings each row on screen before
		// reading its box, and only row 0 may be ticked.
		tap(list, 0, R.id.rb_box);
		for (int row = 1; row < 6; row++) {
			assertFalse("row " + row, box(list, row).isChecked());
		}
		assertTrue(box(list, 0).isChecked());
		// an unticked doctor is left out of the order
		tap(list, 0, R.id.rb_box);
		tap(list, 1, R.id.rb_box);
		screen.findViewById(R.id.butNext).performClick();
		// After row 0 is unticked and row 1 ticked, idlist holds a single id, so it has no comma.
		assertFalse(next(screen).getStringExtra("idlist").contains(","));
	}

	static CheckBox box(ListView list, int row) throws Exception {
		// Adds a fixed single header row, unlike tap(), which asks the list for its header count.
		list.setSelection(row + 1);
		settle();
		return (CheckBox) list.getChildAt(row + 1 - list.getFirstVisiblePosition()).findViewById(R.id.rb_box);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void untickedPersonIsLeftOutOfTheOrder() throws Exception {
		Object[][] chains = { { R.id.rlFamilyPrivate, FamilyPrivateActivity.class, 3, FamilyCustomizeActivity.class },
				{ R.id.rlCompanyPrivate, CompanyPrivateActivity.class, 2, CompanyCustomizeActivity.class } };
		for (Object[] chain : chains) {
			Activity intro = intro((Integer) chain[0], (Class<? extends Activity>) chain[1], (Integer) chain[2]);
			intro.findViewById(R.id.butCustomize).performClick();
			Activity pick = start(intro, (Class<? extends Activity>) chain[3]);
			ListView persons = (ListView) pick.findViewById(R.id.lvMyCustormize);
			ListView packs = (ListView) pick.findViewById(R.id.lvCombo);
			rows(persons, 2);
			rows(packs, 1);
			// Row 0 is ticked and unticked, row 1 is ticked, then row 0 is ticked and unticked
			// again; only row 1 may remain, so both extras list just its record and name.
			tap(persons, 0, R.id.cb_more);
			tap(persons, 0, R.id.cb_more);
			tap(persons, 1, R.id.cb_more);
			tap(persons, 0, R.id.cb_more);
			tap(persons, 0, R.id.cb_more);
			tap(packs, 0, R.id.rb_light);
			pick.findViewById(R.id.butNext).performClick();
			Intent list = next(pick);
			assertEquals("[2] [李梅]", list.getStringExtra("danglist") + " " + list.getStringExtra("namelist"));
		}
	}

	@Test
	public void escort() throws Exception {
		HighPointChaperoneActivity escort = intro(R.id.rlHighPointChaperone, HighPointChaperoneActivity.class, 5);
		((TextView) escort.findViewById(R.id.etHitname)).setText("术后陪护两周");
		escort.findViewById(R.id.butCustomize).performClick();
		// The escort has no chain: its button sends the typed remark, and the screen finishes once
		// the service answers.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return escort.isFinishing();
			}
		});
		assertEquals("提交成功，客服将尽快与您联系", ShadowToast.getTextOfLatestToast());
		JsonObject order = server.customer.lastOrder();
		assertEquals("5 术后陪护两周", order.get("DingZhiID") + " " + order.get("Remark").getAsString());
	}

	@Test
	public void withoutOwnRecordTheHubAsksForOne() throws Exception {
		// Without an own record, the tile starts no screen and shows a dialog instead; confirming
		// it opens AddMedicalActivity.
		PrivateDoctorActivity hub = hub("0");
		hub.findViewById(R.id.rlPrivateDoctor).performClick();
		assertEquals(null, next(hub));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		confirm(dialog).performClick();
		Intent add = next(hub);
		assertEquals(AddMedicalActivity.class.getName(), add.getComponent().getClassName());
		SharedPreferenceUtil.putInfoString(hub, "HasSelfDangan", "1");
		// Once the prefs show a record and the add screen's result is delivered, the same tile
		// must open the doctor intro.
		shadowOf(hub).receiveResult(add, 50, null);
		hub.findViewById(R.id.rlPrivateDoctor).performClick();
		assertEquals(DoctorCustomizeActivity.class.getName(), next(hub).getComponent().getClassName());
	}

	private static View confirm(View v) {
		// Returns the first Button labelled 确定 in depth-first order, or null if there is none.
		if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = confirm(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void myCustomisations() throws Exception {
		MainActivity main = home("1");
		java.util.LinkedHashMap<String, String> escort = new java.util.LinkedHashMap<String, String>();
		escort.put("customerID", "1");
		escort.put("remark", "陪护");
		for (int i = 0; i < 8; i++) { // new orders (status 0), so that all orders fill more than the screen
			CommonDao.soapRequestUser("SubmitDingZhiEscort", escort, main);
		}
		main.findViewById(R.id.llMyMakeOrder).performClick();
		MyMakeOrderActivity orders = start(main, MyMakeOrderActivity.class);
		final ListView list = (ListView) orders.findViewById(R.id.lvMyMakeOrder);
		rows(list, 9);
		// Row 0 must show the start time of the order stored last.
		String made = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvOrderDate)).getText().toString();
		assertEquals(server.customer.lastOrder().get("StartTime").getAsString(), made);
		orders.findViewById(R.id.rlFinish).performClick();
		list.scrollListBy(list.getHeight()); // scrolled before the tab's (no) orders arrive
		settle();
		// After the finished tab is opened and the list scrolled, the list must end up empty.
		assertEquals(0, list.getAdapter().getCount());
		orders.findViewById(R.id.rlZhong).performClick();
		settle();
		// The in-service tab holds a single seeded order, and its detail shows the package, doctor
		// and status.
		rows(list, 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("2025-11-20 09:00:00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvOrderDate)).getText().toString());
		print(orders);
		tap(list, 0, R.id.ivDetail);
		final MakeOrderDetailActivity detail = start(orders, MakeOrderDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.tvCombo).length() > 0;
			}
		});
		print(detail);
		assertEquals("私人医生 一年套餐 张明 服务中", text(detail, R.id.tvOrderName) + " " + text(detail, R.id.tvCombo) + " "
				+ text(detail, R.id.tvDoctorName) + " " + text(detail, R.id.tvStatus));
		GridView images = (GridView) detail.findViewById(R.id.lvMyOrder);
		settle();
		// The first image cell opens the full-screen viewer, which must have exactly one page.
		images.getChildAt(0).performClick();
		Intent image = next(detail);
		assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
		ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, image).setup().get();
		assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager1)).getAdapter().getCount());
	}
}
