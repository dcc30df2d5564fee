/*
 * Holds a recognizer factory together with a model handle; both are set once in the constructor.
 */
package lantatec.recognition;

public final class RecognizerPair {
    public final RecognizerJniFactory recognizer;
    public final shared.ModelHandle model;

    public RecognizerPair(RecognizerJniFactory recognizer, shared.ModelHandle model) {
        this.recognizer = recognizer;
        this.model = model;
    }
}
