/*
 * Adapts a blocking OutputStream to the DataSink interface: write() copies a ByteBufferList into
 * the stream on the caller's thread and end() closes it. Both funnel into reportClosed, which
 * notifies closedCallback at most once. The stream can be given to the constructor, set later, or
 * supplied by an overriding getOutputStream().
 */
package app.asyncio;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataSink;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.WritableCallback;

public class OutputStreamSink implements DataSink {
    public OutputStreamSink(AsyncServer server) {
        this(server, null);
    }

    public OutputStreamSink(AsyncServer server, OutputStream out) {
        this.server = server;
        setOutputStream(out);
    }

    // set once the close has been reported
    public boolean open;
    public Exception exception;

    public WritableCallback writableCallback;

    @Override
    public void setWriteableCallback(WritableCallback callback) {
        this.writableCallback = callback;
    }

    @Override
    public boolean isOpen() {
        // Inverts the field: reportClosed sets open to true, so this returns false from then on.
        return !open;
    }

    @Override
    public WritableCallback getWriteableCallback() {
        return writableCallback;
    }

    @Override
    public void write(ByteBufferList bb) {
        try {
            // Writes each buffer from its current position; the first IOException reports the
            // close and stops writing, and bb.recycle() runs in finally either way.
            while(bb.size() > 0) {
                ByteBuffer buffer = bb.remove();
                // Writes each buffer's bytes from position to limit straight from its backing
                // array, so every buffer must be array-backed.
                getOutputStream().write(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
                ByteBufferList.reclaim(buffer);
            }
        }
        catch (IOException e) {
            reportClosed(e);
        }
        finally {
            bb.recycle();
        }
    }

    @Override
    public void end() {
        try {
            // With no stream set, end() still reports a clean close.
            if (outputStream != null)
                outputStream.close();
            reportClosed(null);
        }
        catch (IOException e) {
            reportClosed(e);
        }
    }

    public CompletedCallback closedCallback;
    /**
     * write() reaches the stream through this method, which subclasses override; end() reads the
     * field directly.
     */
    public OutputStream getOutputStream() throws FileNotFoundException {
        return outputStream;
    }

    public void reportClosed(Exception e) {
        // Only the first report counts: after a write IOException, a later end() still closes the
        // stream but its reportClosed(null) returns here, so closedCallback saw only the
        // exception.
        if (open)
            return;
        open = true;

        exception = e;
        if (closedCallback != null)
            closedCallback.onCompleted(e);
    }

    public void setOutputStream(OutputStream out) {
        outputStream = out;
    }


    public OutputStream outputStream;
    @Override
    public void setClosedCallback(CompletedCallback callback) {
        closedCallback = callback;
    }

    @Override
    public CompletedCallback getClosedCallback() {
        return closedCallback;
    }

    public AsyncServer server;
    @Override
    public AsyncServer getServer() {
        return server;
    }


}
