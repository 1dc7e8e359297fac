package primitives;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

/**
 * Static utility methods pertaining to {@code int} primitives.
 */
public final class Ints extends Primitives {

  /**
   * Returns a fixed-size list backed by the specified array, similar to {@link
   * Arrays#asList(Object[])}. The list supports {@link List#set(int, Object)}, but any attempt to
   * set a value to {@code null} will result in a {@link NullPointerException}.
   *
   * <p>The returned list maintains the values, but not the identities, of {@code Integer} objects
   * written to or read from it. For example, whether {@code list.get(0) == list.get(0)} is true for
   * the returned list is unspecified.
   *
   * <p>The returned list is serializable.
   *
   * @param backingArray the array to back the list
   * @return a list view of the array
   */
  public static List<Integer> asList(int... backingArray) {
    // Empty input maps to the shared empty list, so every IntArrayAsList holds at least one
    // element. isEmpty and toString rely on that.
    if (backingArray.length == 0) {
      return Collections.emptyList();
    }
    return new IntArrayAsList(backingArray);
  }

  /**
   * Returns the {@code int} value that is equal to {@code value}, if possible.
   *
   * @param value any value in the range of the {@code int} type
   * @return the {@code int} value that equals {@code value}
   * @throws IllegalArgumentException if {@code value} is greater than {@link Integer#MAX_VALUE} or
   *     less than {@link Integer#MIN_VALUE}
   */
  public static int checkedCast(long value) {
    // Narrowing keeps the low 32 bits, and comparing back to the long detects any loss. For
    // example, 2147483648 casts to -2147483648, which differs, so it is rejected.
    int result = (int) value;
    Preconditions.checkArgument(result == value, "Out of range: %s", value);
    return result;
  }

  /**
   * Compares the two specified {@code int} values. The sign of the value returned is the same as
   * that of {@code ((Integer) a).compareTo(b)}.
   *
   * @param a the first {@code int} to compare
   * @param b the second {@code int} to compare
   * @return a negative value if {@code a} is less than {@code b}; a positive value if {@code a} is
   *     greater than {@code b}; or zero if they are equal
   */
  public static int compare(int a, int b) {
    // Uses explicit comparisons rather than a - b, because subtraction overflows:
    // compare(Integer.MIN_VALUE, 1) would otherwise come out positive.
    return (a < b) ? -1 : ((a > b) ? 1 : 0);
  }

  /** Returns a hash code for {@code value}; equal to {@code value} itself. */
  public static int hashOf(int value) {
    // Matches Integer.hashCode, so this list hashes the same as any List<Integer> holding the same
    // values.
    return value;
  }

  /**
   * Returns the index of the first appearance of the value {@code target} in {@code array}
   * between {@code start} (inclusive) and {@code end} (exclusive).
   *
   * @param array an array of {@code int} values, possibly empty
   * @param target a primitive {@code int} value
   * @return the least index {@code i} for which {@code array[i] == target}, or {@code -1} if no
   *     such index exists.
   */
  private static int indexOfRange(int[] array, int target, int start, int end) {
    // Callers keep start <= end within the array bounds. An empty range returns -1.
    for (int i = start; i < end; i++) {
      if (array[i] == target) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the position of the last appearance of the value {@code target} in {@code array}
   * between {@code start} (inclusive) and {@code end} (exclusive).
   *
   * @param array an array of {@code int} values, possibly empty
   * @param target a primitive {@code int} value
   * @return the greatest index {@code i} for which {@code array[i] == target}, or {@code -1} if no
   *     such index exists.
   */
  private static int lastIndexOfRange(int[] array, int target, int start, int end) {
    // Scans backward so the first hit is the greatest index.
    for (int i = end - 1; i >= start; i--) {
      if (array[i] == target) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Copies a collection of {@code Number} instances into a new array of primitive {@code int}
   * values.
   *
   * <p>Elements are copied from the argument collection as if by {@code collection.toArray()}.
   *
   * @param collection a collection of {@code Number} instances
   * @return an array containing the same values as {@code collection}, in the same order, converted
   *     to primitives
   * @throws NullPointerException if {@code collection} or any of its elements is null
   */
  public static int[] toIntArray(Collection<? extends Number> collection) {
    // Copies just the viewed range straight from the backing array, with no boxing.
    if (collection instanceof IntArrayAsList) {
      return ((IntArrayAsList) collection).copyToArray();
    }

    Object[] boxedArray = collection.toArray();
    int len = boxedArray.length;
    int[] array = new int[len];
    for (int i = 0; i < len; i++) {
      // A null element throws NullPointerException here. Other Number types are narrowed by
      // intValue, so 3.9 becomes 3.
      array[i] = ((Number) Preconditions.checkNotNull(boxedArray[i])).intValue();
    }
    return array;
  }

  /**
   * Fixed-size view over array[start, end). Writes go through to the array, and the view always
   * holds at least one element.
   */
  private static class IntArrayAsList extends AbstractList<Integer>
      implements RandomAccess, Serializable {
    final int[] array;
    final int start;
    final int end;

    IntArrayAsList(int[] array) {
      this(array, 0, array.length);
    }

    IntArrayAsList(int[] array, int start, int end) {
      this.array = array;
      this.start = start;
      this.end = end;
    }

    @Override
    public boolean contains(@CheckForNull Object target) {
      // Only Integer targets can match, so Long.valueOf(1) is never found even when 1 is present.
      return (target instanceof Integer)
          && Ints.indexOfRange(array, (Integer) target, start, end) != -1;
    }

    @Override
    public Integer get(int index) {
      Preconditions.checkElementIndex(index, size());
      // The index is relative to the view, so it is offset by start into the shared array.
      return array[start + index];
    }

    @Override
    public boolean equals(@CheckForNull Object object) {
      if (object == this) {
        return true;
      }

      // Compares primitives directly instead of boxing every element through the AbstractList
      // path.
      if (object instanceof IntArrayAsList) {
        IntArrayAsList that = (IntArrayAsList) object;
        int size = size();
        if (that.size() != size) {
          return false;
        }
        for (int i = 0; i < size; i++) {
          if (array[start + i] != that.array[that.start + i]) {
            return false;
          }
        }
        return true;
      }

      // Other list types fall back to element-wise equality.
      return super.equals(object);
    }

    @Override
    public Integer set(int index, Integer element) {
      Preconditions.checkElementIndex(index, size());
      int oldValue = array[start + index];

      // Null is rejected with NullPointerException before the write, so the slot keeps its old
      // value.
      array[start + index] = Preconditions.checkNotNull(element);
      return oldValue;
    }

    int[] copyToArray() {
      return Arrays.copyOfRange(array, start, end);
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Same recurrence as List.hashCode. For [1, 2]: 31*1+1 = 32, then 31*32+2 = 994.
      for (int i = start; i < end; i++) {
        result = 31 * result + Ints.hashOf(array[i]);
      }
      return result;
    }

    @Override
    public int indexOf(@CheckForNull Object target) {
      if (target instanceof Integer) {
        int i = Ints.indexOfRange(array, (Integer) target, start, end);
        if (i >= 0) {
          // Converts the absolute array index to a view index. With start 2, a hit at 5 returns 3.
          return i - start;
        }
      }
      return -1;
    }

    @Override
    public boolean isEmpty() {
      // Never empty, because empty arrays and empty sublists are returned as
      // Collections.emptyList.
      return false;
    }

    @Override
    public int lastIndexOf(@CheckForNull Object target) {
      if (target instanceof Integer) {
        int i = Ints.lastIndexOfRange(array, (Integer) target, start, end);
        if (i >= 0) {
          return i - start;
        }
      }
      return -1;
    }

    @Override
    public int size() {
      return end - start;
    }

    @Override
    public List<Integer> subList(int fromIndex, int toIndex) {
      Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
      // An empty range gets the shared empty list, which keeps every view nonempty.
      if (fromIndex == toIndex) {
        return Collections.emptyList();
      }
      // The sublist shares the backing array, so a write through either view shows in both.
      return new IntArrayAsList(array, start + fromIndex, start + toIndex);
    }

    @Override
    public String toString() {
      // Sizes the builder at about five characters per element.
      StringBuilder sb = new StringBuilder(size() * 5);
      // array[start] exists because the view is never empty.
      sb.append('[').append(array[start]);
      for (int i = start + 1; i < end; i++) {
        sb.append(", ").append(array[i]);
      }
      return sb.append(']').toString();
    }
  }

}
