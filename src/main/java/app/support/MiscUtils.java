/*
 * Gathers static helpers that other code calls directly: index and argument checks that build
 * readable exception messages, request accessors for headers and origin data, media-type
 * resolution for request headers and file names, erasure of reflected types to classes, and
 * XmlPullParser tag tests. readUtf8Line and writeText move text through segment buffers obtained
 * from HeadAccess, decoding or encoding one buffer at a time and finishing through
 * completeReadHead or completeWrite. The one piece of mutable shared state is the LoggerRegistry
 * in instance, created lazily under the class lock. Checked exceptions leave lineLimitExceeded,
 * prematureEndOfStream and readUtf8Line through sneakyThrow without being declared.
 */
package app.support;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import annotations.Annotations;
import annotations.CompositeAnnotations;
import application.ApplicationCall;
import ascii.TextCase;
import buffers.HeadAccess;
import buffers.SegmentBuffer;
import buffers.Utf8;
import bytes.ByteInput;
import bytes.ByteOutput;
import charsets.CharsetEncoding;
import collections.EmptyList;
import app.collections.IterablesKt;
import app.content.OriginConnectionPointKt;
import core.Lazy;
import coroutines.DispatcherProvider;
import descriptors.ClassDescriptor;
import descriptors.ClassKind;
import descriptors.ClassifierDescriptor;
import descriptors.DeclaredValue;
import errors.LineLimitException;
import flags.ConfigFlags;
import format.MessageFormatter;
import forms.MultipartData;
import http.HeaderNames;
import http.HeaderValueComparator;
import http.HeaderValueParser;
import http.MediaType;
import http.Mimes;
import http.RequestMethod;
import icool.room.karaoke.R;
import io.InputChannel;
import multipart.StreamingMultipartData;
import network.NetworkUtils;
import pipeline.PipelineContext;
import reflect.KClass;
import reflect.KClassifier;
import reflect.KType;
import reflect.KTypeParameter;
import reflection.ReflectedType;
import reflection.ReflectionError;
import request.ApplicationRequest;
import runtime.Intrinsics;
import runtime.Reflection;
import strings.StringHelper;
import supply.SupplierDefaults;
import supply.SupplierState;
import supply.ValueSupplier;
import text.Charsets;
import text.StringExtensions;
import app.util.MathUtils;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class MiscUtils implements ValueSupplier {
    /**
     * getFirelogInstance creates this on its first call and reuses it afterwards, reading and
     * writing it only while holding the MiscUtils class lock.
     */
    public static LoggerRegistry instance;
    /**
     * Fixed-order arrays of attribute resource ids from the app's R class.
     */
    public static final int[] CAMERA_PREVIEW_ATTRS = new int[]{R.attr.zxing_framing_rect_height, R.attr.zxing_framing_rect_width, R.attr.zxing_preview_scaling_strategy, R.attr.zxing_use_texture_view};
    public static final int[] VIEWFINDER_ATTRS = new int[]{R.attr.zxing_possible_result_points, R.attr.zxing_result_view, R.attr.zxing_viewfinder_laser, R.attr.zxing_viewfinder_laser_visibility, R.attr.zxing_viewfinder_mask};
    public static final int[] BARCODE_SCANNER_ATTRS = new int[]{R.attr.zxing_scanner_layout};
    public static final int[] SPIN_KIT_ATTRS = new int[]{R.attr.SpinKit_Color, R.attr.SpinKit_Style};
    /**
     * Shared instance for use as a ValueSupplier; get() relies on no per-instance state.
     */
    public static final MiscUtils SHARED = new MiscUtils();

    /**
     * Accepts a range only when 0 <= start (i) <= end (i2) <= size (i3). The message reports the
     * first broken rule in this order: start out of range, end out of range, end before start. For
     * i=2, i2=1, i3=5 both indexes lie within size, so the message reads end index (1) must not be
     * less than start index (2).
     */
    public static void checkPositionIndexes(int i, int i2, int i3) {
        if (i < 0 || i2 < i || i2 > i3) {
            throw new IndexOutOfBoundsException(i < 0 || i > i3 ? outOfBoundsMessage(i, i3, "start index") : (i2 < 0 || i2 > i3) ? outOfBoundsMessage(i2, i3, "end index") : MessageFormatter.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(i2), Integer.valueOf(i)));
        }
    }

    /**
     * Builds the message for an index outside [0, size]. A negative index is reported before the
     * size is checked, and a negative size with a non-negative index throws
     * IllegalArgumentException instead of returning a message.
     */
    public static String outOfBoundsMessage(int i, int i2, String str) {
        if (i < 0) {
            return MessageFormatter.format("%s (%s) must not be negative", str, Integer.valueOf(i));
        }
        if (i2 < 0) {
            throw new IllegalArgumentException(MathUtils.concat(26, "negative size: ", i2));
        }
        return MessageFormatter.format("%s (%s) must not be greater than size (%s)", str, Integer.valueOf(i), Integer.valueOf(i2));
    }

    public static final List acceptEncodingItems(ApplicationRequest pipelineContext) {
        Intrinsics.checkNotNullParameter(pipelineContext, "<this>");
        HeaderNames headers = HeaderNames.INSTANCE;
        // The raw header value comes from getHeaderValue; the parsed items are then ordered again
        // with HeaderValueComparator into a new list.
        return IterablesKt.sortedWith(HeaderValueParser.parseAndSortHeader(getHeaderValue(pipelineContext, "Accept-Encoding")), new HeaderValueComparator<>());
    }

    /**
     * Never returns normally: the LineLimitException escapes through sneakyThrow, so callers need
     * no throws clause. readUtf8Line calls it when its character count would pass
     * Integer.MAX_VALUE.
     */
    public static final Void lineLimitExceeded(int i) {
        try {
            throw new LineLimitException(StringHelper.concat("Too many characters before delimiter: limit ", i, " exceeded"), 3);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Appends the class simple name, an opening brace and the identity hash in hex, giving text
     * such as Foo{1b6d3586. Anonymous classes have an empty simple name, so the full name is cut
     * after its last '.' (char 46): com.x.Outer$1 becomes Outer$1.
     */
    public static void appendIdentity(Object obj, StringBuilder builder) {
        // A null object prints as the text null, and nothing else is appended.
        if (obj == null) {
            builder.append("null");
            return;
        }
        String simpleName = obj.getClass().getSimpleName();
        if (simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            int lastIndexOf = simpleName.lastIndexOf(46);
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        builder.append(simpleName);
        builder.append('{');
        builder.append(Integer.toHexString(System.identityHashCode(obj)));
    }

    public static final Annotations composeAnnotations(Annotations first, Annotations second) {
        Intrinsics.checkNotNullParameter(first, "first");
        Intrinsics.checkNotNullParameter(second, "second");
        // Avoids a wrapper when either side is empty; when both are empty, second is returned.
        return first.isEmpty() ? second : second.isEmpty() ? first : new CompositeAnnotations(first, second);
    }

    /**
     * Falls back to MediaType.ANY when the Content-Type header is absent or when MediaType parsing
     * yields null.
     */
    public static final MediaType contentType(ApplicationRequest pipelineContext) {
        Intrinsics.checkNotNullParameter(pipelineContext, "<this>");
        HeaderNames headers = HeaderNames.INSTANCE;
        String headerValue = getHeaderValue(pipelineContext, "Content-Type");
        MediaType parsed;
        if (headerValue != null) {
            parsed = MediaType.companion.parse(headerValue);
            if (parsed != null) {
                return parsed;
            }
        }
        MediaType.Parser contentTypeCompanion = MediaType.companion;
        parsed = MediaType.ANY;
        return parsed;
    }

    /**
     * Picks a media type from the file name's text after its last dot, lowercased with ASCII
     * rules, so photo.JPG looks up jpg. With no match, MediaType.Application.OCTET_STREAM is used.
     * A result of type text that carries no charset gets UTF-8 added.
     */
    public static final MediaType defaultContentTypeForFile(File file) {
        MediaType.Parser contentTypeCompanion = MediaType.companion;
        Intrinsics.checkNotNullParameter(file, "file");
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "name");
        String extension = StringExtensions.substringAfterLast(name, '.', "");
        Lazy lazy = Mimes.typesByExtension;
        String key = TextCase.toLowerCasePreservingASCIIRules(StringExtensions.removePrefix(extension, "."));
        List types;
        // try the full extension first, then drop leading parts up to each dot
        while (true) {
            if (!(key.length() > 0)) {
                types = EmptyList.INSTANCE;
                break;
            }
            // Each candidate key is looked up in the lazily built extension table; the first hit
            // ends the loop, and only its first entry is used below.
            types = (List) ((Map) Mimes.typesByExtension.getValue()).get(key);
            if (types != null) {
                break;
            }
            key = StringExtensions.substringAfter(key, ".", "");
        }
        MediaType mediaType = (MediaType) IterablesKt.firstOrNull(types);
        if (mediaType == null) {
            MediaType.Application anyCompanion = MediaType.Application.INSTANCE;
            mediaType = MediaType.Application.OCTET_STREAM;
        }
        if (Intrinsics.areEqual(mediaType.type, "text") && NetworkUtils.charset(mediaType) == null) {
            return NetworkUtils.withCharset(mediaType, Charsets.UTF_8);
        }
        return mediaType;
    }

    /**
     * Returns the logger for a fixed LoggerOptions value from the shared registry, creating the
     * registry first when instance is still null. Both the creation and the lookup run under the
     * MiscUtils class lock, so concurrent first calls build a single registry.
     */
    public static EventLogger getFirelogInstance() {
        EventLogger logger;
        synchronized (MiscUtils.class) {
            byte setProperties = (byte) ((byte) 1 | 2);
            if (setProperties != 3) {
                StringBuilder builder = new StringBuilder();
                if ((setProperties & 1) == 0) {
                    builder.append(" enableFirelog");
                }
                if ((setProperties & 2) == 0) {
                    builder.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
            }
            LoggerOptions options = new LoggerOptions("common", true, 1);
            synchronized (MiscUtils.class) {
                if (instance == null) {
                    instance = new LoggerRegistry();
                }
                // The registry's result is cast to EventLogger; an object of any other type raises
                // ClassCastException here.
                logger = (EventLogger) instance.get(options);
            }
        }
        return logger;
    }

    /**
     * Searches the current tag's attributes linearly by exact, case-sensitive name. Returns the
     * first match's value, or null when no attribute matches.
     */
    public static String getAttributeValueByName(XmlPullParser xmlPullParser, String str) {
        int attributeCount = xmlPullParser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            if (xmlPullParser.getAttributeName(i).equals(str)) {
                return xmlPullParser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * A KClass is its own erasure. A type parameter erases to its first upper bound whose
     * declaration is a class that is neither an interface nor an annotation; failing that, to its
     * first bound; with no bounds at all, to Object. For T bounded only by Comparable<T>, no class
     * bound exists, so T erases to Comparable. Any other classifier throws ReflectionError.
     */
    public static final KClass classifierErasure(KClassifier classifier) {
        if (classifier instanceof KClass) {
            return (KClass) classifier;
        }
        if (classifier instanceof KTypeParameter) {
            List<KType> upperBounds = ((KTypeParameter) classifier).getUpperBounds();
            Iterator<KType> it = upperBounds.iterator();
            KType next = null;
            // prefer the first bound that is a class rather than an interface or annotation
            while (it.hasNext()) {
                ClassDescriptor classDescriptor = null;
                KType candidate = it.next();
                // Every bound must be a ReflectedType, or this cast throws ClassCastException.
                ClassifierDescriptor descriptor = ((ReflectedType) candidate).type.getConstructor().getDeclarationDescriptor();
                if (descriptor instanceof ClassDescriptor) {
                    classDescriptor = (ClassDescriptor) descriptor;
                }
                if (classDescriptor != null && classDescriptor.getKind() != ClassKind.INTERFACE && classDescriptor.getKind() != ClassKind.ANNOTATION_CLASS) {
                    next = candidate;
                    break;
                }
            }
            KType bound = next;
            if (bound == null) {
                bound = IterablesKt.firstOrNull(upperBounds);
            }
            // erasure calls back into this method, so a bound that is itself a type parameter is
            // resolved in turn.
            return bound != null ? erasure(bound) : Reflection.getOrCreateKotlinClass(Object.class);
        }
        throw new ReflectionError("Cannot calculate JVM erasure for type: " + classifier);
    }

    public static boolean isEndTagNamed(XmlPullParser xmlPullParser, String str) throws XmlPullParserException {
        // Event type 3 is XmlPullParser.END_TAG, and the name must match exactly.
        return xmlPullParser.getEventType() == 3 && xmlPullParser.getName().equals(str);
    }

    public static boolean isStartTagNamed(XmlPullParser xmlPullParser, String str) throws XmlPullParserException {
        // Event type 2 is XmlPullParser.START_TAG, and the name must match exactly.
        return xmlPullParser.getEventType() == 2 && xmlPullParser.getName().equals(str);
    }

    /**
     * Builds a streaming multipart reader over channel from the request's Content-Type and, when
     * present, its Content-Length. A missing Content-Type throws IllegalStateException. A
     * Content-Length that is not a decimal long throws NumberFormatException from Long.parseLong.
     * The reader runs in the pipeline's coroutine context with DispatcherProvider.dispatcher
     * added.
     */
    public static final MultipartData receiveMultipart(PipelineContext pipelineContext, InputChannel channel) throws IOException {
        ApplicationRequest request = ((ApplicationCall) pipelineContext.context).getRequest();
        HeaderNames headers = HeaderNames.INSTANCE;
        String headerValue = getHeaderValue(request, "Content-Type");
        if (headerValue == null) {
            throw new IllegalStateException("Content-Type header is required for multipart processing");
        }
        String lengthValue = getHeaderValue(((ApplicationCall) pipelineContext.context).getRequest(), "Content-Length");
        Long valueOf = lengthValue != null ? Long.valueOf(Long.parseLong(lengthValue)) : null;
        return new StreamingMultipartData(pipelineContext.getCoroutineContext().plus(DispatcherProvider.dispatcher), channel, headerValue, valueOf);
    }

    /**
     * Never returns normally: the checked EOFException escapes through sneakyThrow. readUtf8Line
     * passes the byte count that an incomplete UTF-8 sequence still needed.
     */
    public static final Void prematureEndOfStream(int i) {
        try {
            throw new EOFException(StringHelper.concat("Premature end of stream: expected ", i, " bytes"));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Reads one line of UTF-8 text and returns it without its terminator. A line ends at LF, at
     * CRLF or at a lone CR. CR and LF are consumed, while a character that follows a lone CR stays
     * in the input for the next call. Returns null when the input is already exhausted. Input that
     * ends inside a multi-byte sequence throws EOFException. Malformed sequences are passed to
     * Utf8.malformedCodePoint or Utf8.malformedByteCount.
     */
    public static String readUtf8Line(ByteInput input) {
        try {
            Intrinsics.checkNotNullParameter(input, "<this>");
            if (!input.isExhausted()) {
                StringBuilder builder = new StringBuilder(16);
                // Set while the current head must still be completed here; both the failure path
                // and the final return check it.
                int releaseHead = 1;
                // Asks for a head with at least one readable byte; null means nothing could be
                // read.
                SegmentBuffer buffer = HeadAccess.prepareReadFirstHead(input, 1);
                int required;
                int count;
                if (buffer != null) {
                    // minSize is the number of bytes the next head must hold: 1 normally, the full
                    // sequence length when a multi-byte character straddles two heads, and 0 once
                    // the line has ended.
                    int minSize = 1;
                    // seenCr records that a CR was consumed, so the next character ends the line.
                    // count is the number of chars appended, and it is guarded against int
                    // overflow.
                    int seenCr = 0;
                    count = 0;
                    required = 1;
                    // Stays 0 until a terminator is met, or until the character after a CR is met.
                    int lineEnded = 0;
                    while (true) {
                        Throwable error;
                        failure:
                        {
                            int writePosition;
                            int readPosition;
                            try {
                                writePosition = buffer.writePosition;
                                readPosition = buffer.readPosition;
                            } catch (Throwable t) {
                                error = t;
                                break failure;
                            }
                            int remaining = writePosition - readPosition;
                            // Decodes only when the head holds at least minSize bytes; otherwise
                            // it goes straight to fetching a larger head.
                            if (remaining >= minSize) {
                                try {
                                    ByteBuffer memory = buffer.memory;
                                    int index = readPosition;
                                    int newlineLength = 0;
                                    int pendingBytes = 0;
                                    int codePoint = 0;
                                    required = 0;
                                    // decode UTF-8 until the line ends or the segment is used up
                                    while (true) {
                                        // Reached the end of the head without finishing the line.
                                        // Every byte is consumed and required is 0, so minSize
                                        // becomes 1 and the next head is fetched. The lead-byte
                                        // check below ensures that no sequence is half-read at
                                        // this point.
                                        if (index >= writePosition) {
                                            buffer.discardExact(remaining);
                                            required = 0;
                                            break;
                                        }
                                        int value = memory.get(index) & 0xff;
                                        // High bit set: this is either a lead byte or a
                                        // continuation byte of a multi-byte sequence.
                                        if ((value & 0x80) != 0) {
                                            if (pendingBytes == 0) {
                                                // lead byte: count the bytes of the sequence
                                                int mask = 128;
                                                codePoint = value;
                                                required = pendingBytes;
                                                // Strips and counts the leading 1 bits. For lead
                                                // byte 0xE2 (1110 0010) three bits are set, which
                                                // gives required 3, codePoint 0x02 and two pending
                                                // continuation bytes.
                                                for (int bit = 1; bit < 7 && (codePoint & mask) != 0; bit++) {
                                                    codePoint &= ~mask;
                                                    mask >>= 1;
                                                    required++;
                                                }
                                                pendingBytes = required - 1;
                                                // The whole sequence is not in this head. Only the
                                                // bytes before the lead byte are consumed, and
                                                // required keeps the sequence length, so the next
                                                // head must hold at least that many bytes.
                                                if (required > writePosition - index) {
                                                    buffer.discardExact(index - readPosition);
                                                    break;
                                                }
                                            } else {
                                                // Shifts in the continuation byte's low bits; after
                                                // the last continuation byte the code point is
                                                // complete.
                                                codePoint = codePoint << 6 | value & 0x7f;
                                                if (--pendingBytes == 0) {
                                                    // A code point above the BMP becomes a surrogate
                                                    // pair, and each half goes through the same
                                                    // terminator checks as a single char.
                                                    if (!Utf8.isBmpCodePoint(codePoint)) {
                                                        if (!Utf8.isValidCodePoint(codePoint)) {
                                                            Utf8.malformedCodePoint(codePoint);
                                                            throw null;
                                                        }
                                                        char high = (char) Utf8.highSurrogate(codePoint);
                                                        int highAccepted;
                                                        // Same CR and LF handling as on the single-byte path
                                                        // below.
                                                        if (high == '\r') {
                                                            if (seenCr == 0) {
                                                                highAccepted = 1;
                                                                seenCr = 1;
                                                            } else {
                                                                highAccepted = 0;
                                                                lineEnded = 1;
                                                            }
                                                        } else if (high == '\n') {
                                                            highAccepted = 0;
                                                            lineEnded = 1;
                                                            newlineLength = 1;
                                                        } else if (seenCr == 0) {
                                                            if (count == Integer.MAX_VALUE) {
                                                                lineLimitExceeded(Integer.MAX_VALUE);
                                                                throw null;
                                                            }
                                                            count++;
                                                            builder.append(high);
                                                            highAccepted = 1;
                                                        } else {
                                                            highAccepted = 0;
                                                            lineEnded = 1;
                                                        }
                                                        if (highAccepted == 0) {
                                                            // index sits on the last byte of the sequence, so
                                                            // this consumes only the bytes before the lead byte.
                                                            // With readPosition 0, a 3-byte sequence at 4..6
                                                            // gives 6 - 0 - 3 + 1 = 4. A required of -1 marks
                                                            // that decoding stopped at a terminator.
                                                            buffer.discardExact(index - readPosition - required + 1);
                                                            required = -1;
                                                            break;
                                                        }
                                                        char low = (char) Utf8.lowSurrogate(codePoint);
                                                        int lowAccepted;
                                                        if (low == '\r') {
                                                            if (seenCr == 0) {
                                                                lowAccepted = 1;
                                                                seenCr = 1;
                                                            } else {
                                                                lowAccepted = 0;
                                                                lineEnded = 1;
                                                            }
                                                        } else if (low == '\n') {
                                                            lowAccepted = 0;
                                                            lineEnded = 1;
                                                            newlineLength = 1;
                                                        } else if (seenCr == 0) {
                                                            if (count == Integer.MAX_VALUE) {
                                                                lineLimitExceeded(Integer.MAX_VALUE);
                                                                throw null;
                                                            }
                                                            count++;
                                                            builder.append(low);
                                                            lowAccepted = 1;
                                                        } else {
                                                            lowAccepted = 0;
                                                            lineEnded = 1;
                                                        }
                                                        if (lowAccepted == 0) {
                                                            buffer.discardExact(index - readPosition - required + 1);
                                                            required = -1;
                                                            break;
                                                        }
                                                        codePoint = 0;
                                                    } else {
                                                        char ch = (char) codePoint;
                                                        int accepted;
                                                        if (ch == '\r') {
                                                            if (seenCr == 0) {
                                                                accepted = 1;
                                                                seenCr = 1;
                                                            } else {
                                                                accepted = 0;
                                                                lineEnded = 1;
                                                            }
                                                        } else if (ch == '\n') {
                                                            accepted = 0;
                                                            lineEnded = 1;
                                                            newlineLength = 1;
                                                        } else if (seenCr == 0) {
                                                            if (count == Integer.MAX_VALUE) {
                                                                lineLimitExceeded(Integer.MAX_VALUE);
                                                                throw null;
                                                            }
                                                            count++;
                                                            builder.append(ch);
                                                            accepted = 1;
                                                        } else {
                                                            accepted = 0;
                                                            lineEnded = 1;
                                                        }
                                                        if (accepted == 0) {
                                                            buffer.discardExact(index - readPosition - required + 1);
                                                            required = -1;
                                                            break;
                                                        }
                                                        codePoint = 0;
                                                    }
                                                }
                                            }
                                        } else {
                                            // An ASCII byte that arrives while continuation bytes
                                            // are still expected is malformed input.
                                            if (pendingBytes != 0) {
                                                Utf8.malformedByteCount(pendingBytes);
                                                throw null;
                                            }
                                            char ch = (char) value;
                                            int accepted;
                                            // A CR is consumed but not appended. A second CR, or
                                            // any other character after a CR, ends the line and is
                                            // left unread. An LF ends the line and is consumed
                                            // through newlineLength.
                                            if (ch == '\r') {
                                                if (seenCr == 0) {
                                                    accepted = 1;
                                                    seenCr = 1;
                                                } else {
                                                    accepted = 0;
                                                    lineEnded = 1;
                                                }
                                            } else if (ch == '\n') {
                                                accepted = 0;
                                                lineEnded = 1;
                                                newlineLength = 1;
                                            } else if (seenCr == 0) {
                                                if (count == Integer.MAX_VALUE) {
                                                    lineLimitExceeded(Integer.MAX_VALUE);
                                                    throw null;
                                                }
                                                count++;
                                                builder.append(ch);
                                                accepted = 1;
                                            } else {
                                                accepted = 0;
                                                lineEnded = 1;
                                            }
                                            if (accepted == 0) {
                                                // Consumes the bytes before the stopping character;
                                                // the character itself stays unless newlineLength
                                                // consumes it next.
                                                buffer.discardExact(index - readPosition);
                                                required = -1;
                                                break;
                                            }
                                        }
                                        index++;
                                    }
                                    // Consumes the LF. An accepted CR lies before the stopping
                                    // index, so the discard above has already consumed it.
                                    if (newlineLength > 0) {
                                        buffer.discardExact(newlineLength);
                                    }
                                } catch (Throwable t) {
                                    error = t;
                                    break failure;
                                }
                                // Turns the stop reason into the size the next head needs: 0 stops
                                // reading, 1 continues after a fully consumed head, and a sequence
                                // length waits for a split character.
                                if (lineEnded != 0) {
                                    minSize = 0;
                                } else if (required < 1) {
                                    minSize = 1;
                                } else {
                                    minSize = required;
                                }
                                try {
                                    remaining = buffer.writePosition - buffer.readPosition;
                                } catch (Throwable t) {
                                    error = t;
                                    break failure;
                                }
                            }
                            // Cleared while heads are switched, so a failure in this section skips
                            // completeReadHead for the current buffer.
                            releaseHead = 0;
                            SegmentBuffer next;
                            try {
                                // An empty head is swapped for the next one. A head with fewer
                                // than minSize bytes, or with under 8 bytes between limit and
                                // capacity, is completed and replaced by a head of at least
                                // minSize bytes. Otherwise reading continues in the same head.
                                if (remaining == 0) {
                                    next = HeadAccess.prepareReadNextHead(input, buffer);
                                } else if (remaining < minSize || buffer.capacity - buffer.limit < 8) {
                                    HeadAccess.completeReadHead(input, buffer);
                                    next = HeadAccess.prepareReadFirstHead(input, minSize);
                                } else {
                                    next = buffer;
                                }
                            } catch (Throwable t) {
                                error = t;
                                break failure;
                            }
                            int completeLast;
                            // No further head means the input has ended; the loop stops, and
                            // whatever was collected is returned, subject to the checks below.
                            if (next == null) {
                                completeLast = 0;
                            } else {
                                // With minSize above 0 the line is unfinished, so decoding resumes
                                // on the new head. With minSize 0 the line is done, and the head
                                // is completed before leaving.
                                if (minSize > 0) {
                                    buffer = next;
                                    releaseHead = 1;
                                    continue;
                                }
                                buffer = next;
                                completeLast = 1;
                            }
                            if (completeLast != 0) {
                                HeadAccess.completeReadHead(input, buffer);
                            }
                            releaseHead = 1;
                            break;
                        }
                        // On failure the head is completed only if releaseHead is still set, and
                        // then the original error is rethrown.
                        if (releaseHead != 0) {
                            HeadAccess.completeReadHead(input, buffer);
                        }
                        throw error;
                    }
                } else {
                    required = 1;
                    count = 0;
                }
                // Input ended while a multi-byte sequence of required bytes was still incomplete.
                if (required > 1) {
                    prematureEndOfStream(required);
                    throw null;
                }
                // When no char was collected and the input now reports exhausted, null is
                // returned; this also covers a last line that is empty.
                if ((count <= 0 && input.isExhausted() ? 0 : releaseHead) != 0) {
                    return builder.toString();
                }
            }
            return null;
        } catch (Throwable th3) {
            throw sneakyThrow(th3);
        }
    }

    /**
     * Writes text[i, i2) to output in the given charset. UTF-8 goes straight through
     * Utf8.encodeUTF8 into each head, while other charsets use a fresh CharsetEncoder and then
     * flush it. Each loop asks for more space only while characters remain, and completeWrite runs
     * in finally even if encoding throws.
     */
    public static final void writeText(ByteOutput output, CharSequence charSequence, int i, int i2, Charset charset) {
        Intrinsics.checkNotNullParameter(output, "<this>");
        Intrinsics.checkNotNullParameter(charSequence, "text");
        Intrinsics.checkNotNullParameter(charset, "charset");
        if (charset == Charsets.UTF_8) {
            SegmentBuffer buffer = HeadAccess.prepareWriteHead(output, 1, null);
            try {
                while (true) {
                    // upper half: characters consumed, lower half: bytes written
                    int result = Utf8.encodeUTF8(buffer.memory, charSequence, i, i2, buffer.writePosition, buffer.limit);
                    // For result 0x00050007, 5 chars were consumed and 7 bytes were written.
                    int consumed = (short) (result >>> 16) & 0xffff;
                    i += consumed;
                    buffer.commitWritten((short) (result & 0xffff) & 0xffff);
                    int size;
                    // No progress while chars remain means the next char did not fit, so a head
                    // with at least 8 free bytes is requested. Otherwise 1 byte is enough, and 0
                    // ends the loop.
                    if (consumed == 0 && i < i2) {
                        size = 8;
                    } else if (i < i2) {
                        size = 1;
                    } else {
                        size = 0;
                    }
                    if (size <= 0) {
                        return;
                    }
                    buffer = HeadAccess.prepareWriteHead(output, size, buffer);
                }
            } finally {
                output.completeWrite();
            }
        } else {
            CharsetEncoder newEncoder = charset.newEncoder();
            Intrinsics.checkNotNullExpressionValue(newEncoder, "charset.newEncoder()");
            // An empty range writes nothing, not even the encoder's flush output.
            if (i < i2) {
                SegmentBuffer buffer = HeadAccess.prepareWriteHead(output, 1, null);
                try {
                    while (true) {
                        int encoded = CharsetEncoding.encode(newEncoder, charSequence, i, i2, buffer);
                        // A negative count from CharsetEncoding.encode fails with
                        // IllegalStateException.
                        if (!(encoded >= 0)) {
                            throw new IllegalStateException("Check failed.".toString());
                        }
                        i += encoded;
                        int size;
                        if (i >= i2) {
                            size = 0;
                        } else if (encoded == 0) {
                            size = 8;
                        } else {
                            size = 1;
                        }
                        if (!(size > 0)) {
                            break;
                        }
                        buffer = HeadAccess.prepareWriteHead(output, size, buffer);
                    }
                } finally {
                    output.completeWrite();
                }
                SegmentBuffer tail = HeadAccess.prepareWriteHead(output, 1, null);
                int size = 1;
                try {
                    // flush what the encoder still holds
                    while (true) {
                        // encodeComplete is retried on a new 1-byte head until it reports true;
                        // size serves only as the continue flag.
                        if (CharsetEncoding.encodeComplete(newEncoder, tail)) {
                            size = 0;
                        } else {
                            size++;
                        }
                        if (!(size > 0)) {
                            break;
                        }
                        tail = HeadAccess.prepareWriteHead(output, 1, tail);
                    }
                } finally {
                    output.completeWrite();
                }
            }
        }
    }

    /**
     * Accepts 0 <= i < i2 and returns i unchanged; ImmutableEntryList.get relies on this. A
     * negative index is reported first, and a negative size with a non-negative index throws
     * IllegalArgumentException. For i=5, i2=5 the message is index (5) must be less than size (5).
     */
    public static int checkElementIndex(int i, int i2) {
        if (i < 0 || i >= i2) {
            String message;
            if (i < 0) {
                message = MessageFormatter.format("%s (%s) must not be negative", "index", Integer.valueOf(i));
            } else if (i2 < 0) {
                throw new IllegalArgumentException(MathUtils.concat(26, "negative size: ", i2));
            } else {
                message = MessageFormatter.format("%s (%s) must be less than size (%s)", "index", Integer.valueOf(i), Integer.valueOf(i2));
            }
            throw new IndexOutOfBoundsException(message);
        }
        return i;
    }

    @Override
    public final Object get() {
        SupplierState state = SupplierDefaults.CURRENT;
        // Reads the current value from ConfigFlags.supplier, casts it to int and boxes it.
        return Integer.valueOf((int) ConfigFlags.supplier.get().getValue());
    }

    /**
     * Throws an IllegalArgumentException without a message when the condition is false.
     */
    public static void checkArgument(boolean z) {
        if (!z) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Throws IllegalStateException naming the class, for example java.lang.String must be set,
     * when obj is null. An anonymous class has no canonical name, so the message then starts with
     * null.
     */
    public static void checkSet(Object obj, Class cls) {
        if (obj == null) {
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    public static final RequestMethod method(ApplicationRequest pipelineContext) {
        Intrinsics.checkNotNullParameter(pipelineContext, "<this>");
        // The method is taken from the request origin.
        return OriginConnectionPointKt.getOrigin(pipelineContext).getMethod();
    }

    /**
     * Resolves the type's classifier through classifierErasure, and a type with no classifier
     * throws ReflectionError. classifierErasure calls back here for type-parameter bounds, so the
     * two recurse until a KClass is reached.
     */
    public static final KClass erasure(KType type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        KClassifier classifier = type.getClassifier();
        if (classifier != null) {
            KClass erased = classifierErasure(classifier);
            if (erased != null) {
                return erased;
            }
        }
        throw new ReflectionError("Cannot calculate JVM erasure for type: " + type);
    }

    public static final String getRequestUri(ApplicationRequest pipelineContext) {
        Intrinsics.checkNotNullParameter(pipelineContext, "<this>");
        // Returns the full origin URI with its query string; getUriPath strips the query.
        return OriginConnectionPointKt.getOrigin(pipelineContext).getUri();
    }

    /**
     * Reads one header by exact name; the callers in this class treat null as the header being
     * absent.
     */
    public static final String getHeaderValue(ApplicationRequest pipelineContext, String str) {
        Intrinsics.checkNotNullParameter(pipelineContext, "<this>");
        return pipelineContext.getHeaders().get(str);
    }

    public static final boolean hasNoDefaultValue(DeclaredValue value) {
        Intrinsics.checkNotNullParameter(value, "<this>");
        return value.getDefaultValue() == null;
    }

    public static final String getUriPath(ApplicationRequest pipelineContext) {
        Intrinsics.checkNotNullParameter(pipelineContext, "<this>");
        // Keeps only the path part of the origin URI: /songs?id=3 gives /songs.
        return StringExtensions.substringBefore(OriginConnectionPointKt.getOrigin(pipelineContext).getUri(), '?');
    }

    public static void setViewTreeLifecycleOwner(View view, LifecycleOwner owner) {
        // The owner is stored as a view tag under this fixed id, so a lookup has to read the same
        // id.
        view.setTag(R.ViewIds.view_tree_lifecycle_owner, owner);
    }

    // maps a code to the one after it; 0 gives 1, codes outside the known ranges give 0
    public static int nextCode(int i) {
        if (i != 0) {
            // 950 to 952 and 1001 to 1005 step to the next code; the chains stop at 953 and 1006,
            // which give 0.
            switch (i) {
                case 950:
                    return 951;
                case 951:
                    return 952;
                case 952:
                    return 953;
                default:
                    switch (i) {
                        case 1001:
                            return 1002;
                        case 1002:
                            return 1003;
                        case 1003:
                            return 1004;
                        case 1004:
                            return 1005;
                        case 1005:
                            return 1006;
                        default:
                            return 0;
                    }
            }
        }
        return 1;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic type erasure leaves this cast unchecked at runtime, so the original throwable
        // propagates unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }
}
