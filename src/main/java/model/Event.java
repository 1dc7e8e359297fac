package model;

/**
 * An event to be stored and sent.
 */
public class Event {
}
