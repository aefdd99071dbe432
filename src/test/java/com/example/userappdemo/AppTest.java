package com.example.userappdemo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.stubserver.Server;
import com.example.userappdemo.util.SharedPreferenceUtil;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the service replacement on a free loopback port, shared by every test
 * class of a Robolectric sandbox (CommonDao keeps the address it reads first), and the ways to wait
 * for and read screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static Server server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = Server.start(0);
			System.setProperty("service.host", server.host());
		}
	}

	/** Leaves the prefs as LoginActivity does after the seed's demo customer (13800138000 / 123456) logs in. */
	static void logInDemo() {
		Context c = RuntimeEnvironment.getApplication();
		String[][] prefs = { { "is_login", "0" }, { "CustomerID", "1" }, { "UserName", "张三" },
				{ "Mobile", "13800138000" }, { "AccountNumber", "13800138000" }, { "Password", "123456" },
				{ "Account", "500" }, { "Integral", "20" }, { "HasSelfDangan", "1" },
				{ "EaseUserName", "1_13800138000" }, { "EaseUserPass", "im123456" } };
		for (String[] pref : prefs) {
			SharedPreferenceUtil.putInfoString(c, pref[0], pref[1]);
		}
	}

	/** Idles the main looper until done says so, for at most ten seconds. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		boolean ok = done.call();
		for (int i = 0; i < 200 && !ok; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			ok = done.call();
		}
		assertTrue("timed out", ok);
	}

	/** Lets pending background work and main-looper messages run for a moment. */
	static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for the activity to start another screen (from a worker thread too) and returns its intent. */
	static Intent started(Activity activity) throws Exception {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = next(activity)) != null);
		return started[0];
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Fails unless v is shown whole: with room, cut by no parent, inside its window. */
	static void shownWhole(View v) {
		Rect seen = new Rect();
		assertTrue(v.getResources().getResourceEntryName(v.getId()), v.isShown() && v.getHeight() > 0
				&& v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth() && seen.height() == v.getHeight());
	}

	/** Prints the texts that the screen shows. */
	static void print(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
		dump(activity.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void dump(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
