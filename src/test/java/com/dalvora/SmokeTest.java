package com.dalvora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void start() {
		BusSearch a = Robolectric.buildActivity(BusSearch.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京市", ((TextView) a.findViewById(R.id.tv_currentcity)).getText().toString());
	}
}
