/*
 * Mutable holder for one Cursor; neither constructor sets the field, and the FutureHelpers
 * argument is ignored.
 */
package app.dynamite;

import android.database.Cursor;

import app.util.FutureHelpers;

public final class CursorHolder {
    public Cursor cursor;

    public CursorHolder() {}

    public CursorHolder(FutureHelpers helpers) {}
}
