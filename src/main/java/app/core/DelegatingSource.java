/*
 * Transforms each input by first fetching the upstream cache's future, shielded by
 * nonCancellationPropagating, and then continuing in a DeferredCall on the same-thread executor.
 */
package app.core;

import app.util.FutureHelpers;

public final class DelegatingSource implements AsyncTransform {
   public final CachedSource upstream;

   public DelegatingSource(CachedSource upstream) {
      this.upstream = upstream;
   }

   @Override
   public AsyncResult apply(TransformInput input) {
      SameThreadExecutor executor = SameThreadExecutor.INSTANCE;
      return FutureHelpers.catchingAsync(FutureHelpers.nonCancellationPropagating(this.upstream.cache.fetch()), Callbacks.wrap(new DeferredCall(this, input, executor, 0)), executor);
   }
}
