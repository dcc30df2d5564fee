/*
 * Runs one handwriting recognition: it turns the ink into float rows per point, calls the native
 * recognizer through the JNI wrapper and returns the candidates. A success is sampled into the
 * wrapper's shared metrics logger, which is flushed once it has been idle past its limit, and is
 * reported to jni.i with code 20. A failure instead builds a one-off logger with code 315 that
 * describes the ink, timing, options and error class. That logger is flushed at once, its error
 * number is reported, and a RecognitionException is thrown.
 */
package lantatec.recognition;

import android.os.SystemClock;

import com.google.mlkit.vision.digitalink.RecognitionCandidate;
import com.google.mlkit.vision.digitalink.internal.DigitalInkRecognizerImpl;
import com.google.mlkit.vision.digitalink.internal.DigitalInkRecognizerJni;

import core.Clock;
import app.core.InkSummaryProto;
import app.core.MessageBuilder;
import core.ModelSettingsProto;
import app.core.RecognitionErrorCode;
import app.core.RecognitionLogProto;
import app.core.Stopwatch;

import lantatec.Ink;
import lantatec.RecognitionCandidates;
import lantatec.RecognitionModel;
import lantatec.RecognizerOptions;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class RecognitionTask
        implements Callable {
    public final DigitalInkRecognizerImpl recognizer;
    public final DigitalInkRecognizerJni jni;
    public final Ink ink;

    public RecognitionTask(DigitalInkRecognizerImpl recognizer, DigitalInkRecognizerJni jni, Ink ink) {
        this.recognizer = recognizer;
        this.jni = jni;
        this.ink = ink;
    }

    @Override
    public final Object call()
            throws exceptions.RecognitionException {
        DigitalInkRecognizerImpl recognizer = this.recognizer;
        DigitalInkRecognizerJni jni = this.jni;
        Ink ink = this.ink;
        RecognizerOptions options = recognizer.c;
        // Checked before the try, so a null jni throws here without being logged as a failed
        // recognition.
        Objects.requireNonNull(jni);

        // Times the whole attempt; its elapsed millis feed the event, the failure log and the
        // reported start time.
        Stopwatch stopwatch = Stopwatch.start(Clock.SYSTEM);
        SystemClock.elapsedRealtime();
        try {
            long requestId = jni.d.get();
            int strokeCount = ink.getStrokes().size();
            float[][][] itemsArray = new float[strokeCount][][];
            boolean missingTimestamp = false;
            // Time of the very first point in the ink; every point's time is stored relative to
            // it, across strokes, so 1000 then 1350 gives 0 and 350.
            Long refTime = null;
            int syntheticTimeIndex = 0;

            for (int strokeIndex = 0; strokeIndex < strokeCount; strokeIndex++) {
                Ink.Stroke stroke = (Ink.Stroke) ink.getStrokes().get(strokeIndex);
                int pointCount = stroke.getPoints().size();
                // Each row holds x, y, relative time and a fourth value that is always 0.
                float[][] pointsArray = new float[pointCount][4];

                for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                    Ink.Point point = (Ink.Point) stroke.getPoints().get(pointIndex);
                    Objects.requireNonNull(point, "null reference");

                    long pointTime;
                    if (point.getTimestamp() != null) {
                        Long ts = point.getTimestamp();
                        Objects.requireNonNull(ts, "null reference");
                        pointTime = ts.longValue();
                    } else {
                        // A missing timestamp counts as 0 here but marks the ink, so the loop
                        // below overwrites every time.
                        pointTime = 0L;
                        missingTimestamp = true;
                    }

                    if (refTime == null) {
                        refTime = Long.valueOf(pointTime);
                    }

                    pointsArray[pointIndex][0] = point.getX();
                    pointsArray[pointIndex][1] = point.getY();
                    pointsArray[pointIndex][2] = pointTime - refTime.longValue();
                    pointsArray[pointIndex][3] = 0.0f;
                }
                itemsArray[strokeIndex] = pointsArray;
            }

            // Without timestamps, points get synthetic times 20 ms apart.
            if (missingTimestamp) {
                // Numbers the points in order across all strokes, so strokes of 2 and 3 points get
                // 0, 20, then 40, 60, 80; real timestamps on other points are replaced.
                for (int strokeIndex = 0; strokeIndex < strokeCount; strokeIndex++) {
                    for (int pointIndex = 0; pointIndex < itemsArray[strokeIndex].length; pointIndex++) {
                        itemsArray[strokeIndex][pointIndex][2] = syntheticTimeIndex * 20.0f;
                        syntheticTimeIndex++;
                    }
                }
            }

            // Passes the request id read from jni.d, the options' result limit and the model tag's
            // isIrregular flag; the two 0.0f values and the empty string are fixed.
            RecognitionCandidate[] nativeResults = jni.callNativeRecognizer(requestId, itemsArray,
                    0.0f, 0.0f, "", options.getMaxResultCount(), options.getModel().languageTag.isIrregular);
            List<RecognitionCandidate> resultList = Arrays.asList(nativeResults);
            RecognitionCandidates result = new RecognitionCandidates(resultList);

            RecognitionMetricsLogger logger = jni.h;
            // The elapsed recognition time in millis goes into the event's timestamp field.
            logger.recordRecognition(ink, result, stopwatch.elapsed(TimeUnit.MILLISECONDS));
            // Holding the logger's lock stops other threads from recording between the idle check
            // and the flush in startStopwatch.
            synchronized (logger) {
                long idleSeconds = logger.stopwatch.elapsed(TimeUnit.SECONDS);
                if (idleSeconds > logger.maxIdleSeconds) {
                    logger.startStopwatch();
                }
            }

            long currentTime = System.currentTimeMillis();
            // Current time minus elapsed gives the wall-clock moment this call started; for
            // example, 10,000 minus 250 gives 9,750.
            long duration = currentTime - stopwatch.elapsed(TimeUnit.MILLISECONDS);
            jni.i.log(20, duration, currentTime);
            return result;
        } catch (Throwable throwable) {
            MetricsLoggerFactory factory = jni.g;
            // A fresh logger for each failure, so the error log is sent alone and the shared
            // sample is left untouched.
            RecognitionMetricsLogger logger = new RecognitionMetricsLogger(factory, 315);

            MessageBuilder logBuilder = logger.eventBuilder;
            MessageBuilder summary = RecognitionMetricsLogger.summarizeInk(ink);
            if (logBuilder.isBuilt) {
                logBuilder.copyOnWrite();
                logBuilder.isBuilt = false;
            }
            RecognitionLogProto.setInkSummary((RecognitionLogProto) logBuilder.instance,
                    (InkSummaryProto) summary.build());

            long elapsed = stopwatch.elapsed(TimeUnit.MILLISECONDS);
            logger.setElapsedMillis(elapsed);

            MessageBuilder modelSettings = ModelSettingsProto.newBuilder();
            int maxResults = options.getMaxResultCount();
            if (modelSettings.isBuilt) {
                modelSettings.copyOnWrite();
                modelSettings.isBuilt = false;
            }
            ModelSettingsProto.setMaxResultCount((ModelSettingsProto) modelSettings.instance,
                    maxResults);
            if (logBuilder.isBuilt) {
                logBuilder.copyOnWrite();
                logBuilder.isBuilt = false;
            }
            RecognitionLogProto.setModelSettings((RecognitionLogProto) logBuilder.instance,
                    (ModelSettingsProto) modelSettings.build());

            RecognitionModel model = options.getModel();
            logger.setLanguage(model);

            RecognitionErrorCode errorCode;
            // Order matters: NativeHandwritingException is tested before the broader
            // RuntimeException check, and anything that matches none, such as checked exceptions
            // or other Errors, counts as unknown.
            if (throwable instanceof NativeHandwritingException) {
                errorCode = RecognitionErrorCode.RECOGNITION_NATIVE_HANDWRITING_EXCEPTION;
                logger.setErrorCode(errorCode);
                logger.setNativeError((NativeHandwritingException) throwable);
            } else if (throwable instanceof InternalError) {
                errorCode = RecognitionErrorCode.RECOGNITION_INTERNAL_ERROR;
                logger.setErrorCode(errorCode);
            } else if (throwable instanceof RuntimeException) {
                errorCode = RecognitionErrorCode.RECOGNITION_RUNTIME_EXCEPTION;
                logger.setErrorCode(errorCode);
            } else {
                errorCode = RecognitionErrorCode.RECOGNITION_UNKNOWN_EXCEPTION;
                logger.setErrorCode(errorCode);
            }

            // flush sends the failure log right away; the number read next is the error code just
            // set.
            logger.flush();
            long errorTime = System.currentTimeMillis();
            int code = ((RecognitionLogProto) logger.eventBuilder.instance).getErrorCode().number;
            long errorDuration = errorTime - stopwatch.elapsed(TimeUnit.MILLISECONDS);

            jni.i.log(code, errorDuration, errorTime);
            // The caught throwable stays attached as the cause.
            throw new exceptions.RecognitionException("An internal error occurred during recognition.",
                    throwable);
        }
    }
}
