/*
 * Shows the app's settings screen and handles its entries: a default city edit box, an about
 * dialog, a feedback screen, and a dialog for managing stored stop search history. The activity
 * itself is the click, change and shared-preference listener for these entries, and it dispatches
 * on each preference's key. History management reads and deletes stop names through the
 * StopFactory singleton, and it refreshes a ListView after every deletion. The default city
 * summary follows storage through the change callback and, between onResume and onPause, through
 * the shared-preference listener.
 */
package com.dalvora;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvora.bussearch.db.StopFactory;
import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;

import java.util.List;

public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Used as the log tag in onSharedPreferenceChanged.
	 */
	protected static final String TAG = "SettingsActivity";
	EditTextPreference etDefaultCity;
	Preference about, feedback, tips,manageHistory;
	String aboutKey, feedbackKey, tipsKey,manageHistoryKey;
	/**
	 * The history dialog's builder and list are fields so that the long-press listener can swap
	 * the list's adapter and the OK button can drop both references; a later click then builds
	 * them again.
	 */
	AlertDialog.Builder manageHistoryBuilder;
	ListView lvHistory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be inflated from the XML first, or the findPreference lookups below
		// return nothing to attach listeners to.
		addPreferencesFromResource(R.xml.settings);

		etDefaultCity = (EditTextPreference) this
				.findPreference("defaultcity");

		etDefaultCity.setOnPreferenceChangeListener(this);
		etDefaultCity.setOnPreferenceClickListener(this);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Shows the stored city as the summary, or a fixed default name when nothing has been
		// saved yet.
		etDefaultCity.setSummary(sp.getString("defaultcity", "北京"));

		aboutKey = "about";
		feedbackKey = "feedback";
		manageHistoryKey = "searchhistory";
		about = this.findPreference(aboutKey);
		feedback = this.findPreference(feedbackKey);
		manageHistory = this.findPreference(manageHistoryKey);

		about.setOnPreferenceClickListener(this);
		feedback.setOnPreferenceClickListener(this);
		manageHistory.setOnPreferenceClickListener(this);

	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean returnValue = false;
		Log.v("SystemSetting", "preference is changed");
		Log.v("Key_SystemSetting", preference.getKey());
		// Returning true lets the framework persist newValue; any other key returns false, so its
		// change is rejected.
		if ((preference.getKey().equals("defaultcity"))) {
			// 根据newValue对相应的控件进行操作
			etDefaultCity.setSummary((String) newValue);
			// 保存改值
			returnValue = true;
		}
		return returnValue;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean returnValue = false;
		Log.v("SystemSetting", "preference is clicked");
		Log.v("Key_SystemSetting", preference.getKey());
		// Returns true for the three handled keys and false for any other key, so unhandled clicks
		// keep their default behaviour.
		if (preference.getKey().equals(aboutKey)) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("关于应用");
			builder.setView(new AboutView(this));
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			builder.show();
		} else if (preference.getKey().equals(feedbackKey)) {
			Log.v("Key_SystemSetting", "feedback sdk open");
		    UMFeedbackService.openUmengFeedbackSDK(this);
		} else if(preference.getKey().equals(manageHistoryKey)){
			Log.v("Key_SystemSetting", "manage history");
			manageHistoryBuilder = new AlertDialog.Builder(this);
			manageHistoryBuilder.setTitle("管理查询历史，长按删除");
			List<String> stops = null;
			try {
				stops = StopFactory.getInstance(this).getAllStops();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This toast is reached only when getAllStops returned null, which happens after an
			// exception or when the name column is missing; an empty table gives an empty list and
			// still opens the dialog.
			if(stops!=null){
				ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, stops);
				lvHistory = new ListView(this);
				lvHistory.setAdapter(myAdapter);
				lvHistory.setOnItemLongClickListener(manageHistoryListener);
				manageHistoryBuilder.setView(lvHistory);
				manageHistoryBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(manageHistoryBuilder!=null){
							manageHistoryBuilder.setView(null);
							lvHistory = null;
							manageHistoryBuilder = null;
						}
					}
				});
				manageHistoryBuilder.show();
			}else{
				Toast.makeText(SettingsActivity.this, "查询历史为空", Toast.LENGTH_SHORT).show();
			}
		} else {
			return returnValue;
		}
		return true;
	}

	/**
	 * On a long press, deletes the pressed stop by name, then reads the table again and puts a new
	 * adapter on the shared ListView so that the removed row disappears. Returning true consumes
	 * the long press.
	 */
	private AdapterView.OnItemLongClickListener manageHistoryListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			String stop = (String)((ArrayAdapter)parent.getAdapter()).getItem(position);
			StopFactory.getInstance(SettingsActivity.this).deleteStop(stop);
			List<String> stops = null;
			try {
				stops = StopFactory.getInstance(SettingsActivity.this).getAllStops();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(stops!=null){
				ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(SettingsActivity.this,
						android.R.layout.simple_list_item_1, stops);
				lvHistory.setAdapter(myAdapter);
			}else{
				Toast.makeText(SettingsActivity.this, "查询历史为空", Toast.LENGTH_SHORT).show();
			}
			return true;
		}
	};

	/**
	 * About dialog content. A ScrollView takes a single child, so every view goes into one
	 * vertical LinearLayout.
	 */
	private class AboutView extends ScrollView {
		private LinearLayout baselayout;
		private ImageView appIcon;
		private TextView appNameAndVersion;
		private TextView appInfo;
		private TextView updateInfo;

		public AboutView(Context context) {
			super(context);
			baselayout = new LinearLayout(context);
			baselayout.setOrientation(LinearLayout.VERTICAL);
			baselayout.setPadding(10, 5, 10, 5);
			this.addView(baselayout);
			appIcon = new ImageView(context);
			appNameAndVersion = new TextView(context);
			appInfo = new TextView(context);
			updateInfo = new TextView(context);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			baselayout.addView(appIcon, lp);
			baselayout.addView(appNameAndVersion, lp);
			baselayout.addView(appInfo, lp);
			// Added without the centered layout params, so this view uses the layout's default
			// placement.
			baselayout.addView(updateInfo);

			appIcon.setImageResource(R.drawable.logo2);
			appNameAndVersion.setTextSize(20);
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				// If the package lookup fails, the name and version line stays empty and the
				// dialog still opens.
				appNameAndVersion.setText("\n"
						+ context.getResources().getString(R.string.app_name)
						+" "
						+ info.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Makes web addresses, email addresses, phone numbers and map addresses in the info
			// text clickable.
			appInfo.setAutoLinkMask(Linkify.ALL);
			appInfo.setText(R.string.app_info);
		}

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Log.d(TAG, "key="+key);
		if(key.equals("defaultcity")){
			etDefaultCity.setSummary(sharedPreferences.getString(key, null));
		}
	}

	@Override
	protected void onPause() {
		// Unregistering here pairs with the registration in onResume, so the listener only runs
		// while the screen is in front; the two calls must stay balanced.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 设置界面显示期间，默认城市的摘要随设置变化
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
}
