/*
 * Mutable holder for a migration's Uris, storage, listener and completed and pending lists; every
 * field starts null.
 */
package app.core;

import android.net.Uri;

import java.util.List;

public final class FileMigrationRequest {
    public List completed;
    public List pending;
    public MigrationListener listener;
    public Uri secondaryUri;
    public Uri uri;
    public FileStorage storage;
}
