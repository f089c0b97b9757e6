/*
 * Contract for passing an insets object and an enabled flag to child views.
 */
package app.core;

public interface ChildInsetsHandler {

    void setChildInsets(Object insets, boolean enabled);

}
