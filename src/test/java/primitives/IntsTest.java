/*
 * Tests the int helpers in Ints. asList is a fixed-size List<Integer> view backed by the array;
 * its sublists, equality, hashing and search are checked. Also covered are checkedCast from long,
 * overflow-free compare, and toIntArray, which copies any collection of numbers. The view tests
 * write through either the list or the array and read back from the other side, so any hidden copy
 * would show up as a mismatch.
 */
package primitives;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class IntsTest {

    @Test
    public void asListIsAFixedSizeViewWritingThroughToTheArrayAndItsSubLists() {
        int[] array = {1, 2, 3, 4};
        List<Integer> list = Ints.asList(array);

        // set returns the value it replaced and writes straight into array[0].
        assertEquals(Integer.valueOf(1), list.set(0, 9));
        assertEquals(9, array[0]);
        array[3] = 8;
        assertEquals(Integer.valueOf(8), list.get(3));

        List<Integer> sub = list.subList(1, 3);
        assertEquals(Arrays.asList(2, 3), sub);
        sub.set(0, 5);
        assertEquals(5, array[1]);
        assertEquals(Integer.valueOf(5), list.get(1));
        array[2] = 6;
        assertEquals(Integer.valueOf(6), sub.get(1));
        // Indexes are relative to the view: the array has a fourth slot, the sublist does not.
        assertThrows(IndexOutOfBoundsException.class, () -> sub.get(2));
        // An end index of 5 exceeds the list's size of 4, so subList rejects it.
        assertThrows(IndexOutOfBoundsException.class, () -> list.subList(2, 5));

        // Storing null is refused, and the failed set leaves array[2] at 6.
        assertThrows(NullPointerException.class, () -> list.set(2, null));
        assertEquals(6, array[2]);
        // add and remove would change the size, which a view over a fixed array cannot do.
        assertThrows(UnsupportedOperationException.class, () -> list.add(7));
        assertThrows(UnsupportedOperationException.class, () -> list.remove(0));

        assertTrue(list.subList(2, 2).isEmpty());
        assertTrue(Ints.asList().isEmpty());
        assertFalse(list.isEmpty());
    }

    @Test
    public void asListComparesHashesAndPrintsLikeAListOfTheSameValues() {
        List<Integer> view = Ints.asList(0, 1, 2, 3).subList(1, 3);
        List<Integer> plain = Arrays.asList(1, 2);

        assertEquals(plain, view);
        assertEquals(view, plain);
        assertEquals(view, Ints.asList(1, 2));
        assertEquals(Ints.asList(1, 2), view);
        assertNotEquals(Ints.asList(1, 3), view);
        assertNotEquals(Ints.asList(1, 2, 3), view);
        assertNotEquals(Arrays.asList(1, 3), view);

        assertEquals(plain.hashCode(), view.hashCode());
        // 994 is the standard List hash of [1, 2]: h = 31 * 1 + 1 = 32, then 31 * 32 + 2 = 994. So
        // the view must hash its elements exactly as any List does.
        assertEquals(994, view.hashCode());
        assertEquals(plain.toString(), view.toString());
        assertEquals("[7]", Ints.asList(7).toString());
        assertEquals("[-1, 0, 2147483647]", Ints.asList(-1, 0, Integer.MAX_VALUE).toString());
    }

    @Test
    public void searchesFindOnlyIntegersAndAnswerRelativeToTheView() {
        // The sublist is [1, 2, 1] over array indexes 1 to 3, so the answers are indexes inside
        // the view, and the 5s at both ends of the array are outside it.
        List<Integer> view = Ints.asList(5, 1, 2, 1, 5).subList(1, 4);

        assertTrue(view.contains(1));
        assertFalse(view.contains(5));
        // A Long 1 is not found: only Integer arguments can match.
        assertFalse(view.contains(1L));
        assertFalse(view.contains(null));

        assertEquals(0, view.indexOf(1));
        assertEquals(2, view.lastIndexOf(1));
        assertEquals(1, view.indexOf(2));
        assertEquals(1, view.lastIndexOf(2));
        assertEquals(-1, view.indexOf(5));
        assertEquals(-1, view.lastIndexOf(5));
        assertEquals(-1, view.indexOf(1L));
        assertEquals(-1, view.lastIndexOf(1L));
    }

    @Test
    public void checkedCastKeepsIntValuesAndRejectsOthers() {
        assertEquals(Integer.MAX_VALUE, Ints.checkedCast(Integer.MAX_VALUE));
        assertEquals(Integer.MIN_VALUE, Ints.checkedCast(Integer.MIN_VALUE));

        // 2147483648 is one above Integer.MAX_VALUE and -2147483649 is one below
        // Integer.MIN_VALUE, the nearest longs that do not fit in an int.
        IllegalArgumentException above = assertThrows(IllegalArgumentException.class,
                () -> Ints.checkedCast(2147483648L));
        assertEquals("Out of range: 2147483648", above.getMessage());
        IllegalArgumentException below = assertThrows(IllegalArgumentException.class,
                () -> Ints.checkedCast(-2147483649L));
        assertEquals("Out of range: -2147483649", below.getMessage());
    }

    @Test
    public void compareOrdersWithoutOverflow() {
        // Subtraction would overflow here: MIN_VALUE - 1 wraps to MAX_VALUE, which is positive. So
        // compare must not return the difference.
        assertTrue(Ints.compare(Integer.MIN_VALUE, 1) < 0);
        assertTrue(Ints.compare(Integer.MAX_VALUE, -1) > 0);
        assertEquals(0, Ints.compare(4, 4));
    }

    @Test
    public void toIntArrayCopiesAViewsRangeAndNarrowsOtherNumbers() {
        int[] array = {1, 2, 3, 4};
        int[] copy = Ints.toIntArray(Ints.asList(array).subList(1, 3));
        assertArrayEquals(new int[] {2, 3}, copy);
        // Changing the copy leaves array[1] at 2, so toIntArray returns a new array rather than
        // the backing one.
        copy[0] = 9;
        assertEquals(2, array[1]);

        // Other Number types are narrowed, with fractions cut toward zero: 3.9 becomes 3 and -4.5
        // becomes -4.
        assertArrayEquals(new int[] {1, 3, 2, -4},
                Ints.toIntArray(Arrays.asList(1L, 3.9, (short) 2, new BigDecimal("-4.5"))));
        assertThrows(NullPointerException.class, () -> Ints.toIntArray(Arrays.asList(1, null)));
    }
}
