/*
 * Output stream that forwards bytes to a ByteSink while enforcing an expected total length, where
 * -1 means no limit. The closed flag lives on the shared StreamOwner, so after close later writes
 * throw IOException("closed") and flushes do nothing. Each write is counted before it is
 * forwarded. A write that would pass the limit throws ProtocolException and forwards nothing, and
 * close throws ProtocolException when fewer bytes than expected were written.
 */
package app.core;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import app.net.ByteSink;

public final class FixedLengthOutputStream extends OutputStream {
    public final StreamOwner owner;
    public final ByteSink delegate;
    public final long expectedLength;
    public long bytesWritten;

    public FixedLengthOutputStream(StreamOwner owner, long expectedLength, ByteSink delegate) {
        this.owner = owner;
        this.expectedLength = expectedLength;
        this.delegate = delegate;
    }

    @Override
    public final void write(int b) throws IOException {
        // Routing single bytes through the array write applies the same limit and closed checks;
        // the cast keeps only the low 8 bits.
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        if (!this.owner.closed) {
            long limit = this.expectedLength;
            // Example: with expectedLength 10 and bytesWritten 8, writing 3 bytes gives 11 > 10,
            // so ProtocolException "expected 10 bytes but received 11" is thrown and the count
            // stays at 8.
            if (limit == -1 || this.bytesWritten + ((long) length) <= limit) {
                // The counter advances before the delegate write, so bytes from a write that then
                // throws are still counted.
                this.bytesWritten += (long) length;
                try {
                    // keeps the catch below legal when the sink declares no checked exceptions
                    if (false) {
                        throw (InterruptedIOException) null;
                    }
                    this.delegate.write(buffer, offset, length);
                } catch (InterruptedIOException e) {
                    // An interrupted write reaches callers as SocketTimeoutException with the same
                    // message.
                    throw new SocketTimeoutException(e.getMessage());
                }
            } else {
                long expected = this.expectedLength;
                long written = this.bytesWritten;
                long received = (long) length;
                StringBuilder sb = new StringBuilder(80);
                sb.append("expected ");
                sb.append(expected);
                sb.append(" bytes but received ");
                sb.append(written + received);
                throw new ProtocolException(sb.toString());
            }
        } else {
            throw new IOException("closed");
        }
    }

    @Override
    public final void flush() {
        if (!this.owner.closed) {
            this.delegate.flush();
        }
    }

    @Override
    public final void close() throws ProtocolException {
        StreamOwner owner = this.owner;
        // The owner is marked closed before the length check, so a short stream is closed even
        // when this throws, and the ProtocolException is raised before delegate.close is reached.
        owner.closed = true;
        long limit = this.expectedLength;
        if (limit != -1) {
            long written = this.bytesWritten;
            // Example: with expectedLength 10 and 7 bytes written, close throws "expected 10 bytes
            // but received 7"; with 10 written it closes the delegate.
            if (written < limit) {
                long expected = this.expectedLength;
                StringBuilder sb = new StringBuilder(69);
                sb.append("expected ");
                sb.append(expected);
                sb.append(" bytes but received ");
                sb.append(written);
                throw new ProtocolException(sb.toString());
            }
        }
        this.delegate.close();
    }
}
