package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

class NodeInfoHelper {

	/**
	 * The node is passed as Object and cast, so anything other than an AccessibilityNodeInfo
	 * throws ClassCastException. obtain returns a separate instance copied from the argument,
	 * which the caller should recycle.
	 */
	public static Object copyNodeInfo(Object obj) {
		return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo) obj);
	}

	/**
	 * action is a bit flag; adding it ORs it into the bitmask that getActions2 returns.
	 */
	public static void addAction2(Object obj, int action) {
		((AccessibilityNodeInfo) obj).addAction(action);
	}

	/**
	 * Only a real View can be a child here, not a virtual one.
	 */
	public static void addChild2(Object obj, View child) {
		((AccessibilityNodeInfo) obj).addChild(child);
	}

	/**
	 * Returns all supported actions as one OR-ed bitmask of AccessibilityNodeInfo action
	 * constants.
	 */
	public static int getActions2(Object obj) {
		return ((AccessibilityNodeInfo) obj).getActions();
	}

	/**
	 * Writes into outBounds instead of returning a Rect, so the caller supplies and may reuse the
	 * Rect.
	 */
	public static void getBoundsInParent2(Object obj, Rect outBounds) {
		((AccessibilityNodeInfo) obj).getBoundsInParent(outBounds);
	}

	public static void getBoundsInScreen2(Object obj, Rect outBounds) {
		((AccessibilityNodeInfo) obj).getBoundsInScreen(outBounds);
	}

	public static CharSequence getClassName2(Object obj) {
		return ((AccessibilityNodeInfo) obj).getClassName();
	}

	public static CharSequence getContentDescription2(Object obj) {
		return ((AccessibilityNodeInfo) obj).getContentDescription();
	}

	public static CharSequence getPackageName2(Object obj) {
		return ((AccessibilityNodeInfo) obj).getPackageName();
	}

	public static CharSequence getText2(Object obj) {
		return ((AccessibilityNodeInfo) obj).getText();
	}

	public static boolean isCheckable2(Object obj) {
		return ((AccessibilityNodeInfo) obj).isCheckable();
	}

	public static boolean isChecked2(Object obj) {
		return ((AccessibilityNodeInfo) obj).isChecked();
	}

	public static boolean isClickable2(Object obj) {
		return ((AccessibilityNodeInfo) obj).isClickable();
	}

	public static boolean isEnabled2(Object obj) {
		return ((AccessibilityNodeInfo) obj).isEnabled();
	}

	public static boolean isFocusable2(Object obj) {
		return ((AccessibilityNodeInfo) obj).isFocusable();
	}

	public static boolean isFocused2(Object obj) {
		return ((AccessibilityNodeInfo) obj).isFocused();
	}

	public static boolean isLongClickable2(Object obj) {
		return ((AccessibilityNodeInfo) obj).isLongClickable();
	}

	public static boolean isPassword2(Object obj) {
		return ((AccessibilityNodeInfo) obj).isPassword();
	}

	public static boolean isScrollable2(Object obj) {
		return ((AccessibilityNodeInfo) obj).isScrollable();
	}

	public static boolean isSelected2(Object obj) {
		return ((AccessibilityNodeInfo) obj).isSelected();
	}

	/**
	 * Copies the values from bounds, so changing the Rect afterwards does not affect the node.
	 */
	public static void setBoundsInParent2(Object obj, Rect bounds) {
		((AccessibilityNodeInfo) obj).setBoundsInParent(bounds);
	}

	public static void setBoundsInScreen2(Object obj, Rect bounds) {
		((AccessibilityNodeInfo) obj).setBoundsInScreen(bounds);
	}

	public static void setClassName2(Object obj, CharSequence className) {
		((AccessibilityNodeInfo) obj).setClassName(className);
	}

	public static void setClickable2(Object obj, boolean clickable) {
		((AccessibilityNodeInfo) obj).setClickable(clickable);
	}

	public static void setContentDescription2(Object obj, CharSequence contentDescription) {
		((AccessibilityNodeInfo) obj).setContentDescription(contentDescription);
	}

	public static void setEnabled2(Object obj, boolean enabled) {
		((AccessibilityNodeInfo) obj).setEnabled(enabled);
	}

	public static void setFocusable2(Object obj, boolean focusable) {
		((AccessibilityNodeInfo) obj).setFocusable(focusable);
	}

	public static void setFocused2(Object obj, boolean focused) {
		((AccessibilityNodeInfo) obj).setFocused(focused);
	}

	public static void setLongClickable2(Object obj, boolean longClickable) {
		((AccessibilityNodeInfo) obj).setLongClickable(longClickable);
	}

	public static void setPackageName2(Object obj, CharSequence packageName) {
		((AccessibilityNodeInfo) obj).setPackageName(packageName);
	}

	public static void setParent2(Object obj, View parent) {
		((AccessibilityNodeInfo) obj).setParent(parent);
	}

	public static void setSelected2(Object obj, boolean selected) {
		((AccessibilityNodeInfo) obj).setSelected(selected);
	}

	/**
	 * Ties the node to a real View; virtual children are not covered by this overload.
	 */
	public static void setSource2(Object obj, View source) {
		((AccessibilityNodeInfo) obj).setSource(source);
	}

	/**
	 * Returns the node to the framework's pool. Do not touch obj after this call, not even through
	 * another helper.
	 */
	public static void recycle2(Object obj) {
		((AccessibilityNodeInfo) obj).recycle();
	}
}
