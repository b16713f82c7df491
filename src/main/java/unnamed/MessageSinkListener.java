/*
 * Completes a string task with a result's data and reports whether the result was consumed; errors
 * are never consumed.
 */
package unnamed;

public class MessageSinkListener implements ResultHandler {
   public final TaskCompletionSource<String> sink;

   public MessageSinkListener(TaskCompletionSource<String> sink) {
      this.sink = sink;
   }

   @Override
   public boolean handleResult(TaskResult result) {
      boolean statusMatches;
      if (result.getStatus() == 3) {
         statusMatches = true;
      } else {
         statusMatches = false;
      }

      // The sink is set when the status is 3, data is present or an error is flagged; otherwise
      // false leaves it untouched.
      if (!statusMatches && !result.hasData()) {
         if (!result.hasError()) {
            return false;
         }
      }

      this.sink.setResult(result.getData());
      return true;
   }

   @Override
   public boolean handleError(Exception exception) {
      return false;
   }
}
