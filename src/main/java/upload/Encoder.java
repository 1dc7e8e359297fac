package upload;

/**
 * Encodes events for upload.
 */
public interface Encoder {
}
