/*
 * Wraps a file-backed store with two lazily started futures: `loader`, built over this object, and
 * `cache`, built over a SourceLoader for the same source. `update` submits a task for the loader's
 * future and then the caller's transform to a shared TaskSequencer, both on DirectExecutor, and
 * links cancellation between the load and the update while loading is still pending. `get` reads
 * the source directly once the loader has finished; otherwise it chains a ReadStep onto the
 * loader's future. `update` and the pending path of `get` each open a span named after the store
 * and close it whether the call succeeds or throws.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.store.UpdateStep;
import app.sync.CancelPropagator;
import app.task.ReturnFuture;
import app.util.FutureHelpers;

public class CachedDataStore {
    public final LazyFuture cache;
    public final Tracer tracer;
    public final StoreSource source;
    public final String name;
    /**
     * Monitor object; the constructor holds it while adding to `listeners`.
     */
    public final Object lock = new Object();
    public final LazyFuture loader;
    public final ListenableResult initTask;
    public final TaskSequencer sequencer;
    public List listeners = new ArrayList();

    public CachedDataStore(StoreSource source, ListenableResult loadInitTask) {
        loader = new LazyFuture(new LoadCallable(this));
        this.source = source;
        this.initTask = loadInitTask;
        // The source must be a FileStoreSource; any other StoreSource type fails this cast with
        // ClassCastException, before the cache is built.
        this.name = ((FileStoreSource) source).name;
        this.cache = new LazyFuture(new SourceLoader((FileStoreSource) source));
        this.sequencer = new TaskSequencer();
        this.tracer = new Tracer();
        Object listener = new ResultStep(this, 1);
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    public final ListenableResult update(final ValueTransform updateFunction, Executor executor) {
        AsyncTransform transformStep = TraceWrappers.wrapFunction(new FunctionStep(updateFunction, 2));
        Tracer tracer = this.tracer;
        String str = "Update ";
        String v1 = String.valueOf(name);
        // For a store named "prefs" the span is "Update prefs"; String.valueOf turns a null name
        // into "null", giving "Update null".
        String getName = v1.length() != 0 ? str.concat(v1) : new String(str);
        Span span = tracer.beginSpan(getName);
        ListenableResult publisheHandle;
        try {
            ListenableResult updatedHandle = loader.getFuture();
            sequencer.submit(new ReturnFuture(updatedHandle, 4), DirectExecutor.INSTANCE);
            publisheHandle = sequencer.submit(TraceWrappers.wrapCallable(new UpdateStep(this, updatedHandle, transformStep, executor)), DirectExecutor.INSTANCE);
            // Cancellation is linked only while loading is pending; a finished publish future is
            // linked at once, otherwise one CancelPropagator listens on both futures so whichever
            // completes first triggers it.
            if (!updatedHandle.isDone()) {
                if (publisheHandle.isDone()) {
                    FutureHelpers.propagateCancel(publisheHandle, updatedHandle);
                } else {
                    CancelPropagator handleSync = new CancelPropagator(publisheHandle, updatedHandle, 1, null);
                    publisheHandle.addListener(handleSync, DirectExecutor.INSTANCE);
                    updatedHandle.addListener(handleSync, DirectExecutor.INSTANCE);
                }
            }
            FutureHelpers.nonCancellationPropagating(initTask);
            span.attach(publisheHandle);
        } catch (Throwable failure) {
            try {
                span.close();
            } catch (Throwable ignored) {
            }
            throw failure;
        }
        // The span is closed after attach, so it stays tied to the returned future rather than to
        // this call.
        span.close();
        return publisheHandle;
    }

    public final ListenableResult get() {
        ListenableResult result;
        // Fast path: once the loader's future is done, the file source is read directly with no
        // span or ReadStep.
        if (loader.future.isDone()) {
            result = ((FileStoreSource) source).read();
        } else {
            Tracer tracer = this.tracer;
            String valueOf = String.valueOf(name);
            Span span = tracer.beginSpan(valueOf.length() != 0 ? "Get ".concat(valueOf) : new String("Get "));
            try {
                // ReadStep runs on the thread that completes the loader's future, because
                // DirectExecutor is used.
                result = FutureHelpers.catchingAsync(loader.getFuture(), TraceWrappers.wrapFunction(new ReadStep(this)), DirectExecutor.INSTANCE);
                span.attach(result);
            } catch (Throwable failure) {
                try {
                    span.close();
                } catch (Throwable ignored) {
                }
                throw failure;
            }
            span.close();
        }
        FutureHelpers.nonCancellationPropagating(initTask);
        // Both the fast and the pending path return through the same wrapper.
        return FutureHelpers.nonCancellationPropagating(result);
    }
}
