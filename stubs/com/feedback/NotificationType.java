// Stand-in for the feedback service's NotificationType: how a new reply is announced.
package com.feedback;

public enum NotificationType {
	NotificationBar
}
