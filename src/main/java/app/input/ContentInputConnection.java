/*
 * Wraps an `InputConnection` so content committed by a keyboard is first offered to an insert
 * callback. The callback decides whether to consume it; if not, the wrapped connection handles the
 * commit.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final InsertCallback callback;

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        InsertCallback insertCallback = this.callback;
        // On API below 25, or with null info, the callback receives null; otherwise it gets the
        // platform info wrapped in `InputContent`.
        InputContent inputContentInfoCompat = inputContentInfo == null || Build.VERSION.SDK_INT < 25 ? null : new InputContent(new InputContent.ApiContentInfo(inputContentInfo));
        // True from the callback consumes the commit; false passes the original arguments to the
        // wrapped connection.
        if (((CallbackHandler) insertCallback).insertContent(inputContentInfoCompat, flags, opts)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }

    public ContentInputConnection(InputConnection inputConnection, InsertCallback insertCallback) {
        // The wrapper is created non-mutable, so its target stays the connection given here.
        super(inputConnection, false);
        this.callback = insertCallback;
    }
}
