package primitives;

import com.google.common.base.Preconditions;

/**
 * Static utility methods pertaining to {@code long} primitives.
 */
public final class Longs {

  /**
   * Compares the two specified {@code long} values. The sign of the value returned is the same as
   * that of {@code ((Long) a).compareTo(b)}.
   *
   * @param a the first {@code long} to compare
   * @param b the second {@code long} to compare
   * @return a negative value if {@code a} is less than {@code b}; a positive value if {@code a} is
   *     greater than {@code b}; or zero if they are equal
   */
  public static int compare(long a, long b) {
    // Explicit comparisons avoid the overflow that subtracting two longs can cause.
    return (a < b) ? -1 : ((a > b) ? 1 : 0);
  }

  /**
   * Returns a hash code for a long value; compatible with Long.hashCode().
   */
  public static int hashOfLong(long value) {
    // Folds the high 32 bits into the low 32, as Long.hashCode does. For example, 1L << 32 hashes
    // to 1.
    return (int) (value ^ (value >>> 32));
  }

  /**
   * Returns the greatest value present in {@code array}.
   *
   * @param array a <i>nonempty</i> array of {@code long} values
   * @return the value present in {@code array} that is greater than or equal to every other value
   *     in the array
   * @throws IllegalArgumentException if {@code array} is empty
   */
  public static long max(long... array) {
    // Rejects an empty array before array[0] is read.
    Preconditions.checkArgument(array.length > 0);
    long max = array[0];
    for (int i = 1; i < array.length; i++) {
      if (array[i] > max) {
        max = array[i];
      }
    }
    return max;
  }
}
