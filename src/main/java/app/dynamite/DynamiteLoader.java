/*
 * Formats AVC and HEVC codec strings as hex text, supplies a config flag value narrowed to int
 * through FlagSupplier, and lazily obtains a class loader from a dedicated background thread. The
 * class-loader path runs from getClassLoader, which caches the result of fetchContextClassLoader.
 * That method caches the thread returned by findOrCreateLoaderThread and reads the thread's
 * context class loader. All three methods are static synchronized on the class, and the thread
 * search also locks Void.class. A null at any step is passed back up, and getClassLoader repeats
 * the lookup on its next call while its cache is still null.
 */
package app.dynamite;

import android.os.Looper;
import android.util.Log;

import config.ConfigFlags;

import flags.FlagSet;
import flags.FlagSets;
import flags.FlagSupplier;

import media.MediaUtil;

public final class DynamiteLoader implements FlagSupplier {
    public static final byte[] startCode = {0, 0, 0, 1};
    /**
     * Indexed directly by hevcCodecString's profileSpace, so only 0 to 3 are valid; any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] profileSpaceNames = {"", "A", "B", "C"};
    public static final DynamiteLoader INSTANCE = new DynamiteLoader();
    /**
     * Written only under the class lock in getClassLoader, and stays null until a lookup returns a
     * non-null loader.
     */
    public static volatile ClassLoader cachedClassLoader;
    /**
     * Assigned only in fetchContextClassLoader and not cleared by any method here, even when
     * reading its class loader later fails.
     */
    public static volatile Thread loaderThread;

    @Override
    public Object get() {
        FlagSet latestMicroVersion = FlagSets.current;
        var flags = ConfigFlags.instance.get();
        // The flag value is narrowed to int, so get() returns a boxed Integer.
        var b = (int) flags.value();
        return b;
    }

    /**
     * Each argument becomes at least two uppercase hex digits; for example, profile 100,
     * compatibility 0 and level 40 give "avc1.640028". Values above 255 produce more digits.
     */
    public static String avcCodecString(int profile, int compatibility, int level) {
        return String.format("avc1.%02X%02X%02X", profile, compatibility, level);
    }

    public static String hevcCodecString(int profileSpace, boolean tierFlag,
                                          int profileId, int compatibility, int[] constraintBytes, int levelIdc) {
        StringBuilder builder = new StringBuilder();
        builder.append(MediaUtil.format("hvc1.%s%d.%X.%c%d",
                profileSpaceNames[profileSpace],
                profileId,
                compatibility,
                tierFlag ? 'H' : 'L',
                levelIdc));

        // Trim trailing zeros from constraintBytes
        int end = constraintBytes.length;
        // For example, constraint bytes {0x90, 0, 0, 0, 0, 0} append only ".90"; an empty or
        // all-zero array appends nothing.
        while (end > 0 && constraintBytes[end - 1] == 0) {
            end--;
        }

        for (int i = 0; i < end; i++) {
            builder.append(String.format(".%02X", constraintBytes[i]));
        }
        return builder.toString();
    }

    public static synchronized ClassLoader fetchContextClassLoader() {
        if (loaderThread == null) {
            loaderThread = findOrCreateLoaderThread();
            if (loaderThread == null) {
                return null;
            }
        }

        // Locks the thread object, so the read does not interleave with other code synchronized on
        // the same thread.
        synchronized (loaderThread) {
            try {
                return loaderThread.getContextClassLoader();
            } catch (SecurityException e) {
                String message = String.valueOf(e.getMessage());
                Log.w("DynamiteLoaderV2CL", message.isEmpty() ? new String("Failed to get thread context classloader ") : "Failed to get thread context classloader ".concat(message));
                return null;
            }
        }
    }

    public static synchronized Thread findOrCreateLoaderThread() {
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        ThreadGroup threadGroup = mainThread.getThreadGroup();

        // Thread.getThreadGroup returns null for a terminated thread; in that case no loader
        // thread can be found or made.
        if (threadGroup == null) {
            return null;
        }

        // Void.class is a lock shared with any other code in the process that synchronizes on it,
        // held on top of the class lock.
        synchronized (Void.class) {
            Thread dynamiteThread = null;
            try {
                // Search for existing threadgroup
                int activeGroupCount = threadGroup.activeGroupCount();
                // activeGroupCount is only an estimate, and enumerate fills at most the array's
                // length; it also recurses, so nested groups are searched too.
                ThreadGroup[] threadGroups = new ThreadGroup[activeGroupCount];
                threadGroup.enumerate(threadGroups);

                ThreadGroup dynamiteThreadGroup = null;
                for (ThreadGroup group : threadGroups) {
                    if ("dynamiteLoader".equals(group.getName())) {
                        dynamiteThreadGroup = group;
                        break;
                    }
                }

                if (dynamiteThreadGroup == null) {
                    // The new group is a child of the main thread's group, so a later search finds
                    // it by name and no second group is created.
                    dynamiteThreadGroup = new ThreadGroup(threadGroup, "dynamiteLoader");
                }

                // Search for existing thread
                int activeCount = dynamiteThreadGroup.activeCount();
                Thread[] threads = new Thread[activeCount];
                // enumerate(Thread[]) also recurses into subgroups of the dynamiteLoader group.
                dynamiteThreadGroup.enumerate(threads);

                for (Thread thread : threads) {
                    if ("GmsDynamite".equals(thread.getName())) {
                        dynamiteThread = thread;
                        break;
                    }
                }

                if (dynamiteThread == null) {
                    dynamiteThread = new DynamiteLoaderThread(dynamiteThreadGroup);
                    // The new thread starts with a null context class loader, so
                    // fetchContextClassLoader can read null from it.
                    dynamiteThread.setContextClassLoader(null);
                    dynamiteThread.start();
                }

                return dynamiteThread;
            } catch (SecurityException e) {
                String message = String.valueOf(e.getMessage());
                Log.w("DynamiteLoaderV2CL", message.isEmpty() ? new String("Failed to enumerate thread/threadgroup ") : "Failed to enumerate thread/threadgroup ".concat(message));
                // On SecurityException this returns the thread found before the failure, or null
                // if none was found.
                return dynamiteThread;
            }
        }
    }


    public static synchronized ClassLoader getClassLoader() {
        // A null result is not cached, so the next call repeats the whole lookup.
        if (cachedClassLoader == null) {
            cachedClassLoader = fetchContextClassLoader();
        }
        return cachedClassLoader;
    }
}
