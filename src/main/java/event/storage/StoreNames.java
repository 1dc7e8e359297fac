/*
 * Takes the event store's name straight from the context's package name, with no other input.
 */
package event.storage;

import android.content.Context;

/**
 * Names the event store after the context it belongs to.
 */
public final class StoreNames {
  private StoreNames() {}

  /** Returns the store name for the given context: its package name, which may be null. */
  public static String forContext(Context context) {
    return context.getPackageName();
  }
}
