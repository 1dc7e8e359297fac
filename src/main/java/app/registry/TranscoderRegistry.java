package app.registry;

import g2.g_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import o2.j_2;

import s.a_2;

import u1.i_2;
import u1.t_2;

public class TranscoderRegistry {
    private final a_2<j_2, t_2<?, ?, ?>> cache = new a_2<>();
    /**
     * One spare key is shared across lookups. getAndSet(null) hands it to only one thread at a
     * time, and a concurrent caller builds its own.
     */
    private final AtomicReference<j_2> reusableKey = new AtomicReference<>();
    /**
     * Stored in place of a null path, so a recorded absence can be told apart from an entry never
     * stored; isEmpty tests for it.
     */
    private static final t_2<?, ?, ?> EMPTY_PATH =
            new t_2(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(new i_2<>(Object.class, Object.class, Object.class,
                            Collections.emptyList(),
                            new g_2<>(), null)),
                    null);

    private j_2 obtainKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        j_2 key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new j_2();
        }
        key.a(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public <Data, TResource, Transcode> t_2<Data, TResource, Transcode> get(Class<Data> dataClass, Class<TResource> resourceClass,
                                                                          Class<Transcode> transcodeClass) {
        t_2<Data, TResource, Transcode> result;
        j_2 key = obtainKey(dataClass, resourceClass, transcodeClass);
        synchronized (cache) {
            result = (t_2<Data, TResource, Transcode>) cache.get(key);
        }
        // Returned only after the lookup, so another thread can't refill it while this one still
        // reads with it.
        reusableKey.set(key);

        return result;
    }

    public boolean isEmpty(t_2<?, ?, ?> path) {
        return EMPTY_PATH.equals(path);
    }

    public void put(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass,
            t_2<?, ?, ?> path) {
        synchronized (cache) {
            // Always uses a new key, because the reusable key is changed by later lookups and
            // would corrupt the entry it was stored under.
            cache.put(
                    new j_2(dataClass, resourceClass, transcodeClass),
                    path == null ? EMPTY_PATH : path);
        }
    }
}
