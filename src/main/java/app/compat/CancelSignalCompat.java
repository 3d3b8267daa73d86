/*
 * Holds a one-shot cancel flag that is shared with an optional listener and, on API 16 and later,
 * with a platform CancellationSignal created only when first requested. cancel() sets the flag
 * under the object lock, then calls the listener and the platform signal outside the lock while
 * cancelInProgress is true. setOnCancelListener waits for that dispatch to finish before replacing
 * the listener. A listener set after cancellation is called at once, and a signal created after
 * cancellation is cancelled when created, so late registrants still see the cancel.
 */
package app.compat;

import android.os.Build;
import android.os.CancellationSignal;

/**
 * @description：取消信号兼容类
 */
public final class CancelSignalCompat {

    public boolean canceled;

    public OnCancelListener onCancelListener;

    public Object cancellationSignal;

    public boolean cancelInProgress;

    //取消
    public void cancel() {
        final OnCancelListener listener;
        final Object signal;
        synchronized(this) {
            // Only the first call does any work; later calls return without calling the listener
            // again.
            if (canceled) {
                return;
            } else {
                // 标记为已取消
                canceled = true;
                // Set before leaving the lock so that setOnCancelListener blocks until the
                // callbacks below have finished.
                cancelInProgress = true;
                // 获取最新值
                signal = cancellationSignal;
                listener = onCancelListener;
            }
        }

        // The callbacks run without holding this object's monitor; the finally block clears the
        // flag and wakes threads in waitForCancelDispatch even if a callback throws.
        try{
            if (listener != null) {
                listener.onCancel();  // 调用取消动作
            }
            if (signal != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ((CancellationSignal) signal).cancel();
            }
        } finally{
            // 进行通知
            synchronized (this) {
                cancelInProgress = false;
                notifyAll();
            }
        }
    }

    public void setOnCancelListener(final OnCancelListener listener) {
        synchronized(this) {
            waitForCancelDispatch();
            // 前后监听器相同，无需重置
            if (onCancelListener == listener) {
                return;
            }
            onCancelListener = listener;
            // If the object is not yet canceled, or the listener is being cleared, nothing runs
            // now; cancel() will call the stored listener later.
            if (!canceled || listener == null) {
                return;
            }
        }
        // 出现canceled状态，立即进行回调
        listener.onCancel();
    }

    /**
     * @return 返回取消请求状态
     */
    public boolean isCanceled() {
        synchronized(this) {
            return canceled;
        }
    }

    /**
     * Must be called while holding this object's monitor, because wait() requires it; interrupts
     * are swallowed and the loop checks the flag again.
     */
    public final void waitForCancelDispatch() {
        while (cancelInProgress) {
            try{
                wait();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * 监听取消
     */
    public interface OnCancelListener {
        void onCancel();
    }
    /**
     * 获取取消信号的对象
     */
    public Object getCancellationSignal() {
        // Below API 16 there is no platform signal, so callers get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return null;
        }
        synchronized(this) {
            if (cancellationSignal == null) {
                cancellationSignal = new CancellationSignal();
                if (canceled) {
                    ((CancellationSignal) cancellationSignal).cancel();
                }
            }
            return cancellationSignal;
        }
    }
}
