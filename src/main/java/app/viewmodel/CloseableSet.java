package app.viewmodel;

import android.os.Looper;

import java.util.HashSet;

/** Holds cleared listeners and notifies them on the main thread. */
public final class CloseableSet implements ib.a_2, ib.b_2 {
    public final HashSet listeners = new HashSet<>();

    public final void dispose() {
        // the main thread is looked up once and cached
        if (d7.a_2.G == null) {
            d7.a_2.G = Looper.getMainLooper().getThread();
        }
        // Any other thread throws before a listener runs.
        if (Thread.currentThread() != d7.a_2.G) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        // The HashSet gives no fixed order, and listeners stay in the set after being called.
        for (ob.a_2 listener : (HashSet<ob.a_2>) listeners) {
            listener.a();
        }
    }
}
