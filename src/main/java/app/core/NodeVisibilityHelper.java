/*
 * Casts untyped node objects to AccessibilityNodeInfo to read or set visible-to-user and
 * accessibility-focus state. These platform methods exist only from API 16.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

class NodeVisibilityHelper {

	public static boolean isVisibleToUser(Object info) {
		return ((AccessibilityNodeInfo) info).isVisibleToUser();
	}

	public static void setVisibleToUser(Object info, boolean visibleToUser) {
		((AccessibilityNodeInfo) info).setVisibleToUser(visibleToUser);
	}

	public static boolean isAccessibilityFocused(Object info) {
		return ((AccessibilityNodeInfo) info).isAccessibilityFocused();
	}

	public static void setAccessibilityFocused(Object info, boolean focused) {
		((AccessibilityNodeInfo) info).setAccessibilityFocused(focused);
	}
}
