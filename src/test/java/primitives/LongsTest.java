/*
 * Tests Longs.compare for ordering without overflow, hashOfLong against Long.hashCode, and max
 * over a varargs array, including one element and none.
 */
package primitives;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class LongsTest {

    @Test
    public void compareOrdersWithoutOverflow() {
        assertTrue(Longs.compare(Long.MIN_VALUE, 1L) < 0);
        assertTrue(Longs.compare(Long.MAX_VALUE, -1L) > 0);
        assertEquals(0, Longs.compare(-7L, -7L));
    }

    @Test
    public void hashOfLongEqualsLongHashCode() {
        long[] values = {0L, 1L, -1L, 1L << 32, Long.MIN_VALUE, Long.MAX_VALUE, 0x123456789ABCL};
        for (long value : values) {
            assertEquals(Long.hashCode(value), Longs.hashOfLong(value));
        }
        // Long.hashCode XORs the high and low 32 bits. 1L << 32 has a high half of 1 and a low
        // half of 0, so it hashes to 1.
        assertEquals(1, Longs.hashOfLong(1L << 32));
    }

    @Test
    public void maxReturnsTheGreatestValueAndRejectsAnEmptyArray() {
        assertEquals(7L, Longs.max(3L, -1L, 7L, 2L));
        assertEquals(Long.MIN_VALUE, Longs.max(Long.MIN_VALUE));
        assertEquals(-2L, Longs.max(-5L, -2L, Long.MIN_VALUE));
        // max with no arguments throws instead of returning a default.
        assertThrows(IllegalArgumentException.class, () -> Longs.max());
    }
}
