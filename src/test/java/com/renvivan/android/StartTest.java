/*
 * Checks renviVan's launch: the splash drawable for each orientation, the start page from
 * config.xml, and the splash going away between 4 and 5 seconds.
 */
package com.renvivan.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void portraitShowsSplashUpTo5sAndLoadsStartPage() {
		Host host = new Host();
		assertEquals(R.drawable.splash, Host.splash());
		assertEquals("file:///android_asset/www/index.html", host.loadedUrl());
		// The splash still shows at 4000 ms and is gone at 5000 ms, so its time lies above 4000
		// and at most 5000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(R.drawable.splash, Host.splash());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(0, Host.splash());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeShowsLandscapeSplash() {
		new Host();
		assertEquals(R.drawable.splash_landscape, Host.splash());
	}
}
