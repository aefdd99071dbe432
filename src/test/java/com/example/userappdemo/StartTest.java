package com.example.userappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.draterex.mm.R;
import com.example.userappdemo.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The start: the service replacement on a free loopback port, the launcher's splash, its entry
 * button, and the home screen with the served banners, both menus and both HomeActivity tabs.
 * Run alone (see README) it prints what each screen shows.
 */
public class StartTest extends AppTest {

	/** Runs a drawer's slide to its end (the drawer moves on each frame's computeScroll). */
	static void slide(DrawerLayout drawer) {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawer.computeScroll();
		}
	}

	@Test
	public void splashOpensHomeWithBannersMenusAndTabs() throws Exception {
		AnimationActivity splash = Robolectric.buildActivity(AnimationActivity.class).setup().get();
		print(splash);
		splash.findViewById(R.id.intoguide_button).performClick();
		Intent home = next(splash);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		assertTrue(MainActivity.screenwidth > 0);
		assertEquals(-1, MainActivity.state);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !SharedPreferenceUtil.getInfoString(main, "OutUrl1").isEmpty();
			}
		});
		assertTrue(SharedPreferenceUtil.getInfoString(main, "OutUrl1").startsWith("http://" + server.host()));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager);
		assertTrue(pager.getAdapter().getCount() > 0);

		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.slidingmenumain);
		main.findViewById(R.id.ivLeftMenu).performClick();
		slide(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		print(main);
		drawer.closeDrawers();
		slide(drawer);
		main.findViewById(R.id.ivRightMenu).performClick();
		slide(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		print(main);

		main.findViewById(R.id.rl_doctor).performClick();
		Intent doctors = next(main);
		assertEquals("1", doctors.getStringExtra("ids"));
		print(Robolectric.buildActivity(HomeActivity.class, doctors).setup().get());
		main.findViewById(R.id.rlBingLi).performClick();
		Intent records = next(main);
		assertEquals("2", records.getStringExtra("ids"));
		print(Robolectric.buildActivity(HomeActivity.class, records).setup().get());
	}
}
