package reporting;

/**
 * The Reporter that ThrowableSuppressor.newReporter returns.
 */
public class DefaultReporter implements Reporter {
}
