/*
 * Contract for recognizing an Ink asynchronously, giving a Task that completes with
 * RecognitionCandidates; an instance added as a Lifecycle observer has close called on ON_DESTROY.
 */
package lantatec;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

import com.google.android.gms.tasks.Task;

public interface InkRecognizer
    extends Closeable, LifecycleObserver
{

    public abstract Task<RecognitionCandidates> recognize(Ink ink);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public abstract void close();
}
