/*
 * Supplies many small callbacks from one class: each shared instance fixes an integer kind, and
 * every interface method switches on that kind to pick its behaviour. The behaviours include
 * mapping media items to an id or a path, testing codec names, logging download failures, and
 * reporting a target SDK. Others release holders or signal decoders, rebuild objects from a
 * Bundle, and build extractor arrays. The Bundle-rebuilding branches call each other: metadata and
 * the rating dispatcher hand nested bundles to other factories, and these then read their own
 * keys. Kinds without a listed branch fall through to each method's default case.
 */
package app.media;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.MoreObjects;

import audio.AudioAttributesCompat;
import codec.CodecInfo;
import codec.Codecs;
import common.BundleUtil;
import common.Consumer2;
import common.Results;
import common.Sink;
import components.Feature;
import container.OggExtractor;
import container.TsExtractor;
import content.ContentTypes;
import data.MediaItem;
import decoder.Decoder;
import extractor.Extractor;
import extractor.ExtractorDefaults;
import extractor.ExtractorsFactory;
import flac.FlacExtractor;
import function.Callback;
import mp4.Mp4Extractor;
import app.ui.callback.BundleableItem;
import app.ui.callback.CueGroup;
import app.ui.callback.HeartRating;
import app.ui.callback.MediaMetadata;
import app.ui.callback.PercentageRating;
import app.ui.callback.PlaybackRating;
import app.ui.callback.Rating;
import app.ui.callback.StarRating;
import app.ui.callback.TrackInfo;
import app.ui.callback.VideoSize;
import samples.SampleData;
import source.Holders;
import source.TrackGroupArray;
import tasks.Handler2;
import app.util.MathUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

public final class MultiFactory implements Callback, BundleableItem.BundleableItemFactory, Results.ResultListener, Consumer2, ExtractorsFactory, Codecs.CodecFilter, Feature.FeatureCallback, Handler2 {
    /**
     * Shared instances, each bound to one kind for its lifetime; the same instance is then used
     * through whichever interface the caller needs, and the kind alone decides the branch.
     */
    public static final MultiFactory KIND_0 = new MultiFactory(0);
    public static final MultiFactory KIND_1 = new MultiFactory(1);
    public static final MultiFactory KIND_2 = new MultiFactory(2);
    public static final MultiFactory KIND_3 = new MultiFactory(3);
    public static final MultiFactory KIND_4 = new MultiFactory(4);
    public static final MultiFactory KIND_6 = new MultiFactory(6);
    public static final MultiFactory KIND_7 = new MultiFactory(7);
    public static final MultiFactory KIND_8 = new MultiFactory(8);
    public static final MultiFactory KIND_9 = new MultiFactory(9);
    public static final MultiFactory KIND_12 = new MultiFactory(12);
    public static final MultiFactory KIND_13 = new MultiFactory(13);
    public static final MultiFactory KIND_14 = new MultiFactory(14);
    public static final MultiFactory KIND_15 = new MultiFactory(15);
    public static final MultiFactory KIND_16 = new MultiFactory(16);
    public static final MultiFactory KIND_17 = new MultiFactory(17);
    public static final MultiFactory KIND_18 = new MultiFactory(18);
    public static final MultiFactory KIND_19 = new MultiFactory(19);
    public static final MultiFactory KIND_20 = new MultiFactory(20);
    // Selects which behaviour this shared instance provides.
    public final int kind;

    public MultiFactory(int i) {
        this.kind = i;
    }

    /**
     * Kind 0 maps a MediaItem to its media id; every other kind maps it to its path, so KIND_1 or
     * KIND_9 both yield the path.
     */
    @Override // function.Callback
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((MediaItem) obj).getMediaId();
            default:
                return ((MediaItem) obj).getPath();
        }
    }

    /**
     * Returns 1 when the codec name begins with "OMX.google" and 0 otherwise, for example
     * "OMX.google.aac.decoder" gives 1 and "OMX.qcom.video.decoder" gives 0; the match is
     * case-sensitive because it uses startsWith.
     */
    @Override // codec.Codecs.CodecFilter
    public final int isSoftwareCodec(Object obj) {
        CodecInfo codecInfo = (CodecInfo) obj;
        Pattern pattern = Codecs.pattern;
        return codecInfo.name.startsWith("OMX.google") ? 1 : 0;
    }

    /**
     * String.valueOf turns a null exception into the text "null", so building the log message
     * cannot itself throw.
     */
    @Override // tasks.Handler2
    public final void onFailure(Exception exc) {
        Log.e("ModelManager", "Error while downloading a model: ".concat(String.valueOf(exc)));
    }

    @Override // components.Feature.FeatureCallback
    public final String describeTargetSdk(Object obj) {
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override // common.Results.ResultListener
    public final void consume(Object obj, Sink sink) {
        SampleData sampleData = (SampleData) obj;
    }

    /**
     * Kind 11 tells a decoder callback it is ready; every other kind releases the releasable held
     * by the holder. Passing an object of the other type throws ClassCastException from the cast.
     */
    @Override // common.Consumer2
    public final void accept(Object obj) {
        switch (this.kind) {
            case 11:
                ((Decoder.DecoderCallback) obj).onDecoderReady();
                return;
            default:
                ((Holders.ReleasableHolder) obj).releasable.release();
                return;
        }
    }

    /**
     * Rebuilds a value from a Bundle; the kind picks the target type, and each branch reads that
     * type's own keys.
     */
    @Override // app.ui.callback.BundleableItem.BundleableItemFactory
    public final BundleableItem fromBundle(Bundle bundle) {
        switch (this.kind) {
            case 2:
                return new TrackInfo(bundle);
            case 3:
                androidx.activity.n_2.i(bundle.getInt(PlaybackRating.keyFor(0), -1) == 0);
                // If the flag under key 1 is absent it reads as false and the no-argument
                // constructor is used; otherwise key 2 supplies the constructor argument, also
                // defaulting to false.
                boolean z = bundle.getBoolean(PlaybackRating.keyFor(1), false);
                return z ? new PlaybackRating(bundle.getBoolean(PlaybackRating.keyFor(2), false)) : new PlaybackRating();
            case 4:
                // Text and Uri fields are copied without presence checks, because getCharSequence
                // and getParcelable return null for absent keys and those builder fields then stay
                // null.
                MediaMetadata.MediaMetadataBuilder mediaMetadataBuilder2 = new MediaMetadata.MediaMetadataBuilder();
                mediaMetadataBuilder2.a = bundle.getCharSequence(MediaMetadata.keyFor(0));
                mediaMetadataBuilder2.b = bundle.getCharSequence(MediaMetadata.keyFor(1));
                mediaMetadataBuilder2.c = bundle.getCharSequence(MediaMetadata.keyFor(2));
                mediaMetadataBuilder2.d = bundle.getCharSequence(MediaMetadata.keyFor(3));
                mediaMetadataBuilder2.e = bundle.getCharSequence(MediaMetadata.keyFor(4));
                mediaMetadataBuilder2.f = bundle.getCharSequence(MediaMetadata.keyFor(5));
                mediaMetadataBuilder2.g = bundle.getCharSequence(MediaMetadata.keyFor(6));
                mediaMetadataBuilder2.h = (Uri) bundle.getParcelable(MediaMetadata.keyFor(7));
                byte[] byteArray = bundle.getByteArray(MediaMetadata.keyFor(10));
                // Key 29 becomes a boxed Integer only when present, so an absent value stays null
                // rather than turning into 0.
                Integer valueOf = bundle.containsKey(MediaMetadata.keyFor(29)) ? Integer.valueOf(bundle.getInt(MediaMetadata.keyFor(29))) : null;
                // The byte array is cloned, so later changes to the Bundle's array do not reach
                // the builder.
                mediaMetadataBuilder2.k = byteArray == null ? null : (byte[]) byteArray.clone();
                mediaMetadataBuilder2.l = valueOf;
                mediaMetadataBuilder2.m = (Uri) bundle.getParcelable(MediaMetadata.keyFor(11));
                mediaMetadataBuilder2.x = bundle.getCharSequence(MediaMetadata.keyFor(22));
                mediaMetadataBuilder2.y = bundle.getCharSequence(MediaMetadata.keyFor(23));
                mediaMetadataBuilder2.z = bundle.getCharSequence(MediaMetadata.keyFor(24));
                mediaMetadataBuilder2.C = bundle.getCharSequence(MediaMetadata.keyFor(27));
                mediaMetadataBuilder2.D = bundle.getCharSequence(MediaMetadata.keyFor(28));
                mediaMetadataBuilder2.E = bundle.getCharSequence(MediaMetadata.keyFor(30));
                mediaMetadataBuilder2.F = bundle.getBundle(MediaMetadata.keyFor(1000));
                // Nested ratings are stored as sub-bundles and rebuilt through Rating.FACTORY,
                // which dispatches on the rating type tag; a missing or null sub-bundle leaves the
                // rating unset.
                if (bundle.containsKey(MediaMetadata.keyFor(8))) {
                    Bundle bundle2 = bundle.getBundle(MediaMetadata.keyFor(8));
                    if (bundle2 != null) {
                        mediaMetadataBuilder2.i = (Rating) Rating.FACTORY.fromBundle(bundle2);
                    }
                }
                if (bundle.containsKey(MediaMetadata.keyFor(9))) {
                    Bundle bundle3 = bundle.getBundle(MediaMetadata.keyFor(9));
                    if (bundle3 != null) {
                        mediaMetadataBuilder2.j = (Rating) Rating.FACTORY.fromBundle(bundle3);
                    }
                }
                // Each int or boolean field is assigned only when its key exists, because getInt
                // would report an absent key as 0 and overwrite the builder's default.
                if (bundle.containsKey(MediaMetadata.keyFor(12))) {
                    mediaMetadataBuilder2.n = bundle.getInt(MediaMetadata.keyFor(12));
                }
                if (bundle.containsKey(MediaMetadata.keyFor(13))) {
                    mediaMetadataBuilder2.o = bundle.getInt(MediaMetadata.keyFor(13));
                }
                if (bundle.containsKey(MediaMetadata.keyFor(14))) {
                    mediaMetadataBuilder2.p = bundle.getInt(MediaMetadata.keyFor(14));
                }
                if (bundle.containsKey(MediaMetadata.keyFor(15))) {
                    mediaMetadataBuilder2.q = bundle.getBoolean(MediaMetadata.keyFor(15));
                }
                if (bundle.containsKey(MediaMetadata.keyFor(16))) {
                    mediaMetadataBuilder2.r = bundle.getInt(MediaMetadata.keyFor(16));
                }
                if (bundle.containsKey(MediaMetadata.keyFor(17))) {
                    mediaMetadataBuilder2.s = bundle.getInt(MediaMetadata.keyFor(17));
                }
                if (bundle.containsKey(MediaMetadata.keyFor(18))) {
                    mediaMetadataBuilder2.t = bundle.getInt(MediaMetadata.keyFor(18));
                }
                if (bundle.containsKey(MediaMetadata.keyFor(19))) {
                    mediaMetadataBuilder2.u = bundle.getInt(MediaMetadata.keyFor(19));
                }
                if (bundle.containsKey(MediaMetadata.keyFor(20))) {
                    mediaMetadataBuilder2.v = bundle.getInt(MediaMetadata.keyFor(20));
                }
                if (bundle.containsKey(MediaMetadata.keyFor(21))) {
                    mediaMetadataBuilder2.w = bundle.getInt(MediaMetadata.keyFor(21));
                }
                if (bundle.containsKey(MediaMetadata.keyFor(25))) {
                    mediaMetadataBuilder2.A = bundle.getInt(MediaMetadata.keyFor(25));
                }
                if (bundle.containsKey(MediaMetadata.keyFor(26))) {
                    mediaMetadataBuilder2.B = bundle.getInt(MediaMetadata.keyFor(26));
                }
                return new MediaMetadata(mediaMetadataBuilder2);
            case 5:
                // Both values default to 1.0f when their key is absent, so an empty Bundle gives
                // VideoSize(1.0f, 1.0f).
                float f = bundle.getFloat(VideoSize.keyFor(0), 1.0f);
                float f2 = bundle.getFloat(VideoSize.keyFor(1), 1.0f);
                return new VideoSize(f, f2);
            case 6:
                MultiFactory multiFactory = Rating.FACTORY;
                // The type tag sits under key Integer.toString(0, 36), which is "0". Values 0 to 3
                // select the playback, star, heart and percentage factories; any other value,
                // including -1 for a missing tag, throws IllegalArgumentException.
                int i4 = bundle.getInt(Integer.toString(0, 36), -1);
                Rating rating;
                if (i4 == 0) {
                    rating = (Rating) PlaybackRating.FACTORY.fromBundle(bundle);
                } else if (i4 == 1) {
                    rating = (Rating) StarRating.FACTORY.fromBundle(bundle);
                } else if (i4 == 2) {
                    rating = (Rating) HeartRating.FACTORY.fromBundle(bundle);
                } else if (i4 != 3) {
                    throw new IllegalArgumentException(MathUtils.concat(44, "Encountered unknown rating type: ", i4));
                } else {
                    rating = (Rating) PercentageRating.FACTORY.fromBundle(bundle);
                }
                return rating;
            case 7:
                androidx.activity.n_2.i(bundle.getInt(PercentageRating.keyFor(0), -1) == 3);
                // Same layout as the playback branch, but the stored type tag checked here is 3. A
                // missing flag under key 1 selects the no-argument constructor.
                boolean z2 = bundle.getBoolean(PercentageRating.keyFor(1), false);
                return z2 ? new PercentageRating(bundle.getBoolean(PercentageRating.keyFor(2), false)) : new PercentageRating();
            case 8:
                MultiFactory multiFactory2 = CueGroup.CueGroupBuilder.FACTORY;
                // The track group array is mandatory: if reading it yields null, requireNonNull
                // throws NullPointerException before anything else is built.
                TrackGroupArray trackGroupArray = (TrackGroupArray) BundleUtil.read(TrackGroupArray.FACTORY, bundle.getBundle(CueGroup.CueGroupBuilder.keyFor(0)));
                Objects.requireNonNull(trackGroupArray);
                // Missing per-track arrays default to zero-filled arrays sized to the track group
                // count. For 3 groups this gives {0,0,0} and {false,false,false}, and a missing
                // key 2 gives -1.
                return new CueGroup.CueGroupBuilder(trackGroupArray, (int[]) MoreObjects.firstNonNull(bundle.getIntArray(CueGroup.CueGroupBuilder.keyFor(1)), new int[trackGroupArray.length]), bundle.getInt(CueGroup.CueGroupBuilder.keyFor(2), -1), (boolean[]) MoreObjects.firstNonNull(bundle.getBooleanArray(CueGroup.CueGroupBuilder.keyFor(3)), new boolean[trackGroupArray.length]));
            case 10:
                // Absent keys 0 and 1 default to 0 and absent keys 2 and 3 default to 1, so an
                // empty Bundle yields AudioAttributesCompat(0, 0, 1, 1).
                int i5 = bundle.containsKey(AudioAttributesCompat.keyFor(0)) ? bundle.getInt(AudioAttributesCompat.keyFor(0)) : 0;
                int i6 = bundle.containsKey(AudioAttributesCompat.keyFor(1)) ? bundle.getInt(AudioAttributesCompat.keyFor(1)) : 0;
                int i7 = bundle.containsKey(AudioAttributesCompat.keyFor(2)) ? bundle.getInt(AudioAttributesCompat.keyFor(2)) : 1;
                return new AudioAttributesCompat(i5, i6, i7, bundle.containsKey(AudioAttributesCompat.keyFor(3)) ? bundle.getInt(AudioAttributesCompat.keyFor(3)) : 1);
            default:
                // Default branch for every kind not listed above, for example 0, 1 or 9. Absent
                // longs read as 0, an absent key 1 reads as -1, and the boolean reads as false.
                long j = bundle.getLong(ContentTypes.ContentMetadata.keyFor(0));
                int i8 = bundle.getInt(ContentTypes.ContentMetadata.keyFor(1), -1);
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(ContentTypes.ContentMetadata.keyFor(2));
                int[] intArray = bundle.getIntArray(ContentTypes.ContentMetadata.keyFor(3));
                long[] longArray = bundle.getLongArray(ContentTypes.ContentMetadata.keyFor(4));
                long j2 = bundle.getLong(ContentTypes.ContentMetadata.keyFor(5));
                boolean z3 = bundle.getBoolean(ContentTypes.ContentMetadata.keyFor(6));
                // Absent arrays become empty arrays, so the constructor never receives null. The
                // Uri list is copied into a Uri array of matching length.
                return new ContentTypes.ContentMetadata(j, i8, intArray == null ? new int[0] : intArray,
                        parcelableArrayList == null ? new Uri[0] : (Uri[]) parcelableArrayList.toArray(new Uri[0]),
                        longArray == null ? new long[0] : longArray, j2, z3);
        }
    }

    /**
     * The result comes from createExtractors for this kind; the uri and map passed in do not
     * change which extractor is returned.
     */
    @Override // extractor.ExtractorsFactory
    public final Extractor[] sniffExtractors(Uri uri, Map map) {
        switch (this.kind) {
            case 14: {
                int i = ExtractorDefaults.flags;
                break;
            }
            default: {
                int i = ExtractorDefaults.flags;
                break;
            }
        }
        return createExtractors();
    }

    /**
     * Each call builds a fresh one-element array with a new extractor: kind 12 gives FLAC, 13
     * gives MP4 built with argument 0, 14 gives Ogg, and any other kind gives TS. Callers
     * therefore never share extractor state.
     */
    public final Extractor[] createExtractors() {
        switch (this.kind) {
            case 12:
                return new Extractor[]{new FlacExtractor()};
            case 13:
                return new Extractor[]{new Mp4Extractor(0)};
            case 14:
                return new Extractor[]{new OggExtractor()};
            default:
                return new Extractor[]{new TsExtractor()};
        }
    }
}
