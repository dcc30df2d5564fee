/*
 * Implements one async step of several future chains, chosen by kind: apply casts first, second
 * and input to the objects that branch needs and returns the next future. The branches run a
 * function under a stored PropagatedContext, mark a group downloaded, clean up symlinks and
 * prepare files, write an updated group record, sync or merge group states, or finish a tracked
 * request on failure. The two-argument constructor fixes kind 3.
 */
package app.core;

import android.os.Build;

import androidx.activity.l_2;

import app.media.GroupCallback;
import app.support.DownloadExceptionBuilder;
import app.util.FutureHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

/**
 * An async function whose behaviour is selected by {@code kind}.
 */
public final class ChainedFunction implements Function {
    /**
     * Selects the branch in apply and toString; 0 to 5 have their own cases and any other value
     * reaches the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ChainedFunction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final ListenableFuture apply(Object input) throws IOException, ExecutionException, FileStorageException, DownloadException, FileOperationException, GroupOperationException {
        switch (kind) {
            case 0: {
                // Runs the wrapped function with the stored context installed, then restores the previous one.
                PropagatedContext previous = ContextPropagation.swap((PropagatedContext) this.first);

                Object temp;
                try {
                    temp = ((Function) this.second).apply(input);
                } finally {
                    ContextPropagation.swap(previous);
                }
                return (ListenableFuture) temp;
            }
            case 1: {
                GroupStatusUpdater updater = (GroupStatusUpdater) this.first;
                // Marks the incoming group DOWNLOADED and passes that future to
                // FutureHelpers.catching with StatusMapper.INSTANCE, on the updater's executor.
                return FutureHelpers.catching(
                        GroupStatusUpdater.markStatus((FileGroup) input, null, GroupStatus.DOWNLOADED, updater.context, updater.executor, updater.options), StatusMapper.INSTANCE, updater.executor);
            }
            case 2: {
                GroupFileManager manager = (GroupFileManager) this.first;
                FileGroup group = (FileGroup) this.second;
                UpdateResult result = (UpdateResult) input;
                Objects.requireNonNull(manager);
                ListenableFuture future = ImmediateFuture.NULL;
                // Cleanup runs only when the group qualifies for symlinks, the device runs API 21
                // (Lollipop) or later and the group preserves file paths; otherwise the step ends
                // with ImmediateFuture.NULL.
                if (SymlinkSupport.isSupported(group) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (!group.preservesFilePaths()) {
                        future = ImmediateFuture.NULL;
                    } else {
                        // Failure to remove the old symlink structure is returned as a failed
                        // future carrying a DownloadException with code
                        // UNABLE_TO_REMOVE_SYMLINK_STRUCTURE rather than thrown, and no file is
                        // prepared.
                        try {
                            SymlinkSupport.removeSymlinkStructure(manager.context, manager.backend, group, manager.storage);
                        } catch (IOException e) {
                            DownloadExceptionBuilder builder = new DownloadExceptionBuilder();
                            builder.code = DownloadResultCode.UNABLE_TO_REMOVE_SYMLINK_STRUCTURE;
                            builder.message = "Unable to cleanup symlink structure";
                            builder.cause = e;
                            DownloadException exception = builder.build();
                            return new FailedFuture(exception);
                        }

                        ArrayList list = new ArrayList<>(group.getFileCount());

                        for (GroupFile file : (List<GroupFile>) group.getFiles()) {
                            // A file with sharing type 2 adds one failed future and ends the loop,
                            // so files after it get no future.
                            if (file.getSharingType() == 2) {
                                UnsupportedOperationException exception = new UnsupportedOperationException(
                                        "Preserve File Paths is invalid with Android Blob Sharing");
                                list.add(new FailedFuture(exception));
                                break;
                            }

                            list.add(FutureHelpers.catchingAsync(manager.prepareFile(file, group), new GroupFileFunction(manager, file, group, 3), manager.executor));
                        }

                        // CompletionCallable runs once every per-file future has finished, and
                        // GroupCallback kind 6 is attached to that combined future.
                        future = FutureHelpers.successfulAsList(list)
                                .call(CompletionCallable.INSTANCE, manager.executor);
                        FutureHelpers.addCallback(future, new GroupCallback(manager, group, 6), manager.executor);
                    }
                }

                return future;
            }
            case 3: {
                GroupFileManager manager = (GroupFileManager) this.first;
                GroupRecord record = (GroupRecord) this.second;
                WriteResult result = (WriteResult) input;
                Objects.requireNonNull(manager);
                ListenableFuture future;
                // A failed write becomes a failed future whose IOException names the group, so
                // later stages see the failure.
                if (!result.success) {
                    IOException exception = new IOException("Failed to write updated group: " + record.getGroupName());
                    future = new FailedFuture(exception);
                } else {
                    FutureHelpers.immediateValue(Boolean.TRUE);
                    // On success the record is rebuilt with its flag cleared and written to
                    // groupStore.
                    GroupRecordBuilder builder = (GroupRecordBuilder) record.toBuilder();
                    builder.setFlag(false);
                    GroupRecord updated = (GroupRecord) builder.build();
                    future = FutureHelpers.catching(manager.groupStore.write(updated),
                            Functions.wrap(new ResultFunction(result, 1)),
                            manager.executor);
                }

                return future;
            }
            case 4: {
                GroupSyncManager manager = (GroupSyncManager) this.first;
                GroupRecord record = (GroupRecord) this.second;
                GroupState state = (GroupState) input;
                ListenableFuture future = manager.update(manager.keyMapper.toKey(record));
                return FutureHelpers.catchingAsync(future, new SyncFunction(manager, state), manager.executor);
            }
            case 5:
                return ((GroupStateMerger) this.first).merge((GroupState) this.second, (GroupState) input);
            default: {
                RequestTracker tracker = (RequestTracker) this.first;
                TrackedRequest request = (TrackedRequest) this.second;
                Exception exception = (Exception) input;
                // The request is finished before the null check, so the tracker is released even
                // when input is null; a null input then throws NullPointerException.
                tracker.finish(request);
                Objects.requireNonNull(exception);
                return new FailedFuture(exception);
            }
        }
    }

    @Override
    public final String toString() {
        String text;
        switch (this.kind) {
            case 0:
                text = String.valueOf((Function) this.second);
                // Capacity 14 covers the 13 characters of "propagating=[" plus the closing
                // bracket; a 20-character function text gives 34.
                return l_2.a(new StringBuilder(text.length() + 14), "propagating=[", text, "]");
            default:
                return super.toString();
        }
    }

    public ChainedFunction(GroupFileManager first, GroupRecord second) {
        this.kind = 3;
        this.first = first;
        this.second = second;
    }
}
