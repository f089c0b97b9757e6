package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

class NodeVisibilityHelper {

	/**
	 * Same cast-from-Object pattern as NodeInfoHelper. info must be an AccessibilityNodeInfo, or
	 * the cast throws ClassCastException.
	 */
	public static boolean isVisibleToUser2(Object info) {
		return ((AccessibilityNodeInfo) info).isVisibleToUser();
	}

	public static void setVisibleToUser2(Object info, boolean visibleToUser) {
		((AccessibilityNodeInfo) info).setVisibleToUser(visibleToUser);
	}

	public static boolean isAccessibilityFocused2(Object info) {
		return ((AccessibilityNodeInfo) info).isAccessibilityFocused();
	}

	public static void setAccessibilityFocused2(Object info, boolean focused) {
		((AccessibilityNodeInfo) info).setAccessibilityFocused(focused);
	}
}
