package watermark;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * implements a handler thread that can be used to post a Runnable
 *
 */
public class HandlerWorker extends HandlerThread {
	
	public Handler handler;
	
	public HandlerWorker(String name) {
		super(name);
	}
	
	/**
	 * post a runnable to the handler worker thread.
	 */
	public void post(Runnable r) {
		this.handler.post(r);
	}

	/**
	 * must be called for the handler to be created
	 */
	public void createHandler() {
		this.handler = new Handler(getLooper());
	}

}
