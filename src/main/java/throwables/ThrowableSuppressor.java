/*
 * Attaches one throwable to another as suppressed through a Method looked up reflectively on
 * Throwable, and hands out DefaultReporter instances. The lookup runs once, in the nested class's
 * static initializer, the first time addSuppressed touches it; if no matching method is found, the
 * call does nothing.
 */
package throwables;

import kotlin.collections.ArraysKt;
import reporting.DefaultReporter;
import reporting.Reporter;

import java.lang.reflect.Method;

public class ThrowableSuppressor {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Method addSuppressedMethod = SuppressedMethods.addSuppressed;
            if (addSuppressedMethod != null) {
                addSuppressedMethod.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Any failure of the reflective call, including its InvocationTargetException wrapper,
            // is rethrown as it is without being declared.
            throw sneakyThrow(thrown);
        }
    }

    public Reporter newReporter() {
        return new DefaultReporter();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    /** Reflective lookup of Throwable's suppression methods. */
    private static final class SuppressedMethods {
        public static final SuppressedMethods INSTANCE = new SuppressedMethods();
        public static final Method addSuppressed;
        public static final Method getSuppressed;

        static {
            Method[] throwableMethods = Throwable.class.getMethods();
            Method addSuppressedMethod = null;
            for (Method method : throwableMethods) {
                // Matches only the overload with exactly one Throwable parameter; singleOrNull
                // yields null for zero or several parameters.
                if ("addSuppressed".equals(method.getName())
                        && ArraysKt.singleOrNull(method.getParameterTypes()) == Throwable.class) {
                    addSuppressedMethod = method;
                    break;
                }
            }
            addSuppressed = addSuppressedMethod;
            Method getSuppressedMethod = null;
            for (Method method : throwableMethods) {
                if ("getSuppressed".equals(method.getName())) {
                    getSuppressedMethod = method;
                    break;
                }
            }
            getSuppressed = getSuppressedMethod;
        }
    }
}
