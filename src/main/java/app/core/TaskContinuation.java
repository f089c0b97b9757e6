package app.core;

public final class TaskContinuation implements Continuation {
   private Task source;
   private Continuation continuation;

   public TaskContinuation(Task source, Continuation continuation) {
      this.source = source;
      this.continuation = continuation;
   }

   /**
    * task.ˏ() is checked before task.ˎ(). The continuation is chained only when neither holds.
    */
   @Override
   public final Object then(Task task) {
      Object result;
      if(task.ˏ()) {
         Exception error = task.ʻ();
         result = Task.ˊ(error);
      } else if(task.ˎ()) {
         result = Task.ʼ();
      } else {
         Task next = task.ˋ(this.continuation, Task.ˋ);
         result = next;
      }

      return result;
   }
}
