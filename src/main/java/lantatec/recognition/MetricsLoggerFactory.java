/*
 * Holds the recognizer settings and one Random that every logger shares; each createLogger call
 * returns a new RecognitionMetricsLogger with log code 314.
 */
package lantatec.recognition;

import java.util.Random;

import app.core.RecognizerSettings;

public final class MetricsLoggerFactory {
    public static final Random random = new Random();
    public final RecognizerSettings settings;

    public MetricsLoggerFactory(RecognizerSettings settings) {
        this.settings = settings;
    }

    public final RecognitionMetricsLogger createLogger() {
        return new RecognitionMetricsLogger(this, 314);
    }
}
