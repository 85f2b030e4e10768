package app.asyncio;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import r7.i_2;
import r7.n_2;

import s7.a_2;
import s7.f_2;

public class OutputStreamSink implements n_2 {
    public OutputStreamSink(r7.f_2 server) {
        this(server, null);
    }

    public OutputStreamSink(r7.f_2 server, OutputStream out) {
        setOutputStream(out);
    }

    // set once the close has been reported
    public boolean open;
    public Exception exception;

    public f_2 writableCallback;

    @Override
    public void C(f_2 callback) {
        this.writableCallback = callback;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public f_2 x() {
        return writableCallback;
    }

    @Override
    public void i(i_2 bb) {
        try {
            // Writes each buffer from its current position; the first IOException reports the
            // close and stops writing, and bb.z() runs in finally either way.
            while(bb.C() > 0) {
                ByteBuffer buffer = bb.B();
                // Start index adds the array offset, so a buffer at offset 16 with position 4
                // writes from index 20.
                getOutputStream().write(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
                i_2.y(buffer);
            }
        }
        catch (IOException e) {
            reportClosed(e);
        }
        finally {
            bb.z();
        }
    }

    @Override
    public void A() {
        // With no stream set, the close is still reported, with no exception.
        try {
            if (outputStream != null)
                outputStream.close();
            reportClosed(null);
        }
        catch (IOException e) {
            reportClosed(e);
        }
    }

    public a_2 closedCallback;
    public OutputStream getOutputStream() throws FileNotFoundException {
        return outputStream;
    }

    /**
     * Only the first report counts, so the callback fires at most once and exception keeps the
     * first value.
     */
    public void reportClosed(Exception e) {
        if (open)
            return;
        open = true;

        exception = e;
        if (closedCallback != null)
            closedCallback.a(e);
    }

    public void setOutputStream(OutputStream out) {
        outputStream = out;
    }


    public OutputStream outputStream;
    @Override
    public void m(a_2 callback) {
        closedCallback = callback;
    }


}
