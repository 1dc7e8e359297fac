/*
 * Supplies a String for dagger from an Android Context. get() takes the Context from the injected
 * provider and hands it to provideName, which returns the result of StoreNames.forContext and
 * throws if that result is null.
 */
package event.storage;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextStringFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public ContextStringFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideName(contextProvider.get());
  }

  public static ContextStringFactory create(Provider<Context> contextProvider) {
    return new ContextStringFactory(contextProvider);
  }

  public static String provideName(Context context) {
    return Preconditions.checkNotNull(StoreNames.forContext(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
