/*
 * Keeps a lock-guarded map from Uri to UriSource beside a context, a SourceStore and a sessions
 * map. All cache reads shown here take the same lock.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public final class MediaUriRegistry implements UriSourceRegistry {
    public final Context context;
    public final Object lock;
    public final SourceStore store;
    public final HashMap sessions;
    public final HashMap cache;

    public MediaUriRegistry(Context ctx) {
        SourceStore candidateStore = new SourceStore();
        this.lock = new Object();
        this.sessions = new HashMap();
        this.cache = new HashMap();
        this.context = ctx;
        this.store = candidateStore;
    }

    /**
     * Reads under lock so lookups see a consistent map; an uncached uri yields null.
     */
    @Override
    public final UriSource findCachedSource(Uri uri) {
        synchronized (this.lock) {
            return (UriSource) this.cache.get(uri);
        }
    }

    @Override
    public final UriSource getCachedSource(Uri uri) {
        synchronized (this.lock) {
            return (UriSource) this.cache.get(uri);
        }
    }

    /**
     * getObserver always returns null, so callers get no SourceObserver from this registry.
     */
    @Override
    public final SourceObserver getObserver() {
      return null;
    }
}
