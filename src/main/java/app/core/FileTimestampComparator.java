/*
 * Sorts android Pair objects in ascending order of their first element, read as a Long. Any other
 * element type causes a ClassCastException.
 */
package app.core;

import android.util.Pair;

import java.util.Comparator;

public final class FileTimestampComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      Pair firstPair = (Pair)first;
      Pair secondPair = (Pair)second;
      return ((Long)firstPair.first).compareTo((Long)secondPair.first);
   }
}
