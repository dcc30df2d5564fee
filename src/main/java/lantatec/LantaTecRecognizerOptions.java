/*
 * Recognizer options carrying a recognition model and a maximum result count, with no executor:
 * getExecutor always returns null, and equals, hashCode and toString all treat the executor as
 * absent.
 */
package lantatec;

import java.util.concurrent.Executor;

public final class LantaTecRecognizerOptions extends RecognizerOptions
{

    /**
     * Both values are stored as given; the model must be non-null because equals, toString and
     * hashCode call methods on it.
     */
    public LantaTecRecognizerOptions(RecognitionModel recognitionModel, int i)
    {
        model = recognitionModel;
        maxResultCount = i;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(obj instanceof RecognizerOptions)
        {
            RecognizerOptions recognizeroptions = (RecognizerOptions)obj;
            // Another RecognizerOptions with an equal model and count matches only if its executor
            // is also null, mirroring this class's own null executor.
            if(model.equals(recognizeroptions.getModel()) && maxResultCount == recognizeroptions.getMaxResultCount() && recognizeroptions.getExecutor() == null)
                return true;
        }
        return false;
    }

    @Override
    public final String toString()
    {
        String s = model.toString();
        int i = maxResultCount;
        String s1 = String.valueOf((Executor) null);
        return (new StringBuilder(74 + s.length() + s1.length())).append("LantaTecRecognizerOptions{model=").append(s).append(", maxResultCount=").append(i).append(", executor=").append(s1).append("}").toString();
    }

    @Override
    public final Executor getExecutor()
    {
        return null;
    }

    @Override
    public final int getMaxResultCount()
    {
        return maxResultCount;
    }

    @Override
    public final RecognitionModel getModel()
    {
        return model;
    }

    @Override
    public final int hashCode()
    {
        // The trailing XOR with 0 is the null executor's share, keeping the hash in line with
        // equals; each earlier field is folded in after multiplying by 1000003.
        return ((0xf4243 ^ model.hashCode()) * 1000003 ^ maxResultCount) * 1000003 ^ 0;
    }

    public final RecognitionModel model;
    public final int maxResultCount;
}
