/*
 * Runnable with three untyped payloads and an action code. Action 0 passes a progress percentage
 * to the Function1 in the first payload, computed from an IntRef counter and a list's size; other
 * codes do nothing.
 */
package app.intro;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class TaskRunnable implements Runnable {
  public final int action;

  public final Object first;

  public final Object second;

  public final Object third;

  public TaskRunnable(Object first, Object second, Object third, int action) {
    this.action = action;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public final void run() {
    Object extra = this.third;
    Object argument = this.second;
    Object target = this.first;
    switch (this.action) {
      case 0:
        // With 3 of 4 items counted the callback gets 300 / 4 = 75, and at 4 of 4 it gets 99. An
        // empty list takes the 99 branch, so there is no division by zero.
        Function1 onProgress = (Function1) target;
        // Reports progress in percent, capped at 99 once all items are counted.
        onProgress.invoke(Integer.valueOf(((Ref.IntRef) argument).element >= ((List) extra).size() ? 99 : (((Ref.IntRef) argument).element * 100) / ((List) extra).size()));
        return;
    }
  }
}
