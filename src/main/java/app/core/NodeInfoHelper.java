/*
 * Static wrappers that cast an untyped Object to AccessibilityNodeInfo and forward exactly one
 * getter, setter or pool call each, so callers can hold nodes without naming the platform type. An
 * argument of any other type fails with ClassCastException, and null fails with
 * NullPointerException on the forwarded call. The bounds getters fill a Rect the caller supplies
 * instead of returning one.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

class NodeInfoHelper {

	/**
	 * Returns a new pooled node whose state is copied from obj. The caller owns the copy and
	 * recycles it separately from the source.
	 */
	public static Object copyNodeInfo(Object obj) {
		return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo) obj);
	}

	/**
	 * action is a bit flag; adding it ORs it into the bitmask that getActions returns.
	 */
	public static void addAction(Object obj, int action) {
		((AccessibilityNodeInfo) obj).addAction(action);
	}

	public static void addChild(Object obj, View child) {
		((AccessibilityNodeInfo) obj).addChild(child);
	}

	/**
	 * Returns the action bitmask; test one action with (getActions(obj) & action) != 0. Example:
	 * after adding ACTION_FOCUS (1) and ACTION_CLICK (16), the result is 17.
	 */
	public static int getActions(Object obj) {
		return ((AccessibilityNodeInfo) obj).getActions();
	}

	/**
	 * Writes the bounds relative to the parent into outBounds, which must be non-null and is
	 * overwritten. The screen variant below works the same way with screen coordinates.
	 */
	public static void getBoundsInParent(Object obj, Rect outBounds) {
		((AccessibilityNodeInfo) obj).getBoundsInParent(outBounds);
	}

	public static void getBoundsInScreen(Object obj, Rect outBounds) {
		((AccessibilityNodeInfo) obj).getBoundsInScreen(outBounds);
	}

	public static CharSequence getClassName(Object obj) {
		return ((AccessibilityNodeInfo) obj).getClassName();
	}

	public static CharSequence getContentDescription(Object obj) {
		return ((AccessibilityNodeInfo) obj).getContentDescription();
	}

	public static CharSequence getPackageName(Object obj) {
		return ((AccessibilityNodeInfo) obj).getPackageName();
	}

	public static CharSequence getText(Object obj) {
		return ((AccessibilityNodeInfo) obj).getText();
	}

	public static boolean isCheckable(Object obj) {
		return ((AccessibilityNodeInfo) obj).isCheckable();
	}

	public static boolean isChecked(Object obj) {
		return ((AccessibilityNodeInfo) obj).isChecked();
	}

	public static boolean isClickable(Object obj) {
		return ((AccessibilityNodeInfo) obj).isClickable();
	}

	public static boolean isEnabled(Object obj) {
		return ((AccessibilityNodeInfo) obj).isEnabled();
	}

	public static boolean isFocusable(Object obj) {
		return ((AccessibilityNodeInfo) obj).isFocusable();
	}

	public static boolean isFocused(Object obj) {
		return ((AccessibilityNodeInfo) obj).isFocused();
	}

	public static boolean isLongClickable(Object obj) {
		return ((AccessibilityNodeInfo) obj).isLongClickable();
	}

	public static boolean isPassword(Object obj) {
		return ((AccessibilityNodeInfo) obj).isPassword();
	}

	public static boolean isScrollable(Object obj) {
		return ((AccessibilityNodeInfo) obj).isScrollable();
	}

	public static boolean isSelected(Object obj) {
		return ((AccessibilityNodeInfo) obj).isSelected();
	}

	/**
	 * Like every setter here, the platform call throws IllegalStateException once the node has
	 * been sealed, so these setters belong in the step that builds the node.
	 */
	public static void setBoundsInParent(Object obj, Rect bounds) {
		((AccessibilityNodeInfo) obj).setBoundsInParent(bounds);
	}

	public static void setBoundsInScreen(Object obj, Rect bounds) {
		((AccessibilityNodeInfo) obj).setBoundsInScreen(bounds);
	}

	public static void setClassName(Object obj, CharSequence className) {
		((AccessibilityNodeInfo) obj).setClassName(className);
	}

	public static void setClickable(Object obj, boolean clickable) {
		((AccessibilityNodeInfo) obj).setClickable(clickable);
	}

	public static void setContentDescription(Object obj, CharSequence contentDescription) {
		((AccessibilityNodeInfo) obj).setContentDescription(contentDescription);
	}

	public static void setEnabled(Object obj, boolean enabled) {
		((AccessibilityNodeInfo) obj).setEnabled(enabled);
	}

	public static void setFocusable(Object obj, boolean focusable) {
		((AccessibilityNodeInfo) obj).setFocusable(focusable);
	}

	public static void setFocused(Object obj, boolean focused) {
		((AccessibilityNodeInfo) obj).setFocused(focused);
	}

	public static void setLongClickable(Object obj, boolean longClickable) {
		((AccessibilityNodeInfo) obj).setLongClickable(longClickable);
	}

	public static void setPackageName(Object obj, CharSequence packageName) {
		((AccessibilityNodeInfo) obj).setPackageName(packageName);
	}

	public static void setParent(Object obj, View parent) {
		((AccessibilityNodeInfo) obj).setParent(parent);
	}

	public static void setSelected(Object obj, boolean selected) {
		((AccessibilityNodeInfo) obj).setSelected(selected);
	}

	public static void setSource(Object obj, View source) {
		((AccessibilityNodeInfo) obj).setSource(source);
	}

	/**
	 * Returns the node to the platform pool. obj must not be used afterwards, including through
	 * these helpers.
	 */
	public static void recycle(Object obj) {
		((AccessibilityNodeInfo) obj).recycle();
	}
}
