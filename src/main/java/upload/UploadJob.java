package upload;

/**
 * An upload run for a backend.
 */
public class UploadJob {

  /**
   * What a scheduled upload run is given.
   */
  public static class Params {
  }
}
