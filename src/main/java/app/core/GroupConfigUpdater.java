/*
 * Asynchronous step with two modes picked by the constructor's argument order: (manager, metadata,
 * key) sets kind 0, and (manager, key, metadata) sets kind 1. Kind 0 ignores its input and, when
 * the manager's hook is present and the metadata state is not 1, returns the future from invoking
 * the hooked callback; otherwise it returns an immediate TRUE. Kind 1 takes a Boolean. TRUE logs a
 * duplicate config and yields FALSE. Otherwise it reads the stored group for the key with
 * completed cleared, then chains GroupUpdateStep and a traced SwitchCallback on the manager's
 * executor.
 */
package app.core;

import app.util.FutureHelpers;

public final class GroupConfigUpdater implements AsyncTransform {
    public final int kind;
    public final FileGroupManager manager;
    public final GroupKey groupKey;
    public final GroupMetadata groupMetadata;

    public GroupConfigUpdater(FileGroupManager manager, GroupMetadata groupMetadata, GroupKey groupKey) {
        this.kind = 0;
        this.manager = manager;
        this.groupMetadata = groupMetadata;
        this.groupKey = groupKey;
    }

    @Override
    public final ListenableResult apply(Object input) {
        switch (kind) {
            case 0: {
                FileGroupManager config = this.manager;
                GroupMetadata groupMetadata = this.groupMetadata;
                ListenableResult result;
                if (config.hook.isPresent() && groupMetadata.getState() != 1) {
                    // The hook holds a LazyValue whose value is the GroupCallback, so the callback
                    // is obtained only when this branch runs.
                    result = ((GroupCallback) ((LazyValue) config.hook.get()).get()).invoke();
                } else {
                    result = FutureHelpers.immediateValue(Boolean.TRUE);
                }
                return result;
            }
            default: {
                FileGroupManager fileGroupManager = this.manager;
                GroupKey groupKey = this.groupKey;
                GroupMetadata groupMetadata = this.groupMetadata;
                // The input is unboxed in the next test, so a null input throws
                // NullPointerException.
                final Boolean invalid = (Boolean) input;
                if (invalid) {
                    LogUtil.info("%s: Received duplicate config for group: %s", "FileGroupManager", groupKey.getName());
                    return FutureHelpers.immediateValue(Boolean.FALSE);
                }
                // The lookup uses a copy of the key with completed set to false; the unchanged
                // groupKey is what SwitchCallback receives.
                GroupKeyBuilder keyBuilder = (GroupKeyBuilder) groupKey.toBuilder();
                keyBuilder.setCompleted(false);
                GroupKey updatedKey = (GroupKey) keyBuilder.build();
                ListenableResult configFuture = fileGroupManager.groupStore.readGroup(updatedKey);
                ListenableResult osfFuture = FutureHelpers.catchingAsync(configFuture,
                    new GroupUpdateStep(fileGroupManager, groupMetadata, 0), fileGroupManager.executor);
                osfFuture = FutureHelpers.catchingAsync(osfFuture,
                    TraceWrappers.wrapFunction(new SwitchCallback(fileGroupManager, groupKey, 1)), fileGroupManager.executor);
                return osfFuture;
            }
        }
    }

    public GroupConfigUpdater(FileGroupManager manager, GroupKey groupKey, GroupMetadata groupMetadata) {
        this.kind = 1;
        this.manager = manager;
        this.groupKey = groupKey;
        this.groupMetadata = groupMetadata;
    }
}
