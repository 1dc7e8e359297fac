/*
 * Declares delayed scheduling of upload jobs per named backend, cancellation, and an encoder
 * getter.
 */
package event.storage;

public interface Scheduler {

  void schedule(long delay, upload.UploadJob.Params params, String backendName);

  void cancel();

  upload.Encoder getEncoder();
}
