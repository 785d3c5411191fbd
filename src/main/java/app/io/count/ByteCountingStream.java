/*
 * Output stream that discards everything written to it and only counts the bytes, readable through
 * getBytesWritten.
 */
package app.io.count;

import java.io.OutputStream;

final class ByteCountingStream extends OutputStream {
    private long count = 0;

    long getBytesWritten() {
        return this.count;
    }

    @Override
    public void write(int b) {
        this.count++;
    }

    @Override
    public void write(byte[] bytes) {
        this.count += bytes.length;
    }

    @Override
    public void write(byte[] bytes, int off, int len) {
        // Range checks follow the OutputStream contract; end < 0 catches int overflow, as off 1
        // with len Integer.MAX_VALUE.
        if (off < 0 || off > bytes.length || len < 0) {
            throw new IndexOutOfBoundsException();
        }
        int end = off + len;
        if (end > bytes.length || end < 0) {
            throw new IndexOutOfBoundsException();
        }
        this.count += len;
    }
}
