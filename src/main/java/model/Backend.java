package model;

/**
 * A backend that events are grouped by and sent to.
 */
public class Backend {
}
