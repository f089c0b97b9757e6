/*
 * Lets callers hold a platform View.AccessibilityDelegate as a plain Object handle. The two create
 * methods build either a default delegate or an AccessibilityDelegateWrapper around a listener.
 * Each static forwarding method casts its handle back to AccessibilityDelegate and calls the
 * method of the same name, so any other object passed in throws ClassCastException.
 */
package app.core;

import android.view.View;
import android.view.View.AccessibilityDelegate;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityDelegateHelper
{

  /**
   * Mirrors the delegate callbacks so a listener can receive them, with the node info typed as
   * Object just like the handles.
   */
  public interface AccessibilityDelegateListener
  {
    void sendAccessibilityEvent(View view, int eventType);
    void onInitializeAccessibilityNodeInfo(View view, Object info);
    boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent event);
    boolean onRequestSendAccessibilityEvent(ViewGroup group, View view, AccessibilityEvent event);
    void onInitializeAccessibilityEvent(View view, AccessibilityEvent event);
    void onPopulateAccessibilityEvent(View view, AccessibilityEvent event);
    void sendAccessibilityEventUnchecked(View view, AccessibilityEvent event);
  }

  /**
   * Returns a stock delegate whose methods keep the platform default behaviour.
   */
  public static Object createAccessibilityDelegate()
  {
    return new AccessibilityDelegate();
  }

  /**
   * The listener is passed straight to the wrapper, which keeps it.
   */
  public static Object createAccessibilityDelegate(AccessibilityDelegateListener listener)
  {
    return new AccessibilityDelegateWrapper(listener);
  }

  /**
   * The delegate's boolean is returned unchanged.
   */
  public static boolean dispatchPopulateAccessibilityEvent(Object delegate, View view, AccessibilityEvent event)
  {
    return ((AccessibilityDelegate)delegate).dispatchPopulateAccessibilityEvent(view, event);
  }

  public static void onInitializeAccessibilityEvent(Object delegate, View view, AccessibilityEvent event)
  {
    ((AccessibilityDelegate)delegate).onInitializeAccessibilityEvent(view, event);
  }

  /**
   * The info handle is cast to AccessibilityNodeInfo as well, so it must be one.
   */
  public static void onInitializeAccessibilityNodeInfo(Object delegate, View view, Object info)
  {
    ((AccessibilityDelegate)delegate).onInitializeAccessibilityNodeInfo(view, (AccessibilityNodeInfo)info);
  }

  public static void onPopulateAccessibilityEvent(Object delegate, View view, AccessibilityEvent event)
  {
    ((AccessibilityDelegate)delegate).onPopulateAccessibilityEvent(view, event);
  }

  /**
   * Returns whatever the delegate decides about sending the child's event onward.
   */
  public static boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup group, View view, AccessibilityEvent event)
  {
    return ((AccessibilityDelegate)delegate).onRequestSendAccessibilityEvent(group, view, event);
  }

  public static void sendAccessibilityEvent(Object delegate, View view, int eventType)
  {
    ((AccessibilityDelegate)delegate).sendAccessibilityEvent(view, eventType);
  }

  public static void sendAccessibilityEventUnchecked(Object delegate, View view, AccessibilityEvent event)
  {
    ((AccessibilityDelegate)delegate).sendAccessibilityEventUnchecked(view, event);
  }

}
