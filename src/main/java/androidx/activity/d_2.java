/*
 * Runs one of several deferred actions on a stored target, with the integer id picking the action
 * and the cast applied to the target. The id and the target's type must therefore match when the
 * object is built, or the cast fails at run time. The longest paths recreate an activity, using
 * reflection on older platforms, and load a font-based emoji resource that is reported to the
 * loader's callback. The other paths call a single method on the target, or clear a scheduler's
 * pending flag and then dispatch it.
 */
package androidx.activity;

import actions.PendingAction;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import androidx.appcompat.widget.g1_2;
import androidx.emoji2.text.o;

import compat.ActivityHelper;
import compat.RecreateHelper;
import compat.TokenAssignRunnable;
import compat.UnregisterCallbacksRunnable;

import fonts.FontEntry;

import scheduler.Scheduler;

import source.MediaPeriod;

import tracing.Trace;

import typeface.TypefaceFactory;
import typeface.TypefaceUtils;

import java.nio.ByteBuffer;
import java.util.Map;

public final class d_2 implements Runnable {
    public final int a;
    public final Object c;

    /**
     * The target comes first and the id second, the reverse of the order the fields are declared
     * in.
     */
    public d_2(Object target, int taskId) {
        this.a = taskId;
        this.c = target;
    }

    @Override
    public final void run() {
        int taskId = this.a;
        Object obj = this.c;
        // Ids 0 to 5 have their own cases, and any other value, including negative ones, falls to
        // the default scheduler branch.
        switch (taskId) {
            case 0:
                ((ComponentActivity) obj).invalidateOptionsMenu();
                return;
            case 1:
                ((g1_2) obj).a();
                return;
            case 2:
                Activity activity = (Activity) obj;
                int flags = ActivityHelper.flags;
                // A finishing activity is left alone, so nothing is recreated.
                if (activity.isFinishing()) {
                    return;
                }
                Class<?> threadClass = RecreateHelper.activityThreadClass;
                boolean recreated = true;
                // On API 28 and above, recreate() is called directly and recreated stays true, so
                // the fallback below is skipped.
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate();
                } else if (RecreateHelper.useRelaunchMethod() && RecreateHelper.requestRelaunchMethod == null) {
                    recreated = false;
                } else if (RecreateHelper.stopMethod == null && RecreateHelper.legacyStopMethod == null) {
                    recreated = false;
                } else {
                    try {
                        // The token and main-thread values are read by reflection, and if either
                        // is null the path falls back to a plain recreate.
                        Object token = RecreateHelper.tokenField.get(activity);
                        if (token == null) {
                            recreated = false;
                        } else {
                            Object mainThread = RecreateHelper.mainThreadField.get(activity);
                            if (mainThread == null) {
                                recreated = false;
                            } else {
                                Application application = activity.getApplication();
                                // The lifecycle callbacks are registered and a token assignment is
                                // posted before the relaunch, so they are in place around it.
                                RecreateHelper.LifecycleCheckCallbacks callbacks = new RecreateHelper.LifecycleCheckCallbacks(activity);
                                application.registerActivityLifecycleCallbacks(callbacks);
                                RecreateHelper.mainHandler.post(new TokenAssignRunnable(callbacks, token));
                                try {
                                    if (RecreateHelper.useRelaunchMethod()) {
                                        // The reflective relaunch passes the token, with nulls, a
                                        // zero and false flags for the remaining eight arguments.
                                        RecreateHelper.requestRelaunchMethod.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                    } else {
                                        activity.recreate();
                                    }
                                } finally {
                                    // Unregistering is posted in the finally block, so the
                                    // callbacks are removed even when the relaunch or recreate
                                    // throws.
                                    RecreateHelper.mainHandler.post(new UnregisterCallbacksRunnable(application, callbacks));
                                }
                            }
                        }
                    } catch (Throwable failure) {
                        // Any reflection or invocation failure clears recreated, which sends
                        // control to the plain recreate fallback.
                        recreated = false;
                    }
                }
                // Fall back to a plain recreate when the relaunch path was not taken
                if (!recreated) {
                    activity.recreate();
                    return;
                }
                return;
            case 3:
                androidx.emoji2.text.k_2.b_2 loader = (androidx.emoji2.text.k_2.b_2) obj;
                Object lock = loader.d;
                // If loader.h is unset when checked under the lock, loading is skipped entirely.
                synchronized (lock) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    FontEntry font = loader.d();
                    int resultCode = font.resultCode;
                    if (resultCode == 2) {
                        synchronized (lock) {
                        }
                    }
                    // Only result code 0 continues, so for example code 1 throws "fetchFonts
                    // result is not OK. (1)" and reaches the failure branch.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    o repo;
                    try {
                        Trace.Impl.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.a;
                        // The typeface is built from the single fetched entry, and the font file
                        // is mapped into a buffer; if either is null, the load fails.
                        Typeface typeface = TypefaceFactory.impl.createFromFonts(context, new FontEntry[]{font}, 0);
                        ByteBuffer buffer = TypefaceUtils.mapFile(loader.a, font.uri);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.Impl.beginSection("EmojiCompat.MetadataRepo.create");
                            repo = new o(typeface, androidx.emoji2.text.n_2.a(buffer));
                        } finally {
                            Trace.Impl.endSection();
                        }
                    } finally {
                        Trace.Impl.endSection();
                    }
                    // loader.h is read again under the same lock used for the earlier check, and
                    // the result is delivered only if it is still set.
                    synchronized (lock) {
                        androidx.emoji2.text.e_2.h_2 callback = loader.h;
                        if (callback != null) {
                            callback.b(repo);
                        }
                    }
                    // loader.b() runs after both the success delivery and the failure delivery.
                    loader.b();
                } catch (Throwable error) {
                    // Every failure above, including the thrown RuntimeExceptions, is handed to
                    // the a method of the callback, if one is still set.
                    synchronized (lock) {
                        androidx.emoji2.text.e_2.h_2 failedCallback = loader.h;
                        if (failedCallback != null) {
                            failedCallback.a(error);
                        }
                    }
                    loader.b();
                }
                return;
            case 4:
                ((PendingAction) obj).perform();
                return;
            case 5:
                MediaPeriod period = (MediaPeriod) obj;
                Map<String, String> map = MediaPeriod.DEFAULT_HEADERS;
                period.finishPrepare();
                return;
            default:
                Scheduler.DispatchTask task = (Scheduler.DispatchTask) obj;
                Scheduler scheduler = task.this$0;
                // The pending flag is cleared before dispatch() runs, so dispatch already sees it
                // reset.
                scheduler.pending = false;
                scheduler.dispatch();
                return;
        }
    }
}
