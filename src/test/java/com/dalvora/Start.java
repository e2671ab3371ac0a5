/*
 * Finds the manifest's launcher activity through the package manager, builds it with the launch
 * intent and drains the main looper so posted work has landed. It then prints a flat outline of
 * the visible window: text views with their text, or their hint when empty, and other views that
 * carry an app resource id. Last it prints the latest toast and, if one is still showing, the
 * dialog's views indented by two spaces.
 */
package com.dalvora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * README's start command (mvn -q test -Dtest=Start): starts the manifest's launcher activity in
 * Robolectric, the app's host, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This gives null when no activity is marked as launcher, and the next line would then
		// throw.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("started " + launcher.getName());
		print(activity.getWindow().getDecorView(), "");
		// The latest toast may come from any point during startup, not only the last step.
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog that was dismissed is skipped.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
	}

	private static void print(View view, String indent) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text prints the hint in parentheses, for example "(当前位置)"; an empty text
			// with no hint prints "(null)".
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
		} else if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
			System.out.println(indent + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// The indent is passed on unchanged, so nesting is not shown.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
