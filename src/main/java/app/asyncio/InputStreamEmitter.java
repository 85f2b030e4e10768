/*
 * Turns a blocking InputStream into a DataEmitter: a background reader thread fills bufferList and
 * emits it to the data callback on the AsyncServer's thread. Reading stops when data is left
 * unconsumed or the emitter is paused, and resume() starts a reader that first retries the
 * leftover data. The reading and resumePending flags let only one reader run its body at a time.
 * End of stream and read errors reach endCallback through closeWith on the server thread.
 */
package app.asyncio;

import java.io.InputStream;
import java.nio.ByteBuffer;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.Util;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;

public class InputStreamEmitter implements DataEmitter {

    public InputStreamEmitter(AsyncServer server, InputStream inputStream) {
        this.server = server;
        this.inputStream = inputStream;
        startThread();
    }

    public InputStream inputStream;
    public AsyncServer server;
    public DataCallback dataCallback;

    @Override
    public void setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
    }

    @Override
    public DataCallback getDataCallback() {
        return dataCallback;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    public static void failWith(InputStreamEmitter emitter, Exception e) {
        emitter.closeWith(e);
    }

    @Override
    public AsyncServer getServer() {
        return server;
    }

    public boolean paused;

    /**
     * Size hint for the next read: twice the last read count, clamped by the reader to
     * 4096..262144 bytes, so the starting 0 gives 4096.
     */
    public int bufferSize = 0;
    public ByteBufferList bufferList = new ByteBufferList();

    @Override
    public void close() {
        // The task posted by closeWith closes the stream again; an exception from that close
        // replaces the null reported to endCallback, while one from the close here is dropped.
        closeWith(null);
        try {
            inputStream.close();
        } catch (Exception ex) {
        }
    }

    @Override
    public void pause() {
        paused = true;
    }

    /**
     * reading is true while a reader thread runs; resumePending records a startThread call made
     * meanwhile, so the finishing thread starts one more instead of two running at once.
     */
    private boolean reading;
    private boolean resumePending;

    public final void startThread() {
        synchronized (this) {
            if (reading) {
                resumePending = true;
                return;
            }
            reading = true;
        }
        new Thread(reader).start();
    }

    public final void closeWith(final Exception e) {
        // Runs on the server thread: closes the stream, then passes e, or the close exception in
        // its place, to endCallback if one is set.
        getServer().post(new Runnable() {
            @Override
            public void run() {
                Exception ex = e;
                try {
                    inputStream.close();
                } catch (Exception ee) {
                    ex = ee;
                }
                if (endCallback != null)
                    endCallback.onCompleted(ex);
            }
        });
    }

    public Runnable reader = new Runnable() {
        @Override
        public void run() {
            // deliver pending data first and stop if some of it was left unconsumed
            try {
                if (!bufferList.isEmpty()) {
                    // Delivers on the server thread; data still in bufferList afterwards means the
                    // callback did not take it all, so this thread returns without reading more.
                    getServer().run(new Runnable() {
                        @Override
                        public void run() {
                            Util.emitAllData(InputStreamEmitter.this, bufferList);
                        }
                    });
                    if (!bufferList.isEmpty())
                        return;
                }

                // Keeps reading only while each emit drains bufferList completely and the emitter
                // is not paused.
                do {
                    // Example: after a 1000-byte read bufferSize is 2000, so the next buffer is
                    // 4096; after 200000 bytes, 400000 is cut to 262144.
                    int maxSize = Math.max(bufferSize, 4096);
                    maxSize = Math.min(maxSize, 256 * 1024);
                    ByteBuffer b = ByteBufferList.obtain(maxSize);
                    int read = inputStream.read(b.array());
                    // End of stream reports null to endCallback; the finally block below still
                    // runs.
                    if (-1 == read) {
                        failWith(InputStreamEmitter.this, null);
                        return;
                    }

                    // size the next buffer from the amount just read
                    bufferSize = read * 2;

                    b.limit(read);
                    bufferList.add(b);

                    getServer().run(new Runnable() {
                        @Override
                        public void run() {
                            Util.emitAllData(InputStreamEmitter.this, bufferList);
                        }
                    });
                } while (bufferList.remaining() == 0 && !isPaused());
            } catch (Exception any) {
                failWith(InputStreamEmitter.this, any);
            } finally {
                boolean again;
                synchronized (InputStreamEmitter.this) {
                    reading = false;
                    // A resume() that arrived while this thread ran starts a fresh reader unless
                    // pause() came since; the flags are cleared first so startThread() can
                    // proceed.
                    again = resumePending && !paused;
                    resumePending = false;
                }
                if (again)
                    startThread();
            }
        }
    };

    public CompletedCallback endCallback;

    @Override
    public CompletedCallback getEndCallback() {
        return endCallback;
    }

    @Override
    public void resume() {
        paused = false;
        // Every resume starts a reader thread (or, if one is still running, another once it ends),
        // which first tries to deliver anything still buffered.
        startThread();
    }

    @Override
    public void setEndCallback(CompletedCallback callback) {
        endCallback = callback;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public String charset() {
        return null;
    }

}
