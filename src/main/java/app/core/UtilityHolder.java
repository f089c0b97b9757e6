/*
 * Empty class whose package-private constructor lets only app.core code create instances.
 */
package app.core;

public final class UtilityHolder {
   UtilityHolder() {
   }
}
