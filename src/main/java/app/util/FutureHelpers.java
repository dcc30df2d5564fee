/*
 * Static helpers built around listenable futures, compact hash-table arrays, media codec setup,
 * animation and view utilities, and small formatting routines. The future helpers mostly build an
 * output future, register it as a listener on the input, and return it, so work runs when the
 * input completes. The compact-table helpers share one layout: a power-of-two bucket array stored
 * as byte, short or int, plus an entries array that packs a chain link with hash bits. The shared
 * INSTANCE also serves as a Mapper that sorts long arrays and as a ValueSupplier that reads a
 * flag. The lock-state symbols are shared constants for code elsewhere.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.media.MediaFormat;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.activity.l_2;
import androidx.appcompat.widget.WithHint;
import androidx.lifecycle.CloseableCoroutineScope;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import common.SharedUtils;

import config.ConfigSource;
import config.ConfigSources;
import config.ValueSupplier;

import coroutinecontext.CoroutineContext;

import coroutineinternals.MainDispatcherLoader;
import coroutineinternals.Symbol;

import coroutines.CoroutineScope;
import coroutines.Dispatchers;
import coroutines.SupervisorJobImpl;

import coroutinesync.Empty;

import db.PlaylistDaoImpl;

import flags.FlagValues;

import formatting.Formats;

import functions.Mapper;

import intrinsics.Intrinsics;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import app.core.AbstractFuture;
import app.core.AbstractTransformFuture;
import app.core.AsyncCallable;
import app.core.AsyncCatchingFuture;
import app.core.AsyncFunction;
import app.core.AsyncTransformFuture;
import app.core.CatchingFuture;
import app.core.DirectExecutor;
import app.core.EntryExtra;
import app.core.EntryMessage;
import app.core.EntryMessageBuilder;
import app.core.EntryTexts;
import app.core.FailedFuture;
import app.core.Function;
import app.core.FutureCallback;
import app.core.FutureCombiner;
import app.core.ImmediateFuture;
import app.core.ImmutableList;
import app.core.ListenableFuture;
import app.core.NonCancellationPropagatingFuture;
import app.core.SourceEntry;
import app.core.TransformFuture;
import app.core.TrustedFutureTask;

import motion.Animatable;

import sorting.LongArrayComparator;
import sorting.SortingLog;

import tasks.CallbackRunnable;

import text.TextSizing;

public final class FutureHelpers
implements AsyncCallable,
Mapper,
ValueSupplier {
    public static final FutureHelpers INSTANCE;
    public static final Symbol lockedState;
    public static final Empty lockedStateKey;
    public static final Symbol unlockFailState;
    public static final Symbol unlockedState;
    public static final Empty unlockedStateKey;

    static {
        INSTANCE = new FutureHelpers();
        unlockFailState = new Symbol("UNLOCK_FAIL");
        lockedState = new Symbol("LOCKED");
        unlockedState = new Symbol("UNLOCKED");
        lockedStateKey = new Empty(lockedState);
        unlockedStateKey = new Empty(unlockedState);
    }

    /**
     * The element type is the narrowest one that can hold every stored value, which is at most the
     * size. For size 256 that is a byte array, for 1024 a short array, and for 131072 an int
     * array. Sizes that are not a power of two, such as 3 or 1, are rejected.
     */
    public static Object createCompactArray(int size) {
        if (size >= 2 && size <= 0x40000000 && Integer.highestOneBit(size) == size) {
            if (size <= 256) {
                return new byte[size];
            }
            if (size <= 65536) {
                return new short[size];
            }
            return new int[size];
        }
        // The 52 is only the builder's starting capacity.
        throw new IllegalArgumentException(MathUtils.concat(52, "must be power of 2 between 2^1 and 2^30: ", size));
    }

    public static ListenableFuture failedFuture(Throwable throwable) {
        Objects.requireNonNull(throwable);
        return new FailedFuture(throwable);
    }

    /**
     * The array must be one made by createCompactArray. Anything that is neither a byte nor a
     * short array is cast to int[], and a wrong type throws ClassCastException there.
     */
    public static void clearArray(Object array) {
        if (array instanceof byte[]) {
            Arrays.fill((byte[])array, (byte)0);
            return;
        }
        if (array instanceof short[]) {
            Arrays.fill((short[])array, (short)0);
            return;
        }
        Arrays.fill((int[])array, 0);
    }

    /**
     * A null value gets the shared ImmediateFuture.NULL instance instead of a new object.
     */
    public static ListenableFuture immediateValue(Object value) {
        if (value == null) {
            return ImmediateFuture.NULL;
        }
        return new ImmediateFuture(value);
    }

    /**
     * Values are narrowed to the array's element type. Values up to 255 in a byte table, or up to
     * 65535 in a short table, come back unchanged through getArrayValue's unsigned read.
     */
    public static void setArrayElement(Object array, int index, int value) {
        if (array instanceof byte[]) {
            ((byte[])array)[index] = (byte)value;
            return;
        }
        if (array instanceof short[]) {
            ((short[])array)[index] = (short)value;
            return;
        }
        ((int[])array)[index] = value;
    }

    /**
     * An input that is already done is returned as it is. Otherwise the wrapper is registered as a
     * listener on the input so it learns of completion.
     */
    public static ListenableFuture nonCancellationPropagating(ListenableFuture future) {
        if (future.isDone()) {
            return future;
        }
        NonCancellationPropagatingFuture wrapper = new NonCancellationPropagatingFuture(future);
        future.addListener(wrapper, DirectExecutor.INSTANCE);
        return wrapper;
    }

    /**
     * The task itself is the returned future. It is handed to the executor before the return, so
     * it may already be running or finished by the time the caller gets it.
     */
    public static ListenableFuture submitTask(AsyncCallable callable, Executor executor) {
        TrustedFutureTask task = new TrustedFutureTask(callable);
        executor.execute(task);
        return task;
    }

    /**
     * The output future is also the listener on the input, so its function runs once the input
     * completes, on the executor as wrapped together with the output.
     */
    public static ListenableFuture catching(ListenableFuture input, Function function, Executor executor) {
        int state = AbstractTransformFuture.STATE;
        TransformFuture output = new TransformFuture(input, function);
        input.addListener(output, SharedUtils.wrapExecutor(executor, output));
        return output;
    }

    public static ListenableFuture catchingAsync(ListenableFuture input, AsyncFunction function, Executor executor) {
        int state = AbstractTransformFuture.STATE;
        // A null executor fails here, before any future is built or listener added.
        Objects.requireNonNull(executor);
        AsyncTransformFuture output = new AsyncTransformFuture(input, function);
        input.addListener(output, SharedUtils.wrapExecutor(executor, output));
        return output;
    }

    /**
     * The future must already be done, or this throws IllegalStateException at once. Interrupts
     * during get() are swallowed and get() is retried. The interrupt flag is then restored on the
     * way out, whether a result is returned or an exception is rethrown.
     */
    public static Object getDone(Future future) throws ExecutionException {
        boolean done = future.isDone();
        boolean interrupted = false;
        if (!done) {
            throw new IllegalStateException(PlaylistDaoImpl.format("Future was expected to be done: %s", future));
        }
        while (true) {
            Object result;
            try {
                result = future.get();
            } catch (InterruptedException e) {
                interrupted = true;
                continue;
            } catch (Throwable e) {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                throw e;
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return result;
        }
    }

    public static void addCallback(ListenableFuture future, FutureCallback callback, Executor executor) {
        future.addListener(new CallbackRunnable(future, callback, 2), executor);
    }

    /**
     * AbstractFuture inputs delegate to linkCancellation. Any other input only has its state
     * checked once, so future2 is cancelled (without interrupting) only if the input is already
     * cancelled at this moment. A null on either side does nothing.
     */
    public static void propagateCancel(ListenableFuture future, Future future2) {
        if (future instanceof AbstractFuture) {
            ((AbstractFuture)future).linkCancellation(future2);
            return;
        }
        if (future != null) {
            boolean cancelled = future.isCancelled();
            if (cancelled && future2 != null) {
                future2.cancel(false);
            }
        }
    }

    /**
     * The header must be at least 12 bytes long. For a value of 312 at bytes 10–11, the delay is
     * 312 × 1e9 / 48000 = 6,500,000 ns. The long multiplier keeps the product from overflowing int
     * before the division. The list order matters, because setCodecSpecificData maps index i to
     * key "csd-i".
     */
    public static List opusCodecData(byte[] header) {
        // 16-bit little-endian value at offset 10, converted from 48 kHz samples to nanoseconds
        long delayNanos = ((header[11] & 255) << 8 | header[10] & 255) * 1_000_000_000L / 48000L;
        ArrayList<byte[]> arrayList = new ArrayList<byte[]>(3);
        arrayList.add(header);
        arrayList.add(FutureHelpers.longToBytes(delayNanos));
        arrayList.add(FutureHelpers.longToBytes(80_000_000L));
        return arrayList;
    }

    public static String decorate(String value) {
        return StringBuilders.newBuilder(TextSizing.capacityFor(value, TextSizing.capacityFor(value, 5)), ".", value, ",.", value).append(" *").toString();
    }

    /**
     * A missing key or an unparsable string gives the fixed fallback -9223372036854775807, which
     * is Long.MIN_VALUE + 1. A non-String value is not caught and throws ClassCastException.
     */
    public static long parseLongOrDefault(Map map, String key) {
        try {
            String value = (String)map.get(key);
            if (value != null) {
                return Long.parseLong(value);
            }
        }
        catch (NumberFormatException numberFormatException) {
            // unparsable values fall back to the default below
        }
        return -9223372036854775807L;
    }

    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        // host lookup failures yield no trace at all
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        // The flush makes sure all printed output reaches the StringWriter before it is read.
        printWriter.flush();
        return stringWriter.toString();
    }

    public static final CoroutineScope getViewModelScope(ViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "<this>");
        HashMap bagOfTags = viewModel.mBagOfTags;
        Object existing;
        if (bagOfTags == null) {
            existing = null;
        } else {
            // The tag map is read under its own lock, as other writers to it may run on other
            // threads.
            synchronized (bagOfTags) {
                existing = viewModel.mBagOfTags.get("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY");
            }
        }
        CoroutineScope scope = (CoroutineScope)existing;
        if (scope != null) {
            return scope;
        }
        // A supervisor job keeps one failed child coroutine from cancelling the rest. The scope
        // runs on the immediate main dispatcher.
        SupervisorJobImpl job = new SupervisorJobImpl(null);
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        CoroutineContext context = CoroutineContext.Element.DefaultImpls.plus(job, MainDispatcherLoader.dispatcher.getImmediate());
        // setTagIfAbsent returns whatever is already stored. If another thread stored a scope
        // between the lookup and this call, that scope wins and the new one is discarded.
        return viewModel.setTagIfAbsent("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY", new CloseableCoroutineScope(context));
    }

    /**
     * The loop stops at the first running animatable. An empty argument list returns false.
     */
    public static boolean anyRunning(Animatable ... animatables) {
        int count = animatables.length;
        int index = 0;
        while (index < count) {
            Animatable animatable = animatables[index];
            boolean running = animatable.isRunning();
            if (running) {
                return true;
            }
            ++index;
        }
        return false;
    }

    /**
     * Nothing changes unless there is a connection and the editor has no hint yet. The walk goes
     * up ancestors while they are Views, and only the nearest WithHint supplies the hint. The same
     * connection is returned in every case.
     */
    public static InputConnection setHintFromParent(InputConnection inputConnection, EditorInfo editorInfo, View view) {
        ViewParent parent;
        if (inputConnection != null && editorInfo.hintText == null) {
            parent = view.getParent();
            while (parent instanceof View) {
                if (parent instanceof WithHint) {
                    editorInfo.hintText = ((WithHint)parent).getHint();
                    return inputConnection;
                }
                parent = parent.getParent();
            }
        }
        return inputConnection;
    }

    /**
     * The placeholder's length is the latest end among the children. For one child of 200 ms with
     * a 100 ms delay and another of 250 ms with no delay, the placeholder lasts 300 ms. The
     * caller's list is modified by inserting at index 0, so it must be mutable.
     */
    public static void playTogetherWithDelay(AnimatorSet animatorSet, List animators) {
        int size = animators.size();
        long totalDuration = 0L;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator)animators.get(i);
            long startDelay = animator.getStartDelay();
            totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
        }
        // a no-op animator spanning the longest child keeps the set's overall duration
        Animator placeholder = ValueAnimator.ofInt(0, 0);
        placeholder.setDuration(totalDuration);
        animators.add(0, placeholder);
        animatorSet.playTogether(animators);
    }

    public static void setCodecSpecificData(MediaFormat mediaFormat, List buffers) {
        int index = 0;
        while (index < buffers.size()) {
            String key = MathUtils.concat(15, "csd-", index);
            ByteBuffer byteBuffer = ByteBuffer.wrap((byte[])buffers.get(index));
            mediaFormat.setByteBuffer(key, byteBuffer);
            ++index;
        }
    }

    /**
     * Animatables are started in argument order. stopAll stops them in the same order.
     */
    public static void startAll(Animatable ... animatables) {
        int count = animatables.length;
        int index = 0;
        while (index < count) {
            Animatable animatable = animatables[index];
            animatable.start();
            ++index;
        }
    }

    public static void stopAll(Animatable ... animatables) {
        int count = animatables.length;
        int index = 0;
        while (index < count) {
            Animatable animatable = animatables[index];
            animatable.stop();
            ++index;
        }
    }

    public static String colorToRgbaString(int color) {
        int red = Color.red(color);
        Object redValue = red;
        int green = Color.green(color);
        Object greenValue = green;
        int blue = Color.blue(color);
        Object blueValue = blue;
        int alpha = Color.alpha(color);
        // Alpha becomes a fraction with three decimals. For 0x80FF0000, alpha 128 gives 0.502, so
        // the result is "rgba(255,0,0,0.502)".
        double alphaFraction = (double)alpha / 255.0;
        Double alphaValue = alphaFraction;
        Object[] args = new Object[]{redValue, greenValue, blueValue, alphaValue};
        return Formats.format("rgba(%d,%d,%d,%.3f)", args);
    }

    public static EntryMessage toProto(SourceEntry entry, int index) {
        EntryMessageBuilder builder = EntryMessage.newBuilder();
        builder.setName(entry.getName());
        builder.setLabel(entry.getLabel());
        builder.setDescription(EntryTexts.describe(entry));
        builder.setIndex(index);
        boolean hasExtra = entry.hasExtra();
        if (hasExtra) {
            EntryExtra extra = entry.getExtra();
            // setExtra writes straight into the builder's message instance. A builder that has
            // already built is copied first so the built message is not changed.
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }
            EntryMessage.setExtra((EntryMessage)builder.instance, extra);
        }
        return (EntryMessage)builder.build();
    }

    /**
     * Unlinks the matching entry from its bucket chain and returns its index, or -1 if there is none.
     */
    public static int indexOfKey(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
        int hash = SharedUtils.hashOf(key);
        int bucket = hash & mask;
        int next = FutureHelpers.getArrayValue(table, bucket);
        if (next != 0) {
            int hashPrefixMask = ~mask;
            int hashPrefix = hash & hashPrefixMask;
            int previous = -1;
            while (true) {
                int entryIndex = next - 1;
                int entry = entries[entryIndex];
                if ((entry & hashPrefixMask) == hashPrefix && PlaylistDaoImpl.equal(key, keys[entryIndex]) && (values == null || PlaylistDaoImpl.equal(value, values[entryIndex]))) {
                    int successor = entry & mask;
                    if (previous == -1) {
                        FutureHelpers.setArrayElement(table, bucket, successor);
                    } else {
                        // Only the link bits of the previous entry are replaced, and its hash
                        // prefix is kept.
                        entries[previous] = successor & mask | entries[previous] & hashPrefixMask;
                    }
                    return entryIndex;
                }
                next = entry & mask;
                if (next == 0) {
                    return -1;
                }
                previous = entryIndex;
            }
        }
        return -1;
    }

    /**
     * The key is checked first, so an entry with both null reports the null key.
     */
    public static void requireKeyAndValue(Object key, Object value) {
        if (key == null) {
            String message = "null key in entry: null=".concat(String.valueOf(value));
            NullPointerException nullPointerException = new NullPointerException(message);
            throw nullPointerException;
        }
        if (value == null) {
            String keyText = key.toString();
            int capacity = keyText.length() + 26;
            String message = l_2.a(new StringBuilder(capacity), "null value in entry: ", keyText, "=null");
            throw new NullPointerException(message);
        }
    }

    /**
     * Byte and short entries are read as unsigned: a stored byte 0xFF reads as 255, and a short
     * 0xFFFF reads as 65535.
     */
    public static int getArrayValue(Object array, int index) {
        if (array instanceof byte[]) {
            return ((byte[])array)[index] & 255;
        }
        if (array instanceof short[]) {
            return (char)((short[])array)[index];
        }
        return ((int[])array)[index];
    }

    public static ListenableFuture catchingWithClass(ListenableFuture input, Class exceptionType, Function fallback, Executor executor) {
        CatchingFuture output = new CatchingFuture(input, exceptionType, fallback);
        input.addListener(output, SharedUtils.wrapExecutor(executor, output));
        return output;
    }

    /**
     * For expectedSize 5, size is 6, its highest bit is 4, and since 6 > 4 the result is 8. For 3,
     * size 4 is already a power of two and stays 4. When doubling overflows to zero or below, the
     * size is capped at 2^30. The result is never below 4.
     */
    public static int chooseTableSize(int expectedSize) {
        int size = Math.max(expectedSize + 1, 2);
        int tableSize = Integer.highestOneBit(size);
        if (size > (int)(double)tableSize) {
            tableSize += tableSize;
            if (tableSize <= 0) {
                tableSize = 1073741824;
            }
        }
        return Math.max(4, tableSize);
    }

    public static ListenableFuture catchingAsyncWithClass(ListenableFuture input, Class exceptionType, AsyncFunction fallback, Executor executor) {
        AsyncCatchingFuture output = new AsyncCatchingFuture(input, exceptionType, fallback);
        input.addListener(output, SharedUtils.wrapExecutor(executor, output));
        return output;
    }

    @Override
    public Object apply(Object value) {
        List list = (List)value;
        Collections.sort(list, new LongArrayComparator());
        String tag = SortingLog.TAG;
        String tagAgain = SortingLog.TAG;
        Objects.toString(list);
        return (long[])list.get(0);
    }

    @Override
    public Object get() {
        ConfigSource source = ConfigSources.DEFAULT;
        // The flag's value is narrowed to int before being boxed.
        return (int)FlagValues.INSTANCE.get().value();
    }

    public static byte[] longToBytes(long value) {
        // Bytes are in the platform's native order, not big-endian.
        return ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(value).array();
    }

    public static void setIntegerIfSet(MediaFormat mediaFormat, String key, int value) {
        // -1 marks an unset value, so the key is left out of the format.
        if (value != -1) {
            mediaFormat.setInteger(key, value);
        }
    }

    public static void setViewModelStoreOwner(View view, ViewModelStoreOwner owner) {
        view.setTag(icool.room.karaoke.R.id.view_tree_view_model_store_owner, owner);
    }

    /**
     * Small sizes grow four times and larger ones twice: 10 gives 44, and 32 gives 66.
     */
    public static int nextCapacity(int size) {
        return (size + 1) * (size < 32 ? 4 : 2);
    }

    /**
     * The value is returned so the check can be used inline. For -3 the message ends with "cannot
     * be negative but was: -3".
     */
    public static int checkNonNegative(int value, String name) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException(new StringBuilder(name.length() + 40).append(name).append(" cannot be negative but was: ").append(value).toString());
    }

    /**
     * The input is copied when this is called, so later changes to the iterable are not seen.
     * successfulAsList differs only in the boolean passed to the combiner.
     */
    public static FutureCombiner allAsList(Iterable iterable) {
        return new FutureCombiner(false, ImmutableList.copyOf(iterable));
    }

    public static FutureCombiner successfulAsList(Iterable iterable) {
        return new FutureCombiner(true, ImmutableList.copyOf(iterable));
    }
}
