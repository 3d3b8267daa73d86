/*
 * Hands out unique view ids. From API 17 it calls View.generateViewId; on older devices it
 * advances a shared atomic counter that wraps from 0x00FFFFFF back to 1.
 */
package app.viewid;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIds {

	public static final AtomicInteger idCounter = new AtomicInteger(0x00000001);
	private static final int MAX_COUNTER = 0x00FFFFFF;

	@SuppressLint("NewApi")
	static public int allocateViewId() {

		int viewId;

		/* View.generateViewId is available from API level 17 */
		int version = Build.VERSION.SDK_INT;      
		if (version < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Compare-and-set retries if another thread moved the counter; at 0x00FFFFFF it
			// returns that id and stores 1.
			for (;;) {
				viewId = idCounter.get();
				int nextId = viewId + 1;
				if (nextId > MAX_COUNTER) {
					nextId = 1; // wrap around
				}
				if (idCounter.compareAndSet(viewId, nextId)) {
					break;
				}
			}
		} else {
			viewId = View.generateViewId();
		}
		return viewId;
	}
}
