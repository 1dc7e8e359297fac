/*
 * Declares a closeable store of events kept per Backend: events are persisted and read back as
 * StoredEvent, then deleted or marked as failed, beside a next call time in milliseconds for each
 * backend.
 */
package event.storage;

import java.io.Closeable;

import model.Backend;

public interface EventStore extends Closeable {

  Iterable<Backend> getBackends();

  Iterable<StoredEvent> getEventsFor(Backend backend);

  long getNextCallTime(Backend backend);

  boolean hasPendingEvents(Backend backend);

  StoredEvent persist(Backend backend, model.Event event);

  void recordNextCallTime(Backend backend, long nextCallTimeMs);

  void deleteEvents(Iterable<StoredEvent> events);

  void recordFailure(Iterable<StoredEvent> events);

  int getEventCount();
}
