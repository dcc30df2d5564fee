/*
 * Routes reads, writes, readAll and clear to a backing store chosen by the ordinal of `strategy`'s
 * state, which is read afresh on every call. Ordinal 1 uses only `migrationFlags` and ordinal 3
 * uses only `secondaryFile`. Ordinal 2 uses `migrationFlags`, routes its result through
 * `catchFailure` and passes it to a follow-up step. Any other ordinal yields a future failed with
 * IllegalStateException. Clear also deletes backing files through `fileStorage` before clearing.
 * Because the state is re-read per call, a state change between two calls sends the later call to
 * a different store.
 */
package app.core;

import android.net.Uri;

import java.io.IOException;
import java.util.concurrent.Executor;

import app.util.FutureHelpers;

public final class FileMigrationController implements GroupStore {
    public final GroupFileStore primaryFile;
    public final Executor executor;
    public final GroupFileStore secondaryFile;
    public final MigrationFlag strategy;
    public final LogConfig logger;
    public final FileStorage fileStorage;
    public final ProtoStore migrationFlags;
    public final Uri primaryUri;
    public final Uri secondaryUri;

    public FileMigrationController(ProtoStore migrationFlags, GroupFileStore primaryFile, GroupFileStore secondaryFile,
            Uri primaryUri, Uri secondaryUri, MigrationFlag strategy, FileStorage fileStorage, Executor executor, LogConfig logger) {
        this.migrationFlags = migrationFlags;
        this.primaryFile = primaryFile;
        this.secondaryFile = secondaryFile;
        this.primaryUri = primaryUri;
        this.secondaryUri = secondaryUri;
        this.strategy = strategy;
        this.fileStorage = fileStorage;
        this.executor = executor;
        this.logger = logger;
    }

    /**
     * Failure is returned as a failed future rather than thrown, so callers see it through the
     * same result path as store errors.
     */
    public static ListenableResult unexpectedState() {
        IllegalStateException e = new IllegalStateException("Migration flag had unexpected state");
        return new FailedFuture(e);
    }

    @Override
    public final ListenableResult write(StoreKey key, StoreValue value) {
        switch (strategy.getState().ordinal()) {
            case 1:
                return migrationFlags.write(key, value);
            case 2:
                // catchFailure maps a success through SuccessWrapper and an Exception through
                // FailureWrapper, so StoreWriteStep runs on the executor after either outcome.
                return FutureHelpers.catchingAsync(catchFailure(migrationFlags.write(key, value)),
                    new StoreWriteStep(this, key, value, 1),
                    executor);
            case 3:
                return secondaryFile.write(key, value);
            default:
                return unexpectedState();
        }
    }

    @Override
    public final ListenableResult read(StoreKey key) {
        switch (strategy.getState().ordinal()) {
            case 1:
                return migrationFlags.read(key);
            case 2:
                // Same outcome wrapping as write, followed by a SwitchCallback bound to the key.
                return FutureHelpers.catchingAsync(catchFailure(migrationFlags.read(key)),
                    new SwitchCallback(this, key, 5),
                    executor);
            case 3:
                return secondaryFile.read(key);
            default:
                return unexpectedState();
        }
    }

    @Override
    public final ListenableResult clear() {
        switch (strategy.getState().ordinal()) {
            case 1:
                try {
                    // The nested finally attempts to delete the secondary file even when deleting
                    // the primary throws; if both throw, the exception from the finally block
                    // replaces the first one.
                    try {
                        deleteIfExists(primaryUri);
                    } finally {
                        deleteIfExists(secondaryUri);
                    }
                } catch (IOException e) {
                    // A delete failure returns a failed future, and migrationFlags is not cleared.
                    return new FailedFuture(e);
                }
                return migrationFlags.clear();
            case 2:
                try {
                    // Only the secondary file is deleted in this state, before migrationFlags is
                    // cleared and ChainStep is chained on the executor.
                    deleteIfExists(secondaryUri);
                } catch (IOException e) {
                    return new FailedFuture(e);
                }
                return FutureHelpers.catchingAsync(migrationFlags.clear(),
                        new ChainStep(this, 4),
                        executor);
            case 3:
                try {
                    // Only the primary file is deleted in this state; the secondary store is then
                    // cleared.
                    deleteIfExists(primaryUri);
                } catch (IOException e) {
                    return new FailedFuture(e);
                }
                return secondaryFile.clear();
            default:
                return unexpectedState();
        }
    }

    @Override
    public final ListenableResult readAll() {
        switch (strategy.getState().ordinal()) {
            case 1:
                return migrationFlags.readAll();
            case 2:
                return FutureHelpers.catchingAsync(catchFailure(migrationFlags.readAll()),
                    new FunctionStep(this, 3),
                    executor);
            case 3:
                return secondaryFile.readAll();
            default:
                return unexpectedState();
        }
    }

    /**
     * The result depends only on `primary`: its value when it succeeded, otherwise a failed future
     * holding its error cast to Throwable.
     */
    public final ListenableResult resolveMigrationResult(Outcome primary, Outcome secondary) {
        if (LogUtil.isEnabled(logger.getLevel())) {
            primary.equals(secondary);
        }
        if (primary.succeeded) {
            return FutureHelpers.immediateValue(primary.value());
        }
        return FutureHelpers.failedFuture((Throwable) primary.error());
    }

    /**
     * Checking existence first means a missing file is not an error; an IOException from exists or
     * delete propagates to the caller.
     */
    public final void deleteIfExists(Uri uri) throws IOException {
        if (fileStorage.exists(uri)) {
            fileStorage.delete(uri);
        }
    }

    public final ListenableResult catchFailure(ListenableResult future) {
        // The Exception handler is attached after the success mapping, so a failure raised by that
        // mapping is also wrapped.
        future = FutureHelpers.catching(future, SuccessWrapper.INSTANCE, executor);
        return FutureHelpers.catchingWithClass(future, Exception.class, FailureWrapper.INSTANCE, executor);
    }
}
