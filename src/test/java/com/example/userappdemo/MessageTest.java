/*
 * Robolectric tests cover the message centre, contact with customer service and the web pages
 * reached from home and settings. Helpers read the MessageServer items behind the centre's list
 * and turn them into "Types/ID" keys, the same form feedKeys builds from the service's JSON, so a
 * test can compare what the screen shows with what the service holds. feed calls the service
 * directly for the demo customer, letting tests confirm that an action changed, or left unchanged,
 * the server's messages. Tests that add messages delete them again in a finally block.
 */
package com.example.userappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draterex.mm.R;
import com.example.userappdemo.bean.MessageServer;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.view.SwipeLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Message and web jobs: the message centre (right menu) with its filter, paging, swipe-delete and
 * detail screens, contact customer service, the banner pages, the forum, the shop and the terms.
 */
public class MessageTest extends AppTest {

	/**
	 * Indexed by a message's Types value 0 to 3; each entry is a detail activity's simple class
	 * name.
	 */
	static final String[] DETAIL = { "ContactDetailActivity", "CousultDetailActivity", "PhoneDetailActivity",
			"AppointmentDetailActivity" };

	/** Home with the right menu opened, its first page of messages loaded. */
	static ListView messageCentre(MainActivity main) throws Exception {
		// The right menu holds the message centre; the helper waits for the first loaded page,
		// then settles pending work.
		main.findViewById(R.id.ivRightMenu).performClick();
		final ListView lv = (ListView) main.findViewById(R.id.lvMyMessages);
		waitFor(() -> items(lv).size() > 0);
		settle();
		return lv;
	}

	/** The messages the list shows, in order. */
	static List<MessageServer> items(ListView lv) {
		List<MessageServer> out = new ArrayList<MessageServer>();
		ListAdapter a = lv.getAdapter();
		// Header and footer rows are skipped, and each data row's item is the MessageServer it
		// shows.
		for (int i = lv.getHeaderViewsCount(); a != null && i < a.getCount() - lv.getFooterViewsCount(); i++) {
			out.add((MessageServer) a.getItem(i));
		}
		return out;
	}

	static List<String> keys(List<MessageServer> items) {
		List<String> out = new ArrayList<String>();
		for (MessageServer m : items) {
			// Type and ID together form the key, in the same form feedKeys builds, so lists and
			// feed compare directly.
			out.add(m.Types + "/" + m.ID);
		}
		return out;
	}

	/** Opens the filter popup and taps the choice showing label. */
	static void filter(MainActivity main, String label) throws Exception {
		// btnHealthLog opens the filter popup; after the choice its label must read the chosen
		// label and the popup must be closed.
		main.findViewById(R.id.btnHealthLog).performClick();
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView choices = (ListView) popup.getContentView().findViewById(R.id.lvAllCategory);
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			View row = choices.getAdapter().getView(i, null, choices);
			if (((TextView) row).getText().toString().equals(label)) {
				row.performClick();
			}
		}
		settle();
		assertEquals(label, ((TextView) main.findViewById(R.id.btnHealthLog)).getText().toString());
		assertFalse(popup.isShowing());
	}

	/** The demo customer's message-centre feed as the service answers it. */
	static JSONArray feed() throws Exception {
		// A LinkedHashMap keeps the parameters in the order given; a page size of 100 fetches the
		// seeded feed in one page, so its length is the total count.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("customerID", "1");
		map.put("state", "2");
		map.put("month", "0");
		map.put("pageIndex", "1");
		map.put("pageSize", "100");
		return new JSONArray(CommonDao.soapRequestUser("MessageServer", map, RuntimeEnvironment.getApplication()));
	}

	static List<String> feedKeys() throws Exception {
		JSONArray feed = feed();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < feed.length(); i++) {
			out.add(feed.getJSONObject(i).getInt("Types") + "/" + feed.getJSONObject(i).getInt("ID"));
		}
		return out;
	}

	/** The demo customer's question to customer service, sent straight to the service. */
	static void ask(String content) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("content", content);
		map.put("customerID", "1");
		// Any reply without a quoted "0" fails here at once, rather than later as a wrong page
		// count.
		assertTrue(CommonDao.soapRequestUser("CustomerService", map, RuntimeEnvironment.getApplication()).contains("\"0\""));
	}

	static String url(Activity a) {
		// The shadow records the last URL loaded into the screen's webview.
		return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void messageCentreOpensEachRowByItsType() throws Exception {
		logInDemo();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = messageCentre(main);
		List<MessageServer> items = items(lv);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < items.size(); i++) {
			// Row views are built for every item before any click; item i sits at adapter position
			// i plus the header count.
			rows.add(lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv));
		}
		List<Integer> types = new ArrayList<Integer>();
		for (int i = 0; i < items.size(); i++) {
			View row = rows.get(i);
			assertEquals(items.get(i).Title, ((TextView) row.findViewById(R.id.tvName)).getText().toString());
			// Tapping the row's rl_right_item launches the detail activity that DETAIL names for
			// its type, with the message ID as a String extra.
			row.findViewById(R.id.rl_right_item).performClick();
			Intent open = next(main);
			assertEquals(DETAIL[items.get(i).Types], open.getComponent().getClassName().replace("com.example.userappdemo.", ""));
			assertEquals(items.get(i).ID + "", open.getStringExtra("ID"));
			types.add(items.get(i).Types);
		}
		// The seeded feed must hold every one of the four types, so each detail route is
		// exercised.
		for (int t = 0; t < 4; t++) {
			assertTrue("no item of type " + t, types.contains(t));
		}
		assertTrue(keys(items).contains("1/1"));
	}

	@Test
	public void filterShowsUnreadOrReadAndDeleteReadOnlyHidesThem() throws Exception {
		logInDemo();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = messageCentre(main);
		List<MessageServer> unread = new ArrayList<MessageServer>(), read = new ArrayList<MessageServer>();
		// NoReadNum 1 marks a message unread; both groups must be non-empty for the filter checks
		// to mean anything.
		for (MessageServer m : items(lv)) {
			(m.NoReadNum == 1 ? unread : read).add(m);
		}
		assertFalse(unread.isEmpty());
		assertFalse(read.isEmpty());
		int served = feed().length();
		filter(main, "显示未读");
		assertEquals(keys(unread), keys(items(lv)));
		filter(main, "显示已读");
		assertEquals(keys(read), keys(items(lv)));
		// Deleting read messages only hides them: the service still serves the same number of
		// messages.
		filter(main, "删除已读");
		assertEquals(keys(unread), keys(items(lv)));
		assertEquals(served, feed().length());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		List<String> seeded = feedKeys();
		// Questions are added until the feed has 17 messages, more than two pages of 8; with 5
		// seeded, i runs 5 to 16 and 12 questions are sent.
		for (int i = feed().length(); i <= 16; i++) {
			ask("分页测试 " + i);
		}
		try {
			logInDemo();
			ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
			final ListView lv = messageCentre(c.get());
			assertEquals(8, items(lv).size());
			scrollToTheEnd(lv);
			waitFor(() -> items(lv).size() > 8);
			List<String> keys = keys(items(lv));
			assertEquals(16, keys.size());
			// The second page must start with a message the first page did not hold.
			assertFalse(keys.subList(0, 8).contains(keys.get(8)));
			// the third page, from the new end
			scrollToTheEnd(lv);
			waitFor(() -> items(lv).size() > 16);
			// back on the screen, the list reloads and paging starts over at the second page
			c.pause().resume();
			waitFor(() -> items(lv).size() == 8);
			scrollToTheEnd(lv);
			waitFor(() -> items(lv).size() > 8);
			assertEquals(keys, keys(items(lv)));
		} finally {
			for (String key : feedKeys()) {
				// Questions appear in the feed with type 0; substring(2) drops the "0/" prefix to
				// give the message ID for MessageDel.
				if (!seeded.contains(key) && key.startsWith("0/")) {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("msgID", key.substring(2));
					map.put("customerID", "1");
					CommonDao.soapRequestUser("MessageDel", map, RuntimeEnvironment.getApplication());
				}
			}
		}
	}

	/**
	 * Same scroll as the doctor tests but without settling, since each caller waits for its own
	 * result.
	 */
	static void scrollToTheEnd(ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void swipeDeletesTheMessageShownInTheFilteredList() throws Exception {
		logInDemo();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = messageCentre(main);
		filter(main, "显示已读");
		// The oldest read message: in the whole list, unread ones come before it.
		List<MessageServer> read = items(lv);
		// The last read item is the oldest read message, so in the unfiltered list unread ones
		// come before it.
		MessageServer gone = read.get(read.size() - 1);
		List<String> served = feedKeys();
		assertTrue(served.contains(gone.Types + "/" + gone.ID));
		// Selecting position read.size() brings the last read row into view as the list's last
		// child.
		lv.setSelection(read.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		SwipeLayout row = (SwipeLayout) lv.getChildAt(lv.getChildCount() - 1);
		assertEquals(gone.Descr, ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
		View delete = row.findViewById(R.id.delete);
		// Before the swipe the delete button lies past the row's right edge, off screen.
		assertTrue(delete.getLeft() >= row.getWidth());
		long t = SystemClock.uptimeMillis();
		// The drag starts 20 px inside the right edge and moves left 30 px every 10 ms over ten
		// moves, lifting 300 px to the left, as a real swipe does.
		float x = row.getWidth() - 20, y = row.getHeight() / 2f;
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 1; k <= 10; k++) {
			row.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x - k * 30, y, 0));
		}
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 300, y, 0));
		// The row's own settle animation runs through computeScroll, so each 20 ms step is
		// followed by a call to it; 30 steps allow 600 ms.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			row.computeScroll();
		}
		// Fully open means the delete button's right edge meets the row's right edge.
		assertEquals(row.getWidth() - delete.getWidth(), delete.getLeft());
		delete.performClick();
		waitFor(() -> "删除消息成功!".equals(ShadowToast.getTextOfLatestToast()));
		served.remove(gone.Types + "/" + gone.ID);
		// The server feed must lose exactly the swiped message and nothing else.
		assertEquals(served, feedKeys());
		assertFalse(keys(items(lv)).contains(gone.Types + "/" + gone.ID));
		// the reload reaches the list, unfiltered, and the filter no longer holds the deleted one
		waitFor(() -> items(lv).stream().anyMatch(m -> m.NoReadNum == 1));
		filter(main, "显示已读");
		assertFalse(keys(items(lv)).contains(gone.Types + "/" + gone.ID));
	}

	@Test
	public void contactServiceSendsChecksShowsRepliesAndDeletes() throws Exception {
		logInDemo();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llMyMessage).performClick();
		Intent open = next(main);
		assertEquals(ContactServiceActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<ContactServiceActivity> controller = Robolectric.buildActivity(ContactServiceActivity.class, open).setup();
		final ContactServiceActivity cs = controller.get();
		final ListView list = (ListView) cs.findViewById(R.id.lvMyContact);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		final int before = list.getAdapter().getCount();

		// The user taps into the box (Robolectric reports the focus only when told).
		cs.findViewById(R.id.etLog111).requestFocus();
		shadowOf(cs).setCurrentFocus(cs.findViewById(R.id.etLog111));
		cs.findViewById(R.id.butPut).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		settle();
		// An empty question toasts and adds no row to the list.
		assertEquals(before, list.getAdapter().getCount());

		// The nanoTime suffix makes this question unique, so its row and the final feed check
		// can't match a leftover from another run.
		final String mine = "发票怎么开？" + System.nanoTime();
		((TextView) cs.findViewById(R.id.etLog111)).setText(mine);
		cs.findViewById(R.id.butPut).performClick();
		waitFor(() -> list.getAdapter().getCount() == before + 1);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// A successful submit also clears the input box.
		assertEquals("", ((TextView) cs.findViewById(R.id.etLog111)).getText().toString());

		View seedRow = null, myRow = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String ask = ((TextView) row.findViewById(R.id.tvAsk)).getText().toString();
			// Each row's tvAsk is compared against both questions; the last matching row is kept
			// for each.
			seedRow = ask.equals("私人医生套餐可以开发票吗？") ? row : seedRow;
			myRow = ask.equals(mine) ? row : myRow;
		}
		assertEquals("可以，服务开始后联系客服开具发票。", ((TextView) seedRow.findViewById(R.id.tvAnswer)).getText().toString());
		// The seeded question's ivPic opens its detail with ID "1", and the detail shows its
		// question and the service's reply.
		seedRow.findViewById(R.id.ivPic).performClick();
		Intent detail = next(cs);
		assertEquals("1", detail.getStringExtra("ID"));
		final ContactDetailActivity d = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
		final ListView replies = (ListView) d.findViewById(R.id.lvMycontactdetail);
		waitFor(() -> replies.getAdapter() != null);
		assertEquals("私人医生套餐可以开发票吗？", ((TextView) d.findViewById(R.id.tvAsk)).getText().toString());
		View reply = replies.getAdapter().getView(0, null, replies);
		assertEquals("可以，服务开始后联系客服开具发票。", ((TextView) reply.findViewById(R.id.tvAnswer)).getText().toString());
		JSONArray feed = feed();
		List<String> keys = feedKeys();
		for (int i = 0; i < feed.length(); i++) {
			// Feed entry 0/1 is the seeded question; opening its detail must have marked it read
			// on the server.
			if (keys.get(i).equals("0/1")) {
				assertEquals("opening it marks it read", 0, feed.getJSONObject(i).getInt("NoReadNum"));
			}
		}

		myRow.findViewById(R.id.ivPic).performClick();
		final ContactDetailActivity mineDetail = Robolectric.buildActivity(ContactDetailActivity.class, next(cs)).setup().get();
		waitFor(() -> ((TextView) mineDetail.findViewById(R.id.tvAsk)).getText().toString().equals(mine));
		// Deleting from the detail finishes it with result code 31.
		mineDetail.findViewById(R.id.butDelete).performClick();
		waitFor(() -> mineDetail.isFinishing());
		assertEquals(31, shadowOf(mineDetail).getResultCode());
		// Going back to the contact screen through stop and restart reloads its list, which must
		// return to its earlier count.
		controller.pause().stop().restart().resume();
		waitFor(() -> list.getAdapter().getCount() == before);
		assertFalse(feed().toString().contains(mine));
	}

	@Test
	public void bannerTapOpensThatBannersPage() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The banner URLs are stored in preferences once the home data has loaded, so the second
		// one being set means both are there.
		waitFor(() -> !SharedPreferenceUtil.getInfoString(main, "OutUrl2").isEmpty());
		settle();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager);
		String[] prefs = { "OutUrl1", "OutUrl2" };
		for (int banner = 0; banner < 2; banner++) {
			// Pager pages 2 and 3 are expected to show banners 0 and 1, which the ids extra below
			// confirms.
			pager.setCurrentItem(2 + banner, false);
			long t = SystemClock.uptimeMillis();
			// A down and up at the same point with no movement between them is a tap, which the
			// pager passes on to open the banner's page.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 20, 0));
			Intent open = next(main);
			assertEquals(WebviewDetailActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(banner + "", open.getStringExtra("ids"));
			Activity page = Robolectric.buildActivity(WebviewDetailActivity.class, open).setup().get();
			String url = SharedPreferenceUtil.getInfoString(main, prefs[banner]);
			// Each banner URL is a page under /Html/ on the test server and is loaded unchanged
			// into the webview.
			assertTrue(url.startsWith("http://" + server.host() + "/Html/"));
			assertEquals(url, url(page));
		}
	}

	@Test
	public void forumShopAndTermsLoadTheirPages() throws Exception {
		logInDemo();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.butUserForum).performClick();
		Activity forum = Robolectric.buildActivity(UserForumActivity.class, next(main)).setup().get();
		// The forum and shop URLs carry the logged-in demo account's credentials as query
		// parameters.
		assertEquals("http://forum.example/BBS/1/BBS_Topics.aspx?mobile=13800138000&pwd=123456&auth=2&to=1", url(forum));

		main.findViewById(R.id.rlAllMerchant).performClick();
		Activity shop = Robolectric.buildActivity(DrateRexStoreActivity.class, next(main)).setup().get();
		assertEquals("http://shop.example/WebApp/Shop_ProList.aspx?mobile=13800138000&pwd=123456", url(shop));

		main.findViewById(R.id.llSet).performClick();
		Activity settings = Robolectric.buildActivity(SettingActivity.class, next(main)).setup().get();
		settings.findViewById(R.id.rlAbort).performClick();
		Activity terms = Robolectric.buildActivity(AbortOursActivity.class, next(settings)).setup().get();
		// The terms page is opened from settings through its rlAbort row and loads a clause page
		// from the test server.
		assertEquals("http://" + server.host() + "/Html/ServerClause.aspx?id=3", url(terms));
	}

	@Test
	public void shopWithoutLoginOpensLogin() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rlAllMerchant).performClick();
		Activity shop = Robolectric.buildActivity(DrateRexStoreActivity.class, next(main)).setup().get();
		// Without logging in, the shop screen sends the user to LoginActivity and finishes itself.
		assertEquals(LoginActivity.class.getName(), next(shop).getComponent().getClassName());
		assertTrue(shop.isFinishing());
	}
}
