package app.asyncio;

import java.io.InputStream;
import java.nio.ByteBuffer;

import r7.f_2;
import r7.i_2;
import r7.k_2;
import r7.x_2;

import s7.a_2;
import s7.d_2;

public class InputStreamEmitter implements k_2 {

    public InputStreamEmitter(f_2 server, InputStream inputStream) {
        this.server = server;
        this.inputStream = inputStream;
        // Reading begins on a new thread as soon as the emitter is built, before any data or end
        // callback can be set.
        startThread();
    }

    public InputStream inputStream;
    public f_2 server;
    public d_2 dataCallback;

    @Override
    public void E(d_2 callback) {
        this.dataCallback = callback;
    }

    @Override
    public d_2 y() {
        return dataCallback;
    }

    @Override
    public boolean s() {
        return paused;
    }

    public static void failWith(InputStreamEmitter emitter, Exception e) {
        emitter.closeWith(e);
    }

    @Override
    public f_2 a() {
        return server;
    }

    public boolean paused;

    public int bufferSize = 0;
    public i_2 bufferList = new i_2();

    @Override
    public void close() {
        closeWith(null);
        try {
            inputStream.close();
        } catch (Exception ex) {
        }
    }

    @Override
    public void d() {
        paused = true;
    }

    public final void startThread() {
        new Thread(reader).start();
    }

    public final void closeWith(final Exception e) {
        // The close runs in a Runnable handed to the server; if closing the stream fails, that
        // error replaces the exception passed in.
        a().p(new Runnable() {
            @Override
            public void run() {
                Exception ex = e;
                try {
                    inputStream.close();
                } catch (Exception ee) {
                    ex = ee;
                }
                if (endCallback != null)
                    endCallback.a(ex);
            }
        });
    }

    public Runnable reader = new Runnable() {
        @Override
        public void run() {
            // deliver pending data first and stop if some of it was left unconsumed
            try {
                if (!bufferList.u()) {
                    a().t(new Runnable() {
                        @Override
                        public void run() {
                            x_2.a(InputStreamEmitter.this, bufferList);
                        }
                    });
                    if (!bufferList.u())
                        return;
                }

                do {
                    // Next read size is twice the last read, kept between 4096 and 262144 bytes;
                    // e.g. a 1000-byte read gives 2000, raised to 4096, and 200000 gives 400000,
                    // capped at 262144.
                    int maxSize = Math.max(bufferSize, 4096);
                    maxSize = Math.min(maxSize, 256 * 1024);
                    ByteBuffer b = i_2.v(maxSize);
                    int read = inputStream.read(b.array());
                    // End of stream closes with a null exception, which reaches the end callback
                    // unless closing the stream itself fails.
                    if (-1 == read) {
                        failWith(InputStreamEmitter.this, null);
                        return;
                    }

                    // size the next buffer from the amount just read
                    bufferSize = read * 2;

                    b.limit(read);
                    bufferList.a(b);

                    a().t(new Runnable() {
                        @Override
                        public void run() {
                            x_2.a(InputStreamEmitter.this, bufferList);
                        }
                    });
                } while (bufferList.A() == 0 && !s());
            } catch (Exception any) {
                // Any read or delivery failure ends the emitter with that exception.
                failWith(InputStreamEmitter.this, any);
            }
        }
    };

    public a_2 endCallback;

    @Override
    public a_2 n() {
        return endCallback;
    }

    @Override
    public void o() {
        paused = false;
        // Every resume starts another reader thread, which first tries to deliver anything still
        // buffered.
        startThread();
    }

    @Override
    public void z(a_2 callback) {
        endCallback = callback;
    }

}
