/*
 * Robolectric tests drive the doctor screens against the test server: each builds an activity,
 * taps its views, and follows the launched intent into the next activity. Shared helpers read what
 * a ListView's adapter currently shows, scroll a list so its scroll listener pages, pick entries
 * from popups and dialogs, and build the detail screen only after its asynchronously loaded fields
 * are filled. Tests that change the demo customer's follow state end with it unfollowed again, so
 * other tests see the seeded follows.
 */
package com.example.userappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draterex.mm.R;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The doctor jobs: the famous-doctor list (paging, search, title and department filters), the
 * doctor detail (counts, reviews, follow, share, customer-service call), and the followed doctors
 * and my doctors from the left menu, each opening the detail.
 */
public class DoctorTest extends AppTest {

	/** Home → 名医专家: HomeActivity with ids "1", its list loaded. */
	static HomeActivity doctors() throws Exception {
		// setup() runs create, start and resume, so the home tile's click handler is in place
		// before the click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_doctor).performClick();
		// next(main) is the intent the tap launched, so HomeActivity gets whatever extras the home
		// screen put on it.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(main)).setup().get();
		final ListView lv = (ListView) home.findViewById(R.id.lvDoctor);
		// Waiting for the full first page of 8 rows, not just any row, keeps the helper from
		// returning while the load is still running.
		waitFor(() -> names(lv).size() == 8);
		return home;
	}

	/**
	 * The rows the list's adapter shows, each as its real row view; none while a worker thread is
	 * refilling the list under the adapter.
	 */
	static List<View> rows(ListView lv) {
		List<View> rows = new ArrayList<View>();
		ListAdapter a = lv.getAdapter();
		try {
			// Counting runs from the first row after the headers up to the footers, so only data
			// rows are collected; with no adapter yet the loop never runs and the result is empty.
			for (int i = lv.getHeaderViewsCount(); a != null && i < a.getCount() - lv.getFooterViewsCount(); i++) {
				// A null convertView makes the adapter inflate a fresh row, bound to that
				// position's data but detached from the screen.
				rows.add(a.getView(i, null, lv));
			}
		} catch (IndexOutOfBoundsException refilling) {
			// A count read before a refill can outrun the data by the time getView runs; returning
			// nothing makes a waitFor poll again instead of seeing a partial list.
			rows.clear();
		}
		return rows;
	}

	static List<String> names(ListView lv) {
		List<String> names = new ArrayList<String>();
		for (View row : rows(lv)) {
			names.add(((TextView) row.findViewById(R.id.tvName)).getText().toString());
		}
		return names;
	}

	/** Flings the list to its last row and lets it come to rest, as a user scrolling down does. */
	static void scrollToEnd(ListView lv) throws Exception {
		// Robolectric performs no real fling, so the selection jumps to the last row and 100 ms of
		// idling lets the layout pass place it.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The list's own scroll listener is then told the scroll has stopped, as at the end of a
		// real fling, so any paging it triggers at the bottom runs.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Taps the popup row showing label (title and department popups). */
	static void pick(String label) {
		// The application shadow remembers the last popup shown, which is the one the preceding
		// tap opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lvAllCategory);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			if (label.equals(row.getText().toString())) {
				// Only the first matching row is tapped; the click goes to the row view's own
				// listener, since a detached row cannot reach the list's item listener.
				row.performClick();
				return;
			}
		}
		// An absent label fails the test here rather than leaving the popup open and failing later
		// on a vaguer check.
		throw new AssertionError(label + " not in popup");
	}

	/** Collects the texts under v; taps the one that reads tap. */
	static void texts(View v, List<String> out, String tap) {
		// Buttons are TextViews too, so dialog button labels are collected and tappable; texts are
		// gathered depth first, a view before its children, and every match is tapped.
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
			if (out.get(out.size() - 1).equals(tap)) {
				v.performClick();
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out, tap);
			}
		}
	}

	/** The latest dialog's texts; taps its button labelled tap, if given. */
	static List<String> dialog(String tap) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		List<String> out = new ArrayList<String>();
		// The decor view holds the dialog's title, message and buttons; when tap is null no text
		// equals it, so nothing is tapped.
		texts(d.getWindow().getDecorView(), out, tap);
		return out;
	}

	/** DoctorDetailActivity2 once its doctor, counts and follow state have come, and a moment for the rest. */
	static DoctorDetailActivity2 detail(Intent intent) throws Exception {
		final DoctorDetailActivity2 d = Robolectric.buildActivity(DoctorDetailActivity2.class, intent).setup().get();
		// The name, the consult count and the follow icon's background arrive separately, so all
		// three are awaited before the screen is treated as loaded.
		waitFor(() -> text(d, R.id.tvName).length() > 0 && text(d, R.id.tvConsult).length() > 0
				&& d.findViewById(R.id.ivConcern).getBackground() != null);
		settle();
		return d;
	}

	static DoctorDetailActivity2 detail(int id) throws Exception {
		// The doctor ID travels as a String extra, the same form the list rows put on the intent
		// (see the "2" checked in the browse test).
		return detail(new Intent().putExtra("ID", id + ""));
	}

	@Test
	public void browsePagesToTheEndAndOpensDetail() throws Exception {
		HomeActivity home = doctors();
		ListView lv = (ListView) home.findViewById(R.id.lvDoctor);
		View first = rows(lv).get(0);
		assertEquals("张明", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
		// The first row shows the ivqian marker and a price of 80, while the third row hides the
		// marker, so both branches of the row binding are covered.
		assertEquals(View.VISIBLE, first.findViewById(R.id.ivqian).getVisibility());
		assertEquals("80", ((TextView) first.findViewById(R.id.tvPhotoMoney)).getText().toString());
		assertEquals(View.GONE, rows(lv).get(2).findViewById(R.id.ivqian).getVisibility());
		scrollToEnd(lv);
		// One scroll to the end appends the second page: 8 rows become 10.
		waitFor(() -> names(lv).size() == 10);
		assertEquals(Arrays.asList("周敏", "吴刚"), names(lv).subList(8, 10));
		scrollToEnd(lv);
		// A further scroll at the end only toasts that everything is loaded, and the row count
		// stays at 10.
		waitFor(() -> "数据已经加载完毕了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, names(lv).size());

		rows(lv).get(1).performClick();
		Intent open = next(home);
		assertEquals(DoctorDetailActivity2.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("ID"));
	}

	@Test
	public void searchChecksTheBoxThenFindsByKeyword() throws Exception {
		HomeActivity home = doctors();
		ListView lv = (ListView) home.findViewById(R.id.lvDoctor);
		// tvSouSuo opens the search frame; searching with an empty box only toasts, and tvSou with
		// an empty box closes the frame and shows tvTop again.
		home.findViewById(R.id.tvSouSuo).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.rlSearchFrameDelete).getVisibility());
		home.findViewById(R.id.ivSou).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.tvSou).performClick();
		settle();
		assertEquals(View.GONE, home.findViewById(R.id.rlSearchFrameDelete).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.tvTop).getVisibility());

		home.findViewById(R.id.tvSouSuo).performClick();
		// Spaces around the keyword are included on purpose; typing also switches tvSou's label to
		// search, which the next assert checks.
		type(home, R.id.etSearch1, " 糖尿病 ");
		settle();
		assertEquals("搜索", text(home, R.id.tvSou));
		home.findViewById(R.id.tvSou).performClick();
		waitFor(() -> names(lv).equals(Arrays.asList("张明", "黄伟")));
	}

	@Test
	public void searchAfterBrowsingToTheEndStillPages() throws Exception {
		HomeActivity home = doctors();
		ListView lv = (ListView) home.findViewById(R.id.lvDoctor);
		// Browsing to the last page first makes sure a later search starts its paging afresh: its
		// first page is 8 rows and one more scroll brings the 9th.
		scrollToEnd(lv);
		waitFor(() -> names(lv).size() == 10);
		scrollToEnd(lv);
		home.findViewById(R.id.tvSouSuo).performClick();
		type(home, R.id.etSearch1, "医院");
		home.findViewById(R.id.tvSou).performClick();
		waitFor(() -> names(lv).equals(Arrays.asList("张明", "李华", "王芳", "赵强", "陈静", "刘洋", "杨丽", "周敏")));
		settle();
		scrollToEnd(lv);
		waitFor(() -> names(lv).size() == 9);
		assertEquals("吴刚", names(lv).get(8));
	}

	@Test
	public void filtersByTitleAndByDepartment() throws Exception {
		HomeActivity home = doctors();
		ListView lv = (ListView) home.findViewById(R.id.lvDoctor);
		home.findViewById(R.id.tvSouSuo).performClick();
		type(home, R.id.etSearch1, "无此医生");
		home.findViewById(R.id.tvSou).performClick();
		// A search with no match shows tvMessage and hides the list; picking a title afterwards
		// must bring the list back with the filtered doctors.
		waitFor(() -> home.findViewById(R.id.tvMessage).isShown() && !lv.isShown());
		home.findViewById(R.id.tvNameFind).performClick();
		pick("副主任医师");
		waitFor(() -> names(lv).equals(Arrays.asList("王芳", "赵强", "周敏")) && lv.isShown());
		assertEquals("副主任医师", text(home, R.id.tvNameFind));

		// The department filter is applied after the title filter, and its popup is closed once a
		// choice is tapped.
		home.findViewById(R.id.tvSelectOffice).performClick();
		pick("失眠");
		waitFor(() -> names(lv).equals(Arrays.asList("陈静", "吴刚")));
		assertEquals("失眠", text(home, R.id.tvSelectOffice));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void detailShowsDoctorCountsAndReviews() throws Exception {
		logInDemo();
		DoctorDetailActivity2 d = detail(2);
		assertEquals("李华", text(d, R.id.tvName));
		assertEquals("￥50", text(d, R.id.tvZiXunFee));
		int zx = server.customer.askCount(2, "zx"), yy = server.customer.askCount(2, "yuyue");
		// The two counts are made to differ, so swapping tvConsult and tvOrder on the screen would
		// fail the test.
		assertNotEquals(zx, yy);
		assertEquals(zx + "", text(d, R.id.tvConsult));
		assertEquals(yy + "", text(d, R.id.tvOrder));
		ListView reviews = (ListView) d.findViewById(R.id.Listview);
		assertTrue(reviews.getAdapter().getCount() > 0);
		// Opening the detail stores the shown doctor's ID in shared preferences under "ID".
		assertEquals("2", SharedPreferenceUtil.getInfoString(d, "ID"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.tvConcern).getVisibility());
	}

	/** The picture resource that an image view of the screen shows. */
	static int picture(Activity a, int id) {
		android.graphics.drawable.Drawable d = ((android.widget.ImageView) a.findViewById(id)).getDrawable();
		// A drawable loaded straight from a resource records its id on its shadow; otherwise it
		// reads -1 and the id is taken from the bitmap the BitmapDrawable wraps.
		int fromLayout = shadowOf(d).getCreatedFromResId();
		return fromLayout != -1 ? fromLayout : shadowOf(((android.graphics.drawable.BitmapDrawable) d).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void closedServicesShowTheirClosedPictures() throws Exception {
		HomeActivity home = doctors();
		ListView lv = (ListView) home.findViewById(R.id.lvDoctor);
		rows(lv).get(1).performClick(); // 李华, every service open
		DoctorDetailActivity2 open = detail(next(home));
		rows(lv).get(2).performClick(); // 王芳, phone and video closed
		DoctorDetailActivity2 closed = detail(next(home));
		// The doctor with every service open shows the "2" pictures for phone and video; the
		// doctor with those closed shows the "1" pictures, while his picture consult stays at "2".
		assertEquals(R.drawable.btn_dianhua2, picture(open, R.id.ivPhone));
		assertEquals(R.drawable.btn_shipin2, picture(open, R.id.ivShipin));
		assertEquals(R.drawable.btn_dianhua1, picture(closed, R.id.ivPhone));
		assertEquals(R.drawable.btn_shipin1, picture(closed, R.id.ivShipin));
		assertEquals(R.drawable.btn_tuwen2, picture(closed, R.id.ivTuwen));
	}

	/** On a 360×640 dp phone every control of the detail and of its share sheet has its room. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void detailAndShareSheetFitAPhone() throws Exception {
		logInDemo();
		// Both an all-open and a partly closed doctor are checked, since the service pictures
		// differ between them.
		for (int id : new int[] { 2, 3 }) { // 李华, 王芳
			DoctorDetailActivity2 d = detail(id);
			for (int control : new int[] { R.id.ivBack1, R.id.llConcern, R.id.tvConcern, R.id.llShare, R.id.PicConsult,
					R.id.Voice, R.id.Video, R.id.Phone, R.id.Order, R.id.Service, R.id.show_more }) {
				shownWhole(d.findViewById(control));
			}
			// The share sheet opens as a dialog, and its five platform icons must also fit on the
			// small screen.
			d.findViewById(R.id.llShare).performClick();
			settle();
			for (int platform : new int[] { R.id.iv_weibo, R.id.iv_weixin, R.id.iv_weixinCircle, R.id.iv_qqSpace, R.id.iv_qq }) {
				shownWhole(ShadowDialog.getLatestDialog().findViewById(platform));
			}
		}
	}

	@Test
	public void followThenUnfollow() throws Exception {
		logInDemo();
		// Precondition: the demo customer (ID 1) does not yet follow doctor 9.
		assertFalse(server.customer.isFollowing(1, 9));
		DoctorDetailActivity2 d = detail(9);
		assertEquals("关注", text(d, R.id.tvConcern));
		d.findViewById(R.id.tvConcern).performClick();
		waitFor(() -> "取消".equals(text(d, R.id.tvConcern)));
		assertTrue(server.customer.isFollowing(1, 9));

		// A freshly built detail reads the follow state back from the server, proving the first
		// tap was stored there.
		DoctorDetailActivity2 again = detail(9);
		assertEquals("取消", text(again, R.id.tvConcern));
		again.findViewById(R.id.tvConcern).performClick();
		waitFor(() -> "关注".equals(text(again, R.id.tvConcern)));
		assertFalse(server.customer.isFollowing(1, 9));
		// A quick follow then unfollow must leave the server unfollowed, so the second request
		// must not be lost or reordered.
		again.findViewById(R.id.tvConcern).performClick();
		waitFor(() -> "取消".equals(text(again, R.id.tvConcern)));
		again.findViewById(R.id.tvConcern).performClick();
		waitFor(() -> "关注".equals(text(again, R.id.tvConcern)));
		assertFalse(server.customer.isFollowing(1, 9));
	}

	@Test
	public void shareReportsTheResult() throws Exception {
		// Sharing works without logging in; the QQ icon's result is reported as a toast.
		DoctorDetailActivity2 d = detail(5);
		d.findViewById(R.id.llShare).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_qq).performClick();
		settle();
		assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callCustomerServiceAfterConfirming() throws Exception {
		// A guest tapping customer service only gets the non-member dialog, with no call offered.
		DoctorDetailActivity2 guest = detail(5);
		guest.findViewById(R.id.Service).performClick();
		assertTrue(dialog(null).contains("您好，您还不是安和会员，注册登陆后享受更多服务！"));

		logInDemo();
		DoctorDetailActivity2 d = detail(5);
		// The phone number comes from the server's seed data, so the dialog and the call intent
		// are checked against what the service supplies.
		String phone = server.seed.get("phone").getAsString();
		d.findViewById(R.id.Service).performClick();
		// Tapping the dialog's confirm button launches an ACTION_CALL intent with a tel: URI for
		// that number.
		assertTrue(dialog("确定").contains("确定拨打电话" + phone + "?"));
		Intent call = next(d);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	/** Follows or unfollows doctor 10 for the demo customer through the service. */
	static void follow10(String method) {
		// method is the service operation, AttentionAdd or AttentionCancel; customer 1 is the demo
		// customer and doctor 10 is the extra followed doctor.
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("customerID", "1");
		p.put("doctorID", "10");
		CommonDao.soapRequestUser(method, p, null);
	}

	@Test
	public void followedDoctorsListSearchAndOpen() throws Exception {
		logInDemo();
		// Following doctor 10 up front gives the list a second entry to search among; the finally
		// block cancels it so the seeded follows stay unchanged.
		follow10("AttentionAdd");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.llMyAttention).performClick();
			MyAttentionActivity a = Robolectric.buildActivity(MyAttentionActivity.class, next(main)).setup().get();
			ListView lv = (ListView) a.findViewById(R.id.lvMyDoctor);
			waitFor(() -> names(lv).containsAll(Arrays.asList("李华", "吴刚")));
			a.findViewById(R.id.butsousuo).performClick();
			// Searching with an empty name only toasts.
			assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
			type(a, R.id.etSearchs, "吴刚");
			a.findViewById(R.id.butsousuo).performClick();
			waitFor(() -> names(lv).equals(Arrays.asList("吴刚")));
			// In this list the detail is opened through the row's button1, not by tapping the row.
			rows(lv).get(0).findViewById(R.id.button1).performClick();
			Intent open = next(a);
			assertEquals(DoctorDetailActivity2.class.getName(), open.getComponent().getClassName());
			assertEquals("吴刚", text(detail(open), R.id.tvName));
		} finally {
			follow10("AttentionCancel");
		}
	}

	@Test
	public void myDoctorsListSearchAndOpen() throws Exception {
		logInDemo();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// My doctors are opened from butMyDoctor on the home screen; here a tap on the row itself
		// opens the detail with ID "3".
		main.findViewById(R.id.butMyDoctor).performClick();
		MyDoctorActivity a = Robolectric.buildActivity(MyDoctorActivity.class, next(main)).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvMyDoctor);
		waitFor(() -> names(lv).containsAll(Arrays.asList("张明", "李华", "王芳")));
		a.findViewById(R.id.butsousuo).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.etSearchs, "王芳");
		a.findViewById(R.id.butsousuo).performClick();
		waitFor(() -> names(lv).equals(Arrays.asList("王芳")));
		rows(lv).get(0).performClick();
		Intent open = next(a);
		assertEquals("3", open.getStringExtra("ID"));
		assertEquals("王芳", text(detail(open), R.id.tvName));
	}
}
