/*
 * Asynchronous step that takes group metadata, optionally checks each file of the group, and then
 * hands on a result. Checking happens only when the manager's flags are enabled, the metadata is
 * non-null, forceRefresh is set and GroupChecks.shouldVerify accepts the metadata. Otherwise the
 * check result is an immediate TRUE. In both cases a ResultStep bound to the metadata is chained
 * on the manager's executor.
 */
package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.FutureHelpers;

public final class FetchPendingTask implements AsyncTransform {
    public final FileGroupManager manager;
    public final boolean forceRefresh;

    @Override
    public final ListenableResult apply(Object input) {
        FileGroupManager manager = this.manager;
        boolean forceRefresh = this.forceRefresh;
        GroupMetadata groupMetadata = (GroupMetadata) input;
        ListenableResult immediateValue;
        // Any one failing condition skips the checks; for example, with forceRefresh false no file
        // is touched even when shouldVerify would accept the metadata.
        if (!manager.flags.isEnabled() || groupMetadata == null || !forceRefresh || !GroupChecks.shouldVerify(groupMetadata)) {
            immediateValue = FutureHelpers.immediateValue(Boolean.TRUE);
        } else {
            // The list is presized to the file count, and each entry is that file's checkFile
            // future followed by a FileCheckStep for the same file.
            List arrayList = new ArrayList(groupMetadata.getFileCount());
            for (FileEntry fileEntry : (List<FileEntry>) groupMetadata.getFiles()) {
                arrayList.add(FutureHelpers.catchingAsync(manager.checkFile(fileEntry, groupMetadata),
                    new FileCheckStep(manager, fileEntry, groupMetadata, 0), manager.executor));
            }
            // successfulAsList gathers every per-file future into one, and CombinedResult reduces
            // the gathered results on the manager's executor.
            ListenableResult catchingWithClass = FutureHelpers.successfulAsList(arrayList).callAsync(CombinedResult.INSTANCE, manager.executor);
            Class<IOException> exceptionType = IOException.class;
            // An IOException from the combined check is handed to an IoErrorStep for this group;
            // other failure types are not caught here.
            catchingWithClass = FutureHelpers.catchingWithClass(catchingWithClass,
                exceptionType, new IoErrorStep(groupMetadata, 0), manager.executor);
            immediateValue = catchingWithClass;
        }
        // groupMetadata can be null on this path, because null metadata takes the immediate-TRUE
        // branch and still reaches ResultStep.
        return FutureHelpers.catchingAsync(immediateValue,
            new ResultStep(groupMetadata, 2), manager.executor);
    }

    public FetchPendingTask(FileGroupManager manager, boolean forceRefresh) {
        this.manager = manager;
        this.forceRefresh = forceRefresh;
    }
}
