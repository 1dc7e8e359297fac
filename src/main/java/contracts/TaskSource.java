/*
 * Declares a named source of pending tasks that also accepts listeners.
 */
package contracts;

import java.util.concurrent.Future;

public interface TaskSource {
  Future<String> pendingTasks();

  void addListener(Listener listener);

  String getName();

  public interface Listener {
  }
}
