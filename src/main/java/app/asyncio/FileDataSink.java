/*
 * Writes sink data to a file, opening the FileOutputStream only when getOutputStream() first finds
 * no stream set and keeping it for later writes.
 */
package app.asyncio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import com.koushikdutta.async.AsyncServer;

public class FileDataSink extends OutputStreamSink {
    public FileDataSink(AsyncServer server, File file) {
        super(server);
        this.file = file;
    }

    public File file;

    @Override
    public OutputStream getOutputStream() throws FileNotFoundException {
        OutputStream ret = super.getOutputStream();
        // end() reads the field directly, so a sink ended before any write never opens the file.
        if (ret == null) {
            ret = new FileOutputStream(file);
            setOutputStream(ret);
        }
        return ret;
    }
}
