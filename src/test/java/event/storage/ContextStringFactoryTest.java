/*
 * Checks ContextStringFactory, which turns a Context into a store name. provideName reads the name
 * from one context, and create wraps a context supplier so that each get asks the supplier again.
 * named builds a ContextWrapper over the Robolectric application that reports any package name,
 * including null.
 */
package event.storage;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class ContextStringFactoryTest {

    private static Context named(String packageName) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @Test
    public void getGivesTheStoreNameOfTheContextTheProviderHandsInEachTime() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("sj.statussaver", ContextStringFactory.provideName(app));
        assertEquals(StoreNames.forContext(app), ContextStringFactory.create(() -> app).get());

        // poll hands out a different context on each call, proving that get does not cache the
        // first name.
        Deque<Context> contexts = new ArrayDeque<>(Arrays.asList(named("first.store"), named("second.store")));
        ContextStringFactory factory = ContextStringFactory.create(contexts::poll);
        assertEquals("first.store", factory.get());
        assertEquals("second.store", factory.get());
    }

    @Test
    public void aNullNameIsRejected() {
        // A null package name surfaces as a NullPointerException with exactly this message, both
        // from provideName directly and through a factory's get.
        String message = "Cannot return null from a non-@Nullable @Provides method";
        assertEquals(message, assertThrows(NullPointerException.class,
                () -> ContextStringFactory.provideName(named(null))).getMessage());
        assertEquals(message, assertThrows(NullPointerException.class,
                () -> ContextStringFactory.create(() -> named(null)).get()).getMessage());
    }
}
