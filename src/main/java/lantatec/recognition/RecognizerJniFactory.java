/*
 * Cache factory that builds one DigitalInkRecognizerJni for each RecognitionModel key and gives
 * each the same model manager and logger factory.
 */
package lantatec.recognition;

import cache.Factory;

public final class RecognizerJniFactory extends Factory {
    public final com.google.mlkit.vision.digitalink.downloading.b_2 modelManager;
    public final MetricsLoggerFactory loggerFactory;

    public RecognizerJniFactory(com.google.mlkit.vision.digitalink.downloading.b_2 modelManager,
            MetricsLoggerFactory loggerFactory) {
        super(1);
        this.modelManager = modelManager;
        this.loggerFactory = loggerFactory;
    }

    @Override
    public final Object create(Object model) {
        // Keys must be RecognitionModel instances; any other key fails this cast with
        // ClassCastException.
        lantatec.RecognitionModel recognitionModel = (lantatec.RecognitionModel) model;
        return new com.google.mlkit.vision.digitalink.internal.DigitalInkRecognizerJni(
                recognitionModel, this.modelManager, this.loggerFactory);
    }
}
