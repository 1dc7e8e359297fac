package event.storage;

/**
 * An event held by an EventStore.
 */
public class StoredEvent {
}
