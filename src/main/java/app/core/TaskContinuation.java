/*
 * Bolts continuation that passes a finished task's failure or cancellation straight through as a
 * new faulted or cancelled task, and otherwise chains the wrapped continuation onto that task.
 */
package app.core;

import bolts.Continuation;
import bolts.Task;

public final class TaskContinuation implements Continuation {
   private Task source;
   private Continuation continuation;

   public TaskContinuation(Task source, Continuation continuation) {
      this.source = source;
      this.continuation = continuation;
   }

   /**
    * task.isFaulted() is checked before task.isCancelled(). The continuation is chained only when neither holds.
    */
   @Override
   public final Object then(Task task) {
      Object result;
      if(task.isFaulted()) {
         result = Task.forError(task.getError());
      } else if(task.isCancelled()) {
         result = Task.cancelled();
      } else {
         // The task returned here completes with the result of the task that the wrapped
         // continuation produces.
         result = task.continueWithTask(this.continuation);
      }

      return result;
   }
}
