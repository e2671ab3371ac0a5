/*
 * Robolectric tests drive the BusSearch activity through its screens: the search form, the plan
 * list, one plan's text and the map. Each test first resets the StopFactory singleton, builds the
 * activity with start(), and then types two ends and clicks search with search(). After every
 * action the main looper is drained, because MKSearch posts its answers there and dialogs and
 * toasts arrive the same way. Location fixes go through the shadow LocationManager. The tests
 * share Robolectric's record of the latest toast and dialog, the default SharedPreferences and the
 * history store.
 */
package com.dalvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.admogo.AdMogoLayout;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.dalvora.bussearch.db.StopFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusSearchTest {

	/**
	 * Both fields are set by start() and stay null until then, so every helper that touches
	 * activity needs start() first.
	 */
	ActivityController<BusSearch> controller;
	BusSearch activity;

	@Before
	public void newHistory() throws Exception {
		newStopFactory();
	}

	// StopFactory is a process-wide singleton: each test starts it on its own application.
	public static void newStopFactory() throws Exception {
		// Reflection reaches the private static field "self". Renaming that field in StopFactory
		// breaks this helper and, with it, SettingsActivityTest and StopFactoryTest, which call it
		// too.
		Field self = StopFactory.class.getDeclaredField("self");
		self.setAccessible(true);
		// The receiver is null because the field is static. Clearing it makes the next getInstance
		// build a new factory.
		self.set(null, null);
	}

	/**
	 * Runs every task queued on the main looper: the transit, place and geocode answers MKSearch
	 * posts, and the work behind dialog buttons. Without it, assertions would see the screen as it
	 * was before the answer.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * This is the same preference file the app reads "transitpolicy" and "defaultcity" from, so
	 * edits here change what the activity does.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns the names in the order getAllStops gives them; the fix tests index into it.
	 */
	static List<String> history() {
		return StopFactory.getInstance(RuntimeEnvironment.getApplication()).getAllStops();
	}

	void start() {
		// setup() runs create, start and resume. The idle that follows lets the startup work land,
		// such as the key toast or the no-network dialog.
		controller = Robolectric.buildActivity(BusSearch.class).setup();
		activity = controller.get();
		idle();
	}

	/**
	 * An empty string leaves that field empty, which makes the app fall back to the current fix or
	 * ask for a stop. The idle after the click delivers the posted transit or place answer.
	 */
	void search(String from, String to) {
		activity.etStart.setText(from);
		activity.etEnd.setText(to);
		activity.ivSearch.performClick();
		idle();
	}

	static void tap(ListView list, int position) {
		// The row view is made fresh by the adapter rather than taken from the list's children,
		// and the position doubles as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	// 结果列表每行显示的文字
	List<String> planRows() {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = activity.lvResults.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, activity.lvResults);
			// Each entry reads "short title + space + distance", for example "1路 > 目的地 1234米",
			// which is the form the regexes in the tests match.
			rows.add(((TextView) row.findViewById(R.id.tv_result_item_shorttitle)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_result_item_distance)).getText());
		}
		return rows;
	}

	/**
	 * The arguments are microdegrees: 39907600 becomes 39.9076°. The 30 m accuracy surfaces as
	 * "误差:30.000000米" in the status text.
	 */
	void fix(int latE6, int lonE6) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latE6 / 1E6);
		location.setLongitude(lonE6 / 1E6);
		location.setAccuracy(30);
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// simulateLocation reaches listeners registered for the GPS provider, which is where
		// MKLocationManager registers them on the main looper. That is why an idle follows.
		shadowOf(manager).simulateLocation(location);
		idle();
	}

	void back() {
		// Sending both events makes a full key press, as a real back key would deliver it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	void assertShown(View shown, View... hidden) {
		// isShown is true only when the view and all of its ancestors are visible, so these checks
		// tell which panel is on screen.
		assertTrue(shown.isShown());
		for (View view : hidden) {
			assertFalse(view.isShown());
		}
	}

	@Test
	public void startsOnSearchFormWithDefaultCity() {
		start();
		assertEquals("北京市", ((TextView) activity.findViewById(R.id.tv_currentcity)).getText().toString());
		assertShown(activity.svSearch, activity.llResults, activity.svResult, activity.mMapView);
		// 授权Key被替身拒绝：提示并记录，程序照常运行
		assertFalse(((BusSearchApplication) activity.getApplication()).m_bKeyRight);
		assertEquals("请在BusSearchApplication.java文件输入正确的授权Key！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.llBottom.getChildAt(0) instanceof AdMogoLayout);
		// With Robolectric's default connected network, no warning dialog is raised at start.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void noNetworkWarnsAndOkFinishes() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed before start() because the check runs during startup.
		// Util.isNetworkActive then sees null.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有检测到有效的网络连接，请检查后再启动应用。", shadowOf(dialog).getMessage());
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The activity finishes only on the positive button, not when the dialog appears.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void searchByStopNamesListsPlansAndSavesHistory() {
		start();
		search("大望路", "西单");
		assertShown(activity.llResults, activity.svSearch);
		// Both lines run straight from 大望路 to 西单. Under the default policy 4 the cost is the
		// number of rides, so both cost 1, and the stable sort keeps them in the network file's
		// order.
		List<String> rows = planRows();
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).matches("1路 > 目的地 \\d+米"));
		assertTrue(rows.get(1), rows.get(1).matches("地铁1号线 > 目的地 \\d+米"));
		// Both typed names are stored in the history.
		assertTrue(history().contains("大望路") && history().contains("西单"));
	}

	@Test
	public void stopsNoLineJoinsGiveTwoLinePlan() {
		start();
		search("国贸", "宣武门");
		// No single line holds both stops, so MKSearch falls back to a transfer between two lines.
		assertEquals(1, planRows().size());
		assertTrue(planRows().get(0).startsWith("1路 > 52路 > 目的地 "));
	}

	@Test
	public void transitPolicyFromPreferenceOrdersPlans() {
		// Policy 3 sorts by ride distance, which puts the subway first here.
		prefs().edit().putString("transitpolicy", "3").commit();
		start();
		search("大望路", "西单");
		assertTrue(planRows().get(0).startsWith("地铁1号线"));
		// Policy 6 drops every line whose title contains 地铁, leaving only 1路.
		prefs().edit().putString("transitpolicy", "6").commit();
		back();
		// back() returns to the form, and the pause and resume come before the second search so
		// the activity works with the changed preference.
		controller.pause().resume();
		search("大望路", "西单");
		assertEquals(1, planRows().size());
		assertTrue(planRows().get(0).startsWith("1路"));
	}

	@Test
	public void partsOfNamesOfferPlacesThenSearch() {
		start();
		// No stop is named exactly "大望" or "宣武", so the transit search fails. The app then offers
		// places whose names contain the typed text, asking for the start first and the
		// destination second.
		search("大望", "宣武");
		assertEquals("抱歉，未找到结果。尝试找到相近结果。", ShadowToast.getTextOfLatestToast());
		assertEquals("您要选择的起点是：", activity.tvPoiDialogTitle.getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		tap(activity.lvPoiDialogList, 0);
		assertEquals("大望路", activity.etStart.getText().toString());
		assertEquals("您要选择的目的地是：", activity.tvPoiDialogTitle.getText().toString());
		tap(activity.lvPoiDialogList, 0);
		// The second tap closes the dialog and runs the search with both chosen names.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("宣武门", activity.etEnd.getText().toString());
		assertTrue(planRows().get(0).startsWith("1路 > 52路 > 目的地 "));
	}

	@Test
	public void namesMatchingNothingOnlyToast() {
		start();
		search("火星", "月球");
		// No stop name contains these words, so the place search comes back empty. The app only
		// toasts and stays on the form.
		assertEquals("抱歉，未找到结果。尝试使用其他检索词。", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertShown(activity.svSearch, activity.llResults);
	}

	/**
	 * Opens the first plan's detailed text.
	 */
	void openPlan(String from, String to) {
		start();
		search(from, to);
		tap(activity.lvResults, 0);
	}

	@Test
	public void tappedPlanShowsItsText() {
		openPlan("大望路", "西单");
		assertShown(activity.svResult, activity.llResults);
		// The single ride shows the get-on stop, the line, how many stops it passes and the
		// get-off stop.
		assertEquals("大望路到西单:在大望路站乘坐1路(大望路-公主坟)经过4站在西单站下车，到达目的地",
				activity.tvDetailedResult.getText().toString());
	}

	@Test
	public void smsButtonOpensComposerWithPlan() {
		openPlan("国贸", "宣武门");
		activity.btnSms.performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The SMS body is a short form of the plan: 1路 passes 0 stops before the change, then 52路
		// passes 3.
		assertEquals("国贸到宣武门:乘1路过0站下车乘52路过3站下车到达", sms.getStringExtra("sms_body"));
	}

	@Test
	public void mapShowsRouteCentredOnStartAndBackStepsDown() {
		openPlan("大望路", "西单");
		activity.btnMap.performClick();
		assertShown(activity.mMapView, activity.svResult);
		assertTrue(activity.mMapView.getOverlays().get(0) instanceof TransitOverlay);
		assertNotNull(((TransitOverlay) activity.mMapView.getOverlays().get(0)).getData());
		assertTrue(activity.mMapView.getOverlays().get(1) instanceof MyLocationOverlay);
		// The map is centred on the start's point.
		assertEquals(new GeoPoint(39908200, 116476000), activity.mMapView.getMapCenter());
		// Each back press steps down one level: map, plan text, plan list, form. Only a press on
		// the form finishes the activity.
		back();
		assertShown(activity.svResult, activity.mMapView);
		back();
		assertShown(activity.llResults, activity.svResult);
		back();
		assertShown(activity.svSearch, activity.llResults);
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fixShowsStatusAndEmptyStartSearchesFromIt() {
		start();
		fix(39907600, 116374000);
		// The status shows the fix in degrees to six places and the accuracy in metres.
		assertTrue(activity.tvStatus.getText().toString().startsWith("您当前的位置:\r\n纬度:39.907600\r\n经度:116.374000\r\n误差:30.000000米"));
		assertEquals("当前位置", activity.etStart.getHint().toString());
		assertEquals("当前位置", activity.etEnd.getHint().toString());
		search("", "国贸");
		// The empty start is filled with the 当前位置 label.
		assertEquals("当前位置", activity.etStart.getText().toString());
		assertTrue(planRows().get(0).startsWith("1路 > 目的地 "));
		// Only the typed destination is saved; the position is never stored as a stop name.
		assertEquals(1, history().size());
		assertEquals("国贸", history().get(0));
		tap(activity.lvResults, 0);
		assertTrue(activity.tvDetailedResult.getText().toString().startsWith("西单到国贸:向偏南步行22米在西单站"));
	}

	// 西单以西341米的定位：从这里出发和到这里来，步行都计入距离并朝对的方向
	@Test
	public void walksAtEitherEndCountInDistanceWithTheirDirection() {
		start();
		fix(39907300, 116370000);
		search("", "国贸");
		String fromFix = planRows().get(0);
		tap(activity.lvResults, 0);
		String plan = activity.tvDetailedResult.getText().toString();
		assertTrue(plan, plan.startsWith("西单到国贸:向偏东步行341米在西单站"));
		// Two presses go from the plan text to the list and then back to the form.
		back();
		back();
		search("国贸", "");
		// The reverse ride is just as long, and the walk counts at either end, so the row text is
		// identical.
		assertEquals(fromFix, planRows().get(0));
		tap(activity.lvResults, 0);
		plan = activity.tvDetailedResult.getText().toString();
		assertTrue(plan, plan.endsWith("站下车，向偏西步行341米到达目的地"));
	}

	@Test
	public void emptyFieldWithoutFixAsksForStop() {
		start();
		search("", "国贸");
		assertEquals("当前没有查询到您的位置，您需要输入您的起点", ShadowToast.getTextOfLatestToast());
		search("国贸", "");
		assertEquals("当前没有查询到您的位置，您需要输入您的终点", ShadowToast.getTextOfLatestToast());
		// No search starts, so the progress bar never shows.
		assertFalse(activity.pbProgressWaiting.isShown());
		assertShown(activity.svSearch, activity.llResults);
	}

	@Test
	public void fixInAnotherCityAsksToSwitch() {
		start();
		// This fix lies nearest to a Shanghai stop, so reverse geocoding names 上海市 and the app
		// asks before switching.
		fix(31223600, 121445000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("您当前的位置在上海市,与您的默认城市北京市不符。"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button keeps both the shown city and the saved one.
		assertEquals("北京市", activity.tvCurrentCity.getText().toString());
		assertEquals("北京市", prefs().getString("defaultcity", "北京市"));
		// 每次恢复后第一次定位都重新判断城市
		controller.pause().resume();
		fix(31223600, 121445000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("上海市", activity.tvCurrentCity.getText().toString());
		assertEquals("上海市", prefs().getString("defaultcity", null));
	}

	@Test
	public void fixInDefaultCityToasts() {
		start();
		fix(39907600, 116374000);
		assertEquals("您当前在北京市", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void historyFillsDropDownsAndTypingNarrowsFocusedOne() {
		// The names are inserted before start() so that the drop-down adapters built at startup
		// hold all three.
		StopFactory.getInstance(RuntimeEnvironment.getApplication()).insertStop("国贸");
		StopFactory.getInstance(RuntimeEnvironment.getApplication()).insertStop("复兴门");
		StopFactory.getInstance(RuntimeEnvironment.getApplication()).insertStop("宣武门");
		start();
		assertEquals(3, activity.etStart.getAdapter().getCount());
		assertEquals(3, activity.etEnd.getAdapter().getCount());
		activity.etEnd.requestFocus();
		activity.etEnd.setText("门");
		// Neither matching name starts with 门, so a count of 2 shows that names are matched by
		// containment. Only the focused field's list narrows.
		assertEquals(2, activity.etEnd.getAdapter().getCount());
		assertEquals("复兴门", activity.etEnd.getAdapter().getItem(0));
	}

	@Test
	public void menuOpensSettings() {
		start();
		// Menu item 0 opens the settings screen.
		shadowOf(activity).clickMenuItem(0);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
