/*
 * Ordered map from second thresholds to display labels, kept in insertion order from 3 up to
 * Float.MAX_VALUE, whose entry carries the over-15-seconds label.
 */
package app.core;

import java.util.LinkedHashMap;

final class DurationLabels extends LinkedHashMap<Float, String> {
   DurationLabels() {
      this.put(Float.valueOf(3.0F), "< 3 sec");
      this.put(Float.valueOf(5.0F), "< 5 sec");
      this.put(Float.valueOf(7.0F), "< 7 sec");
      this.put(Float.valueOf(9.0F), "< 9 sec");
      this.put(Float.valueOf(12.0F), "< 12 sec");
      this.put(Float.valueOf(15.0F), "< 15 sec");
      this.put(Float.valueOf(Float.MAX_VALUE), "> 15 sec");
   }
}
