package reporting;

/**
 * Receives reports; ThrowableSuppressor.newReporter hands one out.
 */
public interface Reporter {
}
