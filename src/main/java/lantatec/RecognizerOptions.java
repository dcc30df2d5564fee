/*
 * Abstract option set for a recognizer, giving the model to use, how many results to return and an
 * Executor; LantaTecRecognizerOptions implements it and compares other options through these
 * getters.
 */
package lantatec;

import java.util.concurrent.Executor;

public abstract class RecognizerOptions
{

    public RecognizerOptions()
    {
    }

    public abstract int getMaxResultCount();

    public abstract RecognitionModel getModel();

    public abstract Executor getExecutor();
}
