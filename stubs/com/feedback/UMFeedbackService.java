// Stand-in for the feedback service, which can't be had here: it only logs the calls.
package com.feedback;

import android.content.Context;
import android.util.Log;

public class UMFeedbackService {

	private static final String TAG = "UMFeedbackService";

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		Log.d(TAG, "enableNewReplyNotification " + type);
	}

	public static void openUmengFeedbackSDK(Context context) {
		Log.d(TAG, "openUmengFeedbackSDK");
	}
}
