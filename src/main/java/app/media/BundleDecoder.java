/*
 * One class carries several unrelated callbacks, and the integer kind of each shared instance
 * chooses the branch inside a method. fromBundle rebuilds player value objects from a Bundle,
 * reading each field under its keyForField key and using a fixed default when the key is missing.
 * createExtractors hands off to buildExtractors, which returns a new one-element extractor array
 * chosen by kind. score ranks codecs, apply takes a Record's secondary value, and accept either
 * notifies DRM listeners (kind 6) or only casts the error.
 */
package app.media;

import android.net.Uri;
import android.os.Bundle;

import app.ads.AdPlaybackState;
import app.bridge.Record;
import app.codec.CodecInfo;
import app.codec.CodecUtil;
import app.drm.DrmEvents;
import app.extractor.Extractor;
import app.extractor.Extractors;
import app.extractor.ExtractorsFactory;
import app.extractor.container.ContainerExtractor;
import app.extractor.raw.RawExtractor;
import app.extractor.stream.StreamExtractor;
import app.functions.Mapper;
import app.playback.util.BundleableUtil;
import app.playback.util.Consumer;
import app.playback.util.Util;
import app.rx.RxConsumer;
import app.ui.callback.Bundleable;
import app.ui.callback.DeviceInfo;
import app.ui.callback.MediaItemHolder;
import app.ui.callback.PlaybackController;
import app.ui.callback.PlaybackError;
import app.ui.callback.TracksInfo;
import app.video.ColorInfo;
import app.video.VideoSize;

import com.google.common.collect.ImmutableList;

import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class BundleDecoder implements Mapper, Bundleable.Creator, Consumer, ExtractorsFactory, CodecUtil.ScoreProvider, RxConsumer {
    /**
     * Callers share these instances; the kind is fixed at construction and picks the branch in
     * every method that switches on it.
     */
    public static final BundleDecoder KIND_0 = new BundleDecoder(0);
    public static final BundleDecoder KIND_1 = new BundleDecoder(1);
    public static final BundleDecoder KIND_2 = new BundleDecoder(2);
    public static final BundleDecoder KIND_3 = new BundleDecoder(3);
    public static final BundleDecoder KIND_4 = new BundleDecoder(4);
    public static final BundleDecoder KIND_5 = new BundleDecoder(5);
    public static final BundleDecoder KIND_7 = new BundleDecoder(7);
    public static final BundleDecoder KIND_8 = new BundleDecoder(8);
    public static final BundleDecoder KIND_9 = new BundleDecoder(9);
    public static final BundleDecoder KIND_10 = new BundleDecoder(10);
    public static final BundleDecoder KIND_11 = new BundleDecoder(11);
    public static final BundleDecoder KIND_12 = new BundleDecoder(12);
    public static final BundleDecoder KIND_14 = new BundleDecoder(14);
    public final int kind;

    // Ranks software decoders first and the raw MTK audio decoder last before API 26.
    @Override
    public final int score(Object obj) {
        // Example: "c2.android.aac.decoder" scores 1, and "OMX.MTK.AUDIO.DECODER.RAW" scores -1 on
        // API 25 but 0 on API 26. Any other name scores 0.
        CodecInfo codecInfo = (CodecInfo) obj;
        Pattern pattern = CodecUtil.CODEC_PATTERN;
        String str = codecInfo.name;
        return !str.startsWith("OMX.google") && !str.startsWith("c2.android")
                ? Util.SDK_INT < 26 && str.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0 : 1;
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Every decode path runs inside this try, so any throwable, checked ones included, reaches
        // the caller through rethrow unwrapped.
        try {
            int currentKind = this.kind;
            // Only the kind 11 ad-group loop uses i as its counter, starting from 0.
            int i = 0;
            switch (currentKind) {
                case 1: {
                    // A missing key decodes as 0 for each of the three DeviceInfo ints.
                    int playbackType = bundle.getInt(DeviceInfo.keyForField(0), 0);
                    int minVolume = bundle.getInt(DeviceInfo.keyForField(1), 0);
                    int maxVolume = bundle.getInt(DeviceInfo.keyForField(2), 0);
                    return new DeviceInfo(playbackType, minVolume, maxVolume);
                }
                case 2:
                    // Each missing key takes the sentinel default written here, so a bundle
                    // without some fields still builds a configuration.
                    return new MediaItemHolder.LiveConfiguration(bundle.getLong(MediaItemHolder.LiveConfiguration.keyForField(0), -9223372036854775807L),
                            bundle.getLong(MediaItemHolder.LiveConfiguration.keyForField(1), -9223372036854775807L),
                            bundle.getLong(MediaItemHolder.LiveConfiguration.keyForField(2), -9223372036854775807L),
                            bundle.getFloat(MediaItemHolder.LiveConfiguration.keyForField(3), -3.4028235E38F),
                            bundle.getFloat(MediaItemHolder.LiveConfiguration.keyForField(4), -3.4028235E38F));
                case 3:
                    // PlaybackError reads its own fields from the bundle.
                    return new PlaybackError(bundle);
                case 4: {
                    int windowIndex = bundle.getInt(PlaybackController.PositionInfo.keyForField(0), -1);
                    // The media item is stored as a nested bundle and decoded with
                    // MediaItemHolder.CREATOR.
                    MediaItemHolder mediaItem = (MediaItemHolder) BundleableUtil.fromNullableBundle(MediaItemHolder.CREATOR, bundle.getBundle(PlaybackController.PositionInfo.keyForField(1)));
                    int periodIndex = bundle.getInt(PlaybackController.PositionInfo.keyForField(2), -1);
                    long positionMs = bundle.getLong(PlaybackController.PositionInfo.keyForField(3), -9223372036854775807L);
                    long contentPositionMs = bundle.getLong(PlaybackController.PositionInfo.keyForField(4), -9223372036854775807L);
                    // Both ad indices default to -1 when absent, as do the window and period
                    // indices.
                    int adGroupIndex = bundle.getInt(PlaybackController.PositionInfo.keyForField(5), -1);
                    int adIndexInAdGroup = bundle.getInt(PlaybackController.PositionInfo.keyForField(6), -1);
                    // The first and fourth arguments are not stored in the bundle and are passed
                    // as null.
                    return new PlaybackController.PositionInfo(null, windowIndex, mediaItem, null, periodIndex, positionMs, contentPositionMs, adGroupIndex, adIndexInAdGroup);
                }
                case 5: {
                    TracksInfo empty = TracksInfo.EMPTY;
                    // The list is read under key "0" (0 in base 36), and ImmutableList.of() is
                    // passed as the default list.
                    List list = BundleableUtil.fromBundleList(TracksInfo.GroupInfo.CREATOR, bundle.getParcelableArrayList(Integer.toString(0, 36)),
                            ImmutableList.of());
                    return new TracksInfo(list);
                }
                case 11: {
                    ArrayList parcelableArrayList = bundle.getParcelableArrayList(AdPlaybackState.keyForField(1));
                    AdPlaybackState.AdGroup[] adGroups;
                    // A missing list yields zero ad groups, not null. Otherwise each stored bundle
                    // is decoded in order, so adGroups[k] comes from element k.
                    if (parcelableArrayList == null) {
                        adGroups = new AdPlaybackState.AdGroup[0];
                    } else {
                        adGroups = new AdPlaybackState.AdGroup[parcelableArrayList.size()];
                        for (; i < parcelableArrayList.size(); i++) {
                            adGroups[i] = (AdPlaybackState.AdGroup) AdPlaybackState.AdGroup.CREATOR.fromBundle((Bundle) parcelableArrayList.get(i));
                        }
                    }
                    long adResumePositionUs = bundle.getLong(AdPlaybackState.keyForField(2), 0L);
                    long contentDurationUs = bundle.getLong(AdPlaybackState.keyForField(3), -9223372036854775807L);
                    // This getInt has no explicit default, so Bundle returns 0 when the key is
                    // missing.
                    int removedAdGroupCount = bundle.getInt(AdPlaybackState.keyForField(4));
                    // The first constructor argument is not stored in the bundle and is passed as
                    // null.
                    return new AdPlaybackState(null, adGroups, adResumePositionUs, contentDurationUs, removedAdGroupCount);
                }
                case 12:
                    // The three ints default to -1, and getByteArray returns null when the fourth
                    // key is absent.
                    return new ColorInfo(bundle.getInt(ColorInfo.keyForField(0), -1), bundle.getInt(ColorInfo.keyForField(1), -1),
                            bundle.getInt(ColorInfo.keyForField(2), -1), bundle.getByteArray(ColorInfo.keyForField(3)));
                // Every kind without its own case, including 0, 7 through 10 and 14, decodes a
                // VideoSize. Missing sizes and rotation read as 0 and a missing pixel ratio as
                // 1.0.
                default: {
                    int width = bundle.getInt(VideoSize.keyForField(0), 0);
                    int height = bundle.getInt(VideoSize.keyForField(1), 0);
                    int rotationDegrees = bundle.getInt(VideoSize.keyForField(2), 0);
                    float pixelRatio = bundle.getFloat(VideoSize.keyForField(3), 1.0F);
                    return new VideoSize(width, height, rotationDegrees, pixelRatio);
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only satisfies the compiler's need for a
            // statement that ends the method.
            throw rethrow(thrown);
        }
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // For every kind, the returned extractors come only from buildExtractors.
        switch (this.kind) {
            case 8: {
                int flags = Extractors.DEFAULT_FLAGS;
                break;
            }
            default: {
                int flags = Extractors.DEFAULT_FLAGS;
                break;
            }
        }
        return buildExtractors();
    }

    @Override
    public final void accept(Object obj) {
        // Only kind 6 does work here, telling the DRM dispatcher to notify its listeners. Every
        // other kind expects a Throwable.
        switch (this.kind) {
            case 6:
                ((DrmEvents.Dispatcher) obj).notifyListeners();
                return;
            default: {
                Throwable error = (Throwable) obj;
                int index = KaraokeActivity.DEFAULT_INDEX;
                return;
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Ignores kind, so every instance maps a Record to its secondary value.
        return ((Record) obj).getSecondary();
    }

    public BundleDecoder(int kind) {
        this.kind = kind;
    }

    public final Extractor[] buildExtractors() {
        switch (this.kind) {
            // Kind 7 gets a stream extractor, kind 8 a container extractor built with 0, and any
            // other kind a raw extractor. Each call returns new instances.
            case 7:
                return new Extractor[]{new StreamExtractor()};
            case 8:
                return new Extractor[]{new ContainerExtractor(0)};
            default:
                return new Extractor[]{new RawExtractor()};
        }
    }

    // Rethrows any throwable unchanged, checked exceptions included.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is, without
        // being wrapped in a RuntimeException.
        throw (T) thrown;
    }
}
