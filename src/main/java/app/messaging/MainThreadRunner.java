/*
 * Task runner that posts each runnable to a Handler on the main looper, so tasks run there in
 * order.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadRunner implements MessageDispatcher.TaskRunner {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override // messaging.MessageDispatcher.TaskRunner
    public final void post(Runnable runnable) {
        this.handler.post(runnable);
    }
}
