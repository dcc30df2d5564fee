/*
 * Holds four untyped references and an int kind, all set once in the constructor; only the manager
 * reference is read, by getFrameLayout.
 */
package app.core;

import android.widget.FrameLayout;

/** A view binding held as its root and its views, kind telling which layout it binds. */
public final class DeferredDownloadTask {
    public final Object dataSource;
    public final Object extra;
    public final Object groupKey;
    public final Object manager;

    public final FrameLayout getFrameLayout() {
        // Both branches return manager cast to FrameLayout, so the kind does not change the
        // result; a manager that is not a FrameLayout throws ClassCastException for every kind.
        switch (kind) {
            default:
                return (FrameLayout) manager;
            case 3: {
                FrameLayout resultingFrame = (FrameLayout) manager;
                return resultingFrame;
            }
        }
    }

    public DeferredDownloadTask(Object manager, Object dataSource, Object extra, Object groupKey, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.dataSource = dataSource;
        this.extra = extra;
        this.groupKey = groupKey;
    }

    public final int kind;
}
