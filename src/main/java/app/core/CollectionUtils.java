/*
 * Array helpers: shared empty arrays, a capacity rounding for int arrays, null-aware equality, and
 * a binary search over a sorted prefix of an int array that encodes a missing value's insertion
 * point.
 */
package app.core;

final class CollectionUtils {
   static final int[] EMPTY_INTS = new int[0];
   static final Object[] EMPTY_OBJECTS = new Object[0];

   // Picks an int array capacity whose byte size is a power of two minus 12.
   public static int idealIntArraySize(int need) {
      // Example: need 10 gives 40 bytes. Sizes 4 and 20 are too small and 64-12=52 fits, so 52/4 =
      // 13 ints are returned.
      int bytes = need << 2;

      for(int bits = 4; bits < 32; ++bits) {
         if(bytes <= (1 << bits) - 12) {
            bytes = (1 << bits) - 12;
            break;
         }
      }

      return bytes / 4;
   }

   /**
    * True when both are the same reference, including both null, or when first is non-null and
    * equals second; a null first with a non-null second gives false.
    */
   public static boolean objectsEqual(Object first, Object second) {
      boolean result;
      if(first != second) {
         label31: {
            if(first != null) {
               if(first.equals(second)) {
                  break label31;
               }
            }

            result = false;
            return result;
         }
      }

      result = true;
      return result;
   }

   /**
    * Only indices 0..size-1 are searched, and they must be sorted ascending. Returns the index of
    * a match, or ~insertionPoint when absent: {2,5,9} with value 6 ends with low 2 and returns -3.
    */
   static int binarySearchInts(int[] array, int size, int value) {
      int low = 0;
      int high = size - 1;

      while(low <= high) {
         // The unsigned shift keeps the midpoint right even if low+high overflows int.
         int mid = low + high >>> 1;
         int midValue = array[mid];
         if(midValue < value) {
            low = mid + 1;
         } else {
            if(midValue <= value) {
               return mid;
            }

            high = mid - 1;
         }
      }

      return ~low;
   }
}
