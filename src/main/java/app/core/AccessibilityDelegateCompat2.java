/*
 * Adapts a View.AccessibilityDelegate-style API for code that holds delegates only as Object.
 * createDelegateBridge wraps a bridge callback object in a JellyBeanAccessibilityDelegate. The
 * static helpers cast their delegate argument back to View.AccessibilityDelegate and forward the
 * call, so passing any other kind of object makes them throw ClassCastException.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityDelegateCompat2 {
  /**
   * Mirrors the delegate callbacks one for one, except that node info and the node provider are
   * typed as Object.
   */
  public interface AccessibilityDelegateBridge {
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event);
    public void onInitializeAccessibilityNodeInfo(View host, Object info);
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event);
    public Object getAccessibilityNodeProvider(View host);
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event);
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event);
    public boolean performAccessibilityAction(View view, int action, Bundle args);
    public void sendAccessibilityEvent(View host, int eventType);
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event);
  }
  
  /**
   * The result is returned as Object, so callers hand it back to the static helpers below rather
   * than using it directly.
   */
  public static Object createDelegateBridge(final AccessibilityDelegateBridge bridge) {
    return new JellyBeanAccessibilityDelegate(bridge);
  }

  public static Object getAccessibilityNodeProvider(Object delegate, View host) {
    return ((View.AccessibilityDelegate) delegate).getAccessibilityNodeProvider(host);
  }

  /**
   * The boolean comes straight from the platform delegate, which reports whether the action was
   * handled.
   */
  public static boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
    return ((View.AccessibilityDelegate) delegate).performAccessibilityAction(host, action, args);
  }
}
