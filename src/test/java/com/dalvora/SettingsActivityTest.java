/*
 * Robolectric tests of the settings screen: the default city summary and its effect on the main
 * screen, the transit policy list, the about dialog, the feedback entry, and the history dialog
 * with long-press delete. Each test resets the StopFactory singleton and builds a fresh
 * SettingsActivity. click() runs a preference's own click listener, requires it to report the
 * click as handled, drains the main looper and returns the latest alert dialog.
 */
package com.dalvora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvora.bussearch.db.StopFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	SettingsActivity activity;

	@Before
	public void open() throws Exception {
		BusSearchTest.newStopFactory();
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	AlertDialog click(String key) {
		Preference preference = activity.findPreference(key);
		// The listener is called directly instead of tapping the row on screen. A false return,
		// meaning not handled, fails the test.
		assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
		BusSearchTest.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void defaultCitySummaryFollowsAndMainScreenSearchesInIt() {
		EditTextPreference city = (EditTextPreference) activity.findPreference("defaultcity");
		assertEquals("北京市", city.getSummary());
		BusSearchTest.prefs().edit().putString("defaultcity", "广州市").commit();
		// The summary follows a preference written from outside the screen, not only edits made on
		// it.
		assertEquals("广州市", city.getSummary());
		// 编辑框确定时：监听器接受新值，偏好保存它
		assertTrue(city.getOnPreferenceChangeListener().onPreferenceChange(city, "上海市"));
		city.setText("上海市");
		assertEquals("上海市", city.getSummary());
		assertEquals("上海市", BusSearchTest.prefs().getString("defaultcity", null));

		// This reuses the main screen helpers on a new instance, whose fields stay unset until
		// start().
		BusSearchTest main = new BusSearchTest();
		main.start();
		assertEquals("上海市", main.activity.tvCurrentCity.getText().toString());
		main.search("西藏中路", "静安寺");
		// In the Shanghai network, 20路 runs straight between the two stops.
		assertTrue(main.planRows().get(0).startsWith("20路 > 目的地 "));
	}

	@Test
	public void transitPolicyListOffersTheSearchPolicies() {
		ListPreference policy = (ListPreference) activity.findPreference("transitpolicy");
		// "4" is the default and matches MKSearch's starting policy of fewest rides.
		assertEquals("4", policy.getValue());
		// These are exactly the policies MKSearch handles: 3, 4 and 5 choose the sort cost, and 6
		// filters out subway lines.
		assertArrayEquals(new CharSequence[] { "3", "4", "5", "6" }, policy.getEntryValues());
		assertEquals(4, policy.getEntries().length);
	}

	@Test
	public void aboutShowsIconNameVersionAndInfo() {
		ShadowAlertDialog about = shadowOf(click("about"));
		assertEquals("关于应用", about.getTitle().toString());
		// The dialog body is a ScrollView wrapping a LinearLayout of icon, name with version, and
		// info text.
		LinearLayout body = (LinearLayout) ((ScrollView) about.getView()).getChildAt(0);
		assertNotNull(((ImageView) body.getChildAt(0)).getDrawable());
		assertEquals("\n公交搜索 1.0", ((TextView) body.getChildAt(1)).getText().toString());
		assertEquals(activity.getString(R.string.app_info), ((TextView) body.getChildAt(2)).getText().toString());
	}

	@Test
	public void feedbackOpensFeedbackService() {
		click("feedback");
		// The first log line under the feedback service's tag proves the click reached it.
		assertEquals("openUmengFeedbackSDK", ShadowLog.getLogsForTag("UMFeedbackService").get(0).msg);
	}

	@Test
	public void historyListsNamesAndLongPressDeletes() {
		ListView empty = (ListView) shadowOf(click("searchhistory")).getView();
		assertEquals(0, empty.getAdapter().getCount());
		StopFactory.getInstance(activity).insertStop("国贸");
		StopFactory.getInstance(activity).insertStop("西单");
		// The dialog is built anew on each click from the current store, so this second one lists
		// the two inserted names.
		ListView list = (ListView) shadowOf(click("searchhistory")).getView();
		assertEquals(2, list.getAdapter().getCount());
		// A long press on position 0 deletes 国贸 from both the store and the open list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(Arrays.asList("西单"), StopFactory.getInstance(activity).getAllStops());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("西单", list.getAdapter().getItem(0));
	}
}
