/*
 * Collects recognition telemetry into one RecognitionLogProto builder and sends it off as a
 * request extension. recordRecognition keeps a random sample of at most 30 per-call events, plus a
 * running call count. The set methods fill log-level fields such as elapsed time, language tag,
 * error code and native error details. flush packs the sample and count into the log and queues
 * it, but clears nothing, so startStopwatch follows it with reset. Sampling, reset, restart and
 * flush synchronize on the logger; the setters do not.
 */
package lantatec.recognition;

import com.google.mlkit.vision.digitalink.RecognitionCandidate;

import core.Absent;
import app.core.CandidateSummaryProto;
import core.Clock;
import app.core.EventListProto;
import core.FileVersion;
import core.InkSummaryBuilder;
import app.core.InkSummaryProto;
import app.core.LanguageInfoProto;
import app.core.MessageBuilder;
import core.ModelInfoProto;
import app.core.NativeErrorProto;
import core.Outcome;
import app.core.RecognitionErrorCode;
import app.core.RecognitionEventProto;
import core.RecognitionLogBuilder;
import app.core.RecognitionLogProto;
import core.RecognitionRequestBuilder;
import core.RecognitionRequestProto;
import core.RecognizeRequestTask;
import app.core.RecognizerSettings;
import app.core.Stopwatch;
import core.Success;

import base.Preconditions;

import lantatec.Ink;
import lantatec.LanguageTag;
import lantatec.RecognitionCandidates;
import lantatec.RecognitionModel;

import language.LanguageResolver;

import shared.RequestWrapper;
import shared.TaskExecutor;
import shared.Threads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

public final class RecognitionMetricsLogger {
    /**
     * Supplies the shared Random used for sampling and the settings that flush reads.
     */
    public final MetricsLoggerFactory factory;
    /**
     * Sampled events, never more than 30; each kept event either appends or replaces the entry at
     * its chosen slot.
     */
    public final ArrayList<RecognitionEventProto> events;
    /**
     * Calls to recordRecognition since the last reset, including calls whose event was dropped, so
     * it can exceed events.size().
     */
    public int count;
    /**
     * Idle limit in seconds; RecognitionTask compares the stopwatch with it before calling
     * startStopwatch.
     */
    public long maxIdleSeconds;
    /**
     * Set when an event is stored; reset and startStopwatch only do their work while it is true.
     */
    public boolean dirty;
    /**
     * Passed on to RecognizeRequestTask in flush; the factory uses 314 and the failure path in
     * RecognitionTask uses 315.
     */
    public final int logCode;
    /**
     * Builder for the whole RecognitionLogProto; every setter and flush write into it, and reset
     * clears it.
     */
    public final RecognitionLogBuilder eventBuilder;
    /**
     * Started at construction and restarted only by startStopwatch; RecognitionTask reads it in
     * seconds for the idle check.
     */
    public final Stopwatch stopwatch;

    public RecognitionMetricsLogger(MetricsLoggerFactory factory, int logCode) {
        this.factory = factory;
        this.events = new ArrayList<>();
        this.count = 0;
        this.maxIdleSeconds = 30L;
        this.dirty = false;
        this.logCode = logCode;
        this.eventBuilder = RecognitionLogProto.newBuilder();
        this.stopwatch = Stopwatch.start(Clock.SYSTEM);
    }

    /**
     * Counts the strokes and the total points across them. For example, strokes of 3 and 5 points
     * give strokeCount 2 and pointCount 8, and an empty ink gives 0 and 0. Returns the unbuilt
     * builder, so callers decide when to build.
     */
    public static final InkSummaryBuilder summarizeInk(Ink ink) {
        List<Ink.Stroke> strokes = ink.getStrokes();

        int pointCount = 0;
        for (Ink.Stroke stroke : strokes) {
            pointCount += stroke.getPoints().size();
        }

        InkSummaryBuilder builder = InkSummaryProto.newBuilder();
        int strokeCount = strokes.size();
        // Before each setter, the builder copies its instance if it has already been built, so
        // messages already returned by build() stay unchanged; the same guard comes before every
        // mutation here.
        if (builder.isBuilt) {
            builder.copyOnWrite();
            builder.isBuilt = false;
        }
        InkSummaryProto.setStrokeCount((InkSummaryProto) builder.instance, strokeCount);
        if (builder.isBuilt) {
            builder.copyOnWrite();
            builder.isBuilt = false;
        }
        InkSummaryProto.setPointCount((InkSummaryProto) builder.instance, pointCount);
        return builder;
    }

    public final synchronized RecognitionMetricsLogger recordRecognition(Ink ink, RecognitionCandidates candidates,
            long timestampMillis) {
        // Reservoir sampling: keep at most 30 events.
        int slot = this.count;
        this.count = slot + 1;
        // Once 30 slots are filled, the call that makes count n picks a slot in 0..n-1, so its
        // event is kept with probability 30/n; the 40th call keeps its event 30 times out of 40.
        if (slot >= 30) {
            slot = MetricsLoggerFactory.random.nextInt(this.count);
        }
        // A slot of 30 or more drops this event; count has already been increased.
        if (slot >= 30) {
            return this;
        }

        MessageBuilder eventBuilder = RecognitionEventProto.newBuilder();
        MessageBuilder inkSummary = summarizeInk(ink);
        if (eventBuilder.isBuilt) {
            eventBuilder.copyOnWrite();
            eventBuilder.isBuilt = false;
        }
        RecognitionEventProto.setInkSummary((RecognitionEventProto) eventBuilder.instance,
                (InkSummaryProto) inkSummary.build());

        // Counts Unicode code points rather than chars, so a character stored as a surrogate pair
        // counts once; candidates "ab" and "c" give 3.
        int characterCount = 0;
        for (RecognitionCandidate candidate : (List<RecognitionCandidate>) candidates.candidates) {
            String text = candidate.a;
            characterCount += text.codePointCount(0, text.length());
        }

        MessageBuilder summaryBuilder = CandidateSummaryProto.newBuilder();
        int candidateCount = candidates.candidates.size();
        if (summaryBuilder.isBuilt) {
            summaryBuilder.copyOnWrite();
            summaryBuilder.isBuilt = false;
        }
        CandidateSummaryProto.setCandidateCount((CandidateSummaryProto) summaryBuilder.instance, candidateCount);
        if (summaryBuilder.isBuilt) {
            summaryBuilder.copyOnWrite();
            summaryBuilder.isBuilt = false;
        }
        CandidateSummaryProto.setCharacterCount((CandidateSummaryProto) summaryBuilder.instance, characterCount);

        if (eventBuilder.isBuilt) {
            eventBuilder.copyOnWrite();
            eventBuilder.isBuilt = false;
        }
        RecognitionEventProto.setCandidateSummary((RecognitionEventProto) eventBuilder.instance,
                (CandidateSummaryProto) summaryBuilder.build());
        if (eventBuilder.isBuilt) {
            eventBuilder.copyOnWrite();
            eventBuilder.isBuilt = false;
        }
        RecognitionEventProto.setTimestampMillis((RecognitionEventProto) eventBuilder.instance, timestampMillis);

        RecognitionEventProto event = (RecognitionEventProto) eventBuilder.build();
        // A slot below the current size replaces a sampled event; otherwise the list is still
        // filling, slot equals its size, and add appends.
        if (slot < this.events.size()) {
            this.events.set(slot, event);
        } else {
            this.events.add(event);
        }
        this.dirty = true;
        return this;
    }

    /**
     * Clears the sample, count and whole log only when something was recorded; on a clean logger
     * it just leaves dirty false.
     */
    public final synchronized RecognitionMetricsLogger reset() {
        if (this.dirty) {
            this.events.clear();
            this.count = 0;
            if (this.eventBuilder.isBuilt) {
                this.eventBuilder.copyOnWrite();
                this.eventBuilder.isBuilt = false;
            }
            RecognitionLogProto.clearLog((RecognitionLogProto) this.eventBuilder.instance);
        }
        this.dirty = false;
        return this;
    }

    /**
     * On a clean logger this does nothing. When dirty, it sends the log with flush, clears it with
     * reset, then restarts the stopwatch from the clock's current millis. flush has to come before
     * reset, or the sample would be lost.
     */
    public final synchronized RecognitionMetricsLogger startStopwatch() {
        if (this.dirty) {
            flush();
            reset();
            // Forcing running to false first lets the precondition pass, so the restart works
            // whatever state the stopwatch was in.
            this.stopwatch.running = false;
            Preconditions.checkState(!this.stopwatch.running, "This stopwatch is already running.");
            this.stopwatch.running = true;
            this.stopwatch.startTime = this.stopwatch.clock.millis();
        }
        return this;
    }

    public final RecognitionMetricsLogger setElapsedMillis(long elapsedMillis) {
        if (this.eventBuilder.isBuilt) {
            this.eventBuilder.copyOnWrite();
            this.eventBuilder.isBuilt = false;
        }
        RecognitionLogProto.setElapsedMillis((RecognitionLogProto) this.eventBuilder.instance, elapsedMillis);
        return this;
    }

    /**
     * Stores a default ModelInfoProto, then puts the model's language tag inside a
     * NativeErrorProto that is set on the log through setNativeError.
     */
    public final RecognitionMetricsLogger setLanguage(RecognitionModel model) {
        ModelInfoProto modelInfo = ModelInfoProto.getDefaultInstance();
        if (this.eventBuilder.isBuilt) {
            this.eventBuilder.copyOnWrite();
            this.eventBuilder.isBuilt = false;
        }
        RecognitionLogProto.setModelInfo((RecognitionLogProto) this.eventBuilder.instance, modelInfo);

        LanguageTag languageTag = model.languageTag;
        MessageBuilder settingsBuilder = NativeErrorProto.newBuilder();
        String tagValue = languageTag.languageTag;
        if (settingsBuilder.isBuilt) {
            settingsBuilder.copyOnWrite();
            settingsBuilder.isBuilt = false;
        }
        NativeErrorProto.setLanguageTag((NativeErrorProto) settingsBuilder.instance, tagValue);

        if (this.eventBuilder.isBuilt) {
            this.eventBuilder.copyOnWrite();
            this.eventBuilder.isBuilt = false;
        }
        RecognitionLogProto.setNativeError((RecognitionLogProto) this.eventBuilder.instance,
                (NativeErrorProto) settingsBuilder.build());
        return this;
    }

    /**
     * Records the error code in a LanguageInfoProto stored on the log. When the source text
     * matches SOURCE_PATTERN, it also records the base file name from group 1 and group 2 as an
     * integer.
     */
    public final RecognitionMetricsLogger setNativeError(NativeHandwritingException error) {
        MessageBuilder infoBuilder = LanguageInfoProto.newBuilder();
        int errorCode = error.code;
        if (infoBuilder.isBuilt) {
            infoBuilder.copyOnWrite();
            infoBuilder.isBuilt = false;
        }
        LanguageInfoProto.setCode((LanguageInfoProto) infoBuilder.instance, errorCode);

        // Split the native source location into file name and number.
        Matcher matcher = NativeHandwritingException.SOURCE_PATTERN.matcher(error.source);
        Outcome outcome;
        if (!matcher.matches()) {
            outcome = Absent.INSTANCE;
        } else {
            try {
                String path = matcher.group(1);
                Objects.requireNonNull(path, "null reference");
                // File.getName keeps only the last path segment, so "a/b/c.cc" becomes "c.cc".
                String fileName = new File(path).getName();
                String versionText = matcher.group(2);
                Objects.requireNonNull(versionText, "null reference");
                // A number too large for an int throws NumberFormatException, and only the code is
                // then recorded.
                Integer parsedVersion = Integer.parseInt(versionText);
                FileVersion parsed = new FileVersion(fileName, parsedVersion);
                outcome = new Success(parsed);
            } catch (NumberFormatException e) {
                outcome = Absent.INSTANCE;
            }
        }
        if (outcome.isPresent()) {
            FileVersion fileVersion = (FileVersion) outcome.get();
            String name = (String) fileVersion.name;
            if (infoBuilder.isBuilt) {
                infoBuilder.copyOnWrite();
                infoBuilder.isBuilt = false;
            }
            LanguageInfoProto.setFileName((LanguageInfoProto) infoBuilder.instance, name);

            int version = (Integer) fileVersion.version;
            if (infoBuilder.isBuilt) {
                infoBuilder.copyOnWrite();
                infoBuilder.isBuilt = false;
            }
            LanguageInfoProto.setVersion((LanguageInfoProto) infoBuilder.instance,
                    version);
        }

        if (this.eventBuilder.isBuilt) {
            this.eventBuilder.copyOnWrite();
            this.eventBuilder.isBuilt = false;
        }
        RecognitionLogProto.setLanguageInfo((RecognitionLogProto) this.eventBuilder.instance,
                (LanguageInfoProto) infoBuilder.build());
        return this;
    }

    public final RecognitionMetricsLogger setErrorCode(RecognitionErrorCode errorCode) {
        if (this.eventBuilder.isBuilt) {
            this.eventBuilder.copyOnWrite();
            this.eventBuilder.isBuilt = false;
        }
        RecognitionLogProto.setErrorCode((RecognitionLogProto) this.eventBuilder.instance, errorCode);
        return this;
    }

    /**
     * Packs count and the sampled events into the log, attaches the built log as LOG_EXTENSION on
     * a cleared request, and queues a RecognizeRequestTask. After 45 calls, the list reports count
     * 45 with 30 events.
     */
    public final synchronized void flush() {
        MessageBuilder listBuilder = EventListProto.newBuilder();
        int count = this.count;
        if (listBuilder.isBuilt) {
            listBuilder.copyOnWrite();
            listBuilder.isBuilt = false;
        }
        EventListProto.setCount((EventListProto) listBuilder.instance, count);
        if (listBuilder.isBuilt) {
            listBuilder.copyOnWrite();
            listBuilder.isBuilt = false;
        }
        EventListProto.addAllEvents((EventListProto) listBuilder.instance, this.events);
        if (this.eventBuilder.isBuilt) {
            this.eventBuilder.copyOnWrite();
            this.eventBuilder.isBuilt = false;
        }
        RecognitionLogProto.setEventList((RecognitionLogProto) this.eventBuilder.instance,
                (EventListProto) listBuilder.build());

        RecognizerSettings settings = this.factory.settings;
        RecognitionRequestBuilder requestBuilder = RecognitionRequestProto.newBuilder();
        if (requestBuilder.isBuilt) {
            requestBuilder.copyOnWrite();
            requestBuilder.isBuilt = false;
        }
        RecognitionRequestProto.clear((RecognitionRequestProto) requestBuilder.instance);

        // Building here marks the builder as built, so any later setter copies the instance before
        // changing it.
        requestBuilder.setExtension(
                RecognitionLogProto.LOG_EXTENSION, (RecognitionLogProto) this.eventBuilder.build());

        RequestWrapper request = new RequestWrapper(requestBuilder);
        int logCode = this.logCode;
        String language;
        // An explicit language in the settings wins; otherwise LanguageResolver maps the fallback
        // to a language string.
        if (settings.language.isPresent()) {
            language = (String) settings.language.get();
        } else {
            language = LanguageResolver.INSTANCE.resolve(settings.languageFallback);
        }
        Object threads = Threads.MAIN;
        TaskExecutor.INSTANCE.execute(new RecognizeRequestTask(settings, request, logCode, language));
    }
}
