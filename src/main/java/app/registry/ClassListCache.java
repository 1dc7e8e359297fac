/*
 * Thread-safe cache from an ordered triple of classes to a list of classes, keyed by Glide's
 * MultiClassKey. Lookups borrow one shared key object instead of allocating one, while stores
 * build a new key. Every map access is synchronized on the map itself.
 */
package app.registry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

import androidx.collection.ArrayMap;

public class ClassListCache {

    private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();
    private final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<MultiClassKey, List<Class<?>>>();

    /**
     * Returns the class list stored for the given classes, or null if none has been stored.
     */
    public List<Class<?>> get(Class<?> firstArgument, Class<?> secondArgument, Class<?> thirdArgument) {
        // getAndSet(null) hands the shared key to one thread at a time; a concurrent caller finds
        // null and allocates its own, and the key is handed back only after the lookup.
        MultiClassKey key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(firstArgument, secondArgument, thirdArgument);
        } else {
            key.set(firstArgument, secondArgument, thirdArgument);
        }

        final List<Class<?>> result;
        synchronized (cache) {
            result = cache.get(key);
        }
        reusableKey.set(key);

        return result;
    }
    public void put(Class<?> firstArgument, Class<?> secondArgument, Class<?> thirdArgument, List<Class<?>> handlerClasses) {

        synchronized (cache) {
            // A new key is needed here: storing the borrowed key would let a later get mutate a
            // key that is already inside the map.
            cache.put(new MultiClassKey(firstArgument, secondArgument, thirdArgument),
                    handlerClasses);
        }
    }
}
