/*
 * Runs one deferred action on a stored target, chosen by an integer kind. Most kinds cast the
 * target and make a single call on it. One kind completes a callback with true and another sets a
 * seek flag. The installation case does the most work: under a static lock and a process lock it
 * reads the stored entry, assigns a generated id with status 3 when one is needed, and writes the
 * entry back. It then updates the manager with the entry and queues a refresh task on the
 * manager's executor. The caller must pair each kind with the matching target type.
 */
package androidx.activity;

import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import app.core.ProcessLock;
import app.media.Dispatcher;
import app.media.ListenerCall;
import app.media.ListenerHolder;

import functions.Callback;

import icool.room.karaoke.player.mediaplayer.PlayerService;

import installations.InstallationManager;

import persistence.Entry;
import persistence.EntryImpl;
import persistence.EntryStore;

import platform.AppInstance;

import playback.PlaybackController;

import state.ResumeHandle;

import sync.RefreshTask;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class g_2 implements Runnable {
    public final int a;
    public final Object c;

    /**
     * The target comes first and the kind second.
     */
    public g_2(Object target, int kind) {
        this.a = kind;
        this.c = target;
    }

    @Override
    public final void run() {
        Object obj = c;
        // Kinds 0 to 9 have their own cases, and every other value is treated as a ResumeHandle.
        switch (a) {
            case 0:
                h_2.c((h_2) obj);
                return;
            case 1:
                ((Toolbar) obj).p();
                return;
            case 2:
                Dispatcher.Listener listener = ((ListenerCall) obj).listener;
                Collections.emptyList();
                listener.onChanged();
                return;
            case 3:
                ((ListenerHolder) obj).target.dispatch();
                return;
            case 4:
                com.google.android.exoplayer2.ui.d_2 view = (com.google.android.exoplayer2.ui.d_2) obj;
                int ignored = com.google.android.exoplayer2.ui.d_2.Q0;
                view.q();
                return;
            case 5:
                ((PlaybackController) obj).setState(2);
                return;
            case 6:
                InstallationManager manager = (InstallationManager) obj;
                Object lockObject = InstallationManager.LOCK;
                Entry entry;
                // The static lock serialises this work within the process, and the file-based
                // process lock guards the stored entry across processes.
                synchronized (InstallationManager.LOCK) {
                    AppInstance app = manager.app;
                    app.checkNotDeleted();
                    // acquire may yield null, so release is guarded, and the finally block
                    // releases the lock even when reading or writing throws.
                    ProcessLock processLock = ProcessLock.acquire(app.context);
                    try {
                        entry = manager.store.readEntry();
                        // Only an entry that needs an id is rebuilt, copying the old fields with
                        // the new id and status 3, and persisted before the lock is released.
                        if (entry.needsId()) {
                            String id = manager.generateId(entry);
                            EntryStore store = manager.store;
                            EntryImpl.Builder builder = new EntryImpl.Builder((EntryImpl) entry);
                            builder.id = id;
                            builder.status = 3;
                            entry = builder.build();
                            store.writeEntry(entry);
                        }
                    } finally {
                        if (processLock != null) {
                            processLock.release();
                        }
                    }
                }
                // The manager update and the refresh task run after both locks are released, using
                // the entry as read or rewritten.
                manager.updateEntry(entry);
                manager.executor.execute(new RefreshTask(manager, false, 1));
                return;
            case 7:
                com.journeyapps.barcodescanner.b_2 capture = (com.journeyapps.barcodescanner.b_2) obj;
                int timeoutFlag = com.journeyapps.barcodescanner.b_2.o;
                // The inactivity message is logged before c() is called on the capture object.
                Log.d("b", "Finishing due to inactivity");
                capture.c();
                return;
            case 8:
                Callback onComplete = (Callback) obj;
                onComplete.onResult(Boolean.TRUE);
                return;
            case 9:
                PlayerService playerService = (PlayerService) obj;
                int looperState = PlayerService.mainLooperActive;
                playerService.seekAllowed.set(true);
                return;
            default:
                ResumeHandle handle = (ResumeHandle) obj;
                AtomicIntegerFieldUpdater updater = ResumeHandle.STATE_UPDATER;
                handle.resume();
                return;
        }
    }
}
