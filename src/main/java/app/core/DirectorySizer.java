/*
 * Sums the sizes of all files under a directory by walking its tree breadth-first through the
 * request's StorageBackend, returning the total as a Long.
 */
package app.core;

import android.net.Uri;

import app.support.BackendRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collection;

/**
 * Calculates the size of a provided directory.
 */
public final class DirectorySizer implements FileOperation {

    @Override
    public final Object getSize(BackendRequest request) throws IOException {
        ArrayDeque pending = new ArrayDeque();
        StorageBackend backend = (StorageBackend) request.backend;
        // The fragment is stripped from the root URI before its children are listed.
        pending.addAll((Collection) backend.children(((Uri) request.uri).buildUpon().fragment((String) null).build()));

        long total = 0L;
        while (!pending.isEmpty()) {
            Uri uri = (Uri) pending.remove();
            if (backend.isDirectory(uri)) {
                pending.addAll((Collection) backend.children(uri));
                continue;
            }
            // A child that is neither a directory nor existing ends the walk with
            // FileNotFoundException.
            if (!backend.exists(uri)) {
                throw new FileNotFoundException(String.format("Child %s could not be opened", uri));
            }
            total += backend.fileSize(uri);
        }

        return total;
    }
}
