package app.core;

import android.widget.FrameLayout;

import java.util.Objects;

import app.util.FutureHelpers;

public final class DeferredDownloadTask implements AsyncSupplier {
    public final Object dataSource;
    public final Object extra;
    public final Object groupKey;
    public final Object manager;

    public final FrameLayout getFrameLayout() {
        switch (kind) {
            default:
                return (FrameLayout) manager;
            case 3: {
                FrameLayout resultingFrame = (FrameLayout) manager;
                return resultingFrame;
            }
        }
    }

    @Override
    public final ListenableResult call() throws DownloadException {
        DownloadManager manager = (DownloadManager) this.manager;
        DownloadRequest dataSource = (DownloadRequest) this.dataSource;
        GroupKey groupKey = (GroupKey) this.groupKey;
        Maybe accountSource;
        FileGroupStore store = manager.store;
        Objects.requireNonNull(store);
        if (dataSource.getAccount().isPresent()) {
            AccountData accountInfo = AccountData.parseFrom(((AccountSource) dataSource.getAccount().get()).toBytes(), Extensions.empty());
            accountSource = new SomeValue(accountInfo);
        } else {
            accountSource = NoValue.INSTANCE;
        }
        LogUtil.debug("%s downloadFileGroup %s %s", "MDDManager", groupKey.getName(), groupKey.getOwner());
        return FutureHelpers.catchingAsync(FutureHelpers.catchingAsync(store.init(), new DownloadGroupStep(store, groupKey, accountSource, manager.monitor, 1), store.executor), new DownloadResultStep(manager, dataSource, 1), manager.executor);
    }

    public DeferredDownloadTask(Object manager, Object dataSource, Object extra, Object groupKey, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.dataSource = dataSource;
        this.extra = extra;
        this.groupKey = groupKey;
    }

    public final int kind;
}
