package throwables;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

public class ThrowableSuppressorTest {

    @Test
    public void addSuppressedAddsTheExceptionToTheCausesSuppressedList() {
        ThrowableSuppressor suppressor = new ThrowableSuppressor();
        RuntimeException cause = new RuntimeException("cause");
        IOException first = new IOException("first");
        IllegalStateException second = new IllegalStateException("second");

        suppressor.addSuppressed(cause, first);
        suppressor.addSuppressed(cause, second);
        assertArrayEquals(new Throwable[] {first, second}, cause.getSuppressed());

        // A failure inside Throwable.addSuppressed escapes as thrown by invoke, unwrapped by nothing.
        InvocationTargetException failure = assertThrows(InvocationTargetException.class,
                () -> suppressor.addSuppressed(cause, cause));
        assertSame(IllegalArgumentException.class, failure.getCause().getClass());
    }

    @Test
    public void newReporterReturnsAReporter() {
        assertNotNull(new ThrowableSuppressor().newReporter());
    }
}
