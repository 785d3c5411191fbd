/*
 * Checks that ByteCountingStream counts bytes from all three write forms and refuses bad offset
 * and length pairs without counting them.
 */
package app.io.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ByteCountingStreamTest {

    @Test
    public void countsEveryWrittenByteAndRefusesBadRanges() {
        ByteCountingStream stream = new ByteCountingStream();
        stream.write(7);
        stream.write(new byte[10]);
        stream.write(new byte[10], 2, 5);
        // 1 + 10 + 5 = 16. The ranged write adds its length, not the array size.
        assertEquals(16, stream.getBytesWritten());
        assertThrows(IndexOutOfBoundsException.class, () -> stream.write(new byte[10], 8, 5));
        assertThrows(IndexOutOfBoundsException.class, () -> stream.write(new byte[10], -1, 2));
        // 10 + Integer.MAX_VALUE overflows to a negative int, yet this write must still be refused
        // and leave the count at 16.
        assertThrows(IndexOutOfBoundsException.class, () -> stream.write(new byte[10], 10, Integer.MAX_VALUE));
        assertEquals(16, stream.getBytesWritten());
    }
}
