/*
 * Adapts a ScheduledTask to Runnable and Delayed. Running it passes the task and its owner to
 * TaskScheduler.runTask. It always reports zero delay and compares equal to any other Delayed.
 */
package app.core;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public final class DelayedTask implements Runnable, Delayed {
   public final TaskScheduler owner;
   public final ScheduledTask task;

   public DelayedTask(TaskScheduler owner, ScheduledTask task) {
      this.owner = owner;
      this.task = task;
   }

   @Override
   public int compareTo(Delayed other) {
      return 0;
   }

   @Override
   public long getDelay(TimeUnit unit) {
      return 0L;
   }

   @Override
   public void run() {
      TaskScheduler.runTask(this.owner, this.task);
   }
}
