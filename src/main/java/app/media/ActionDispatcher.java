package app.media;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import app.bridge.Record;
import app.components.LibraryVersionComponent;
import app.core.BundleBinders;
import app.drm.DrmSessionManager;
import app.drm.DrmSupport;
import app.extractor.Extractor;
import app.extractor.Extractors;
import app.extractor.ExtractorsFactory;
import app.extractor.basic.BasicExtractor;
import app.extractor.mp3.Mp3Extractor;
import app.functions.Mapper;
import logging.ErrorLogger;
import app.metadata.Id3Decoder;
import app.playback.util.BundleableUtil;
import app.playback.util.FlagSet;
import app.rx.RxConsumer;
import app.selection.TrackSelectionOverrides;
import app.source.TrackGroup;
import app.ui.callback.Bundleable;
import app.ui.callback.Format;
import app.ui.callback.PlaybackController;
import app.ui.callback.Timeline;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.FirebaseCommonRegistrar;

import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One class serves many callback interfaces, and the kind given at construction picks which branch
 * each method takes.
 */
public final class ActionDispatcher implements Mapper, Bundleable.Creator, DrmSessionManager.SessionReference, Id3Decoder.FramePredicate, ExtractorsFactory, LibraryVersionComponent.VersionExtractor, RxConsumer {
    public static final ActionDispatcher KIND_0 = new ActionDispatcher(0);
    public static final ActionDispatcher KIND_1 = new ActionDispatcher(1);
    public static final ActionDispatcher KIND_4 = new ActionDispatcher(4);
    public static final ActionDispatcher KIND_5 = new ActionDispatcher(5);
    public static final ActionDispatcher KIND_6 = new ActionDispatcher(6);
    public static final ActionDispatcher KIND_7 = new ActionDispatcher(7);
    public static final ActionDispatcher KIND_8 = new ActionDispatcher(8);
    public static final ActionDispatcher KIND_9 = new ActionDispatcher(9);
    public static final ActionDispatcher KIND_10 = new ActionDispatcher(10);
    public static final ActionDispatcher KIND_11 = new ActionDispatcher(11);
    public static final ActionDispatcher KIND_12 = new ActionDispatcher(12);
    public final int kind;

    @Override
    public final void accept(Object obj) {
        int currentKind = this.kind;
        // Kinds 10 and 11 log the error with a tag naming their source; every other kind drops it.
        if (currentKind == 10) {
            Throwable error = (Throwable) obj;
            ErrorLogger.log(error, "RxBusEvent.PlaylistMediaEvent");
        } else if (currentKind == 11) {
            Throwable error = (Throwable) obj;
            ErrorLogger.log(error, "registerPlayerAction()");
        } else {
            Throwable error = (Throwable) obj;
            int index = KaraokeActivity.DEFAULT_INDEX;
        }
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        int i = 0;
        switch (this.kind) {
            case 2: {
                PlaybackController.Commands empty = PlaybackController.Commands.EMPTY;
                // Key is "0" in base 36. A missing list gives the empty command set.
                ArrayList<Integer> integerArrayList = bundle.getIntegerArrayList(Integer.toString(0, 36));
                PlaybackController.Commands commands;
                if (integerArrayList == null) {
                    commands = PlaybackController.Commands.EMPTY;
                } else {
                    SparseBooleanArray array = new SparseBooleanArray();
                    for (; i < integerArrayList.size(); i++) {
                        // Each listed command becomes a set flag, so duplicates collapse to one.
                        array.append(integerArrayList.get(i).intValue(), true);
                    }
                    FlagSet flags = new FlagSet(array);
                    commands = new PlaybackController.Commands(flags);
                }
                return commands;
            }
            case 3: {
                ImmutableList windows = Timeline.fromBundleList(Timeline.Window.CREATOR, BundleBinders.getBinderList(bundle, Timeline.keyForField(0)));
                ImmutableList periods = Timeline.fromBundleList(Timeline.Period.CREATOR, BundleBinders.getBinderList(bundle, Timeline.keyForField(1)));
                // The order array maps positions to window indices; for three windows the default
                // is 0, 1, 2.
                int[] indices = bundle.getIntArray(Timeline.keyForField(2));
                // Without stored indices, the windows keep their natural order.
                if (indices == null) {
                    int size = windows.size();
                    indices = new int[size];
                    for (; i < size; i++) {
                        indices[i] = i;
                    }
                }
                return new Timeline.RemotableTimeline(windows, periods, indices);
            }
            case 7: {
                ActionDispatcher creator = TrackGroup.CREATOR;
                // A missing format list yields a group with no formats.
                Format[] formats = BundleableUtil.fromBundleList(Format.CREATOR, bundle.getParcelableArrayList(Integer.toString(0, 36)),
                        ImmutableList.of()).toArray(new Format[0]);
                return new TrackGroup(formats);
            }
            default: {
                TrackSelectionOverrides empty = TrackSelectionOverrides.EMPTY;
                List list = BundleableUtil.fromBundleList(TrackSelectionOverrides.Entry.CREATOR, bundle.getParcelableArrayList(Integer.toString(0, 36)),
                        ImmutableList.of());
                // Entries are keyed by their track group; ImmutableMap.Builder throws on building
                // if two entries share a group.
                ImmutableMap.Builder builder = new ImmutableMap.Builder<>();
                for (; i < list.size(); i++) {
                    TrackSelectionOverrides.Entry entry = (TrackSelectionOverrides.Entry) list.get(i);
                    builder.put(entry.trackGroup, entry);
                }
                ImmutableMap map = builder.build();
                return new TrackSelectionOverrides(map);
            }
        }
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        int flags = Extractors.DEFAULT_FLAGS;
        // The flags are read but the result is always a single BasicExtractor.
        return buildExtractors();
    }

    public ActionDispatcher(int kind) {
        this.kind = kind;
    }

    // Accepts COMM and MLLT frames, and COM and MLL frames in version 2 tags.
    @Override
    public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        ActionDispatcher predicate = Mp3Extractor.REQUIRED_FRAMES_PREDICATE;
        // Character codes: 67, 79, 77, 77 spell COMM and 77, 76, 76, 84 spell MLLT; in version 2
        // tags the fourth character is ignored.
        return (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2)) || (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2));
    }

    public final Extractor[] buildExtractors() {
        return new Extractor[]{new BasicExtractor()};
    }

    @Override
    public final String extract(Object obj) {
        return FirebaseCommonRegistrar.a((Context) obj);
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 0 maps every record to null; all other kinds take its primary value.
        switch (this.kind) {
            case 0: {
                Record record = (Record) obj;
                return null;
            }
            default:
                return ((Record) obj).getPrimary();
        }
    }

    @Override
    public final void release() {
        int flags = DrmSupport.DEFAULT_FLAGS;
    }
}
