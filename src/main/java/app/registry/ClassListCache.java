package app.registry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import o2.j_2;

import s.a_2;

public class ClassListCache {

    /**
     * Same key reuse as TranscoderRegistry. getAndSet(null) gives the spare key to one caller at a
     * time.
     */
    private final AtomicReference<j_2> reusableKey = new AtomicReference<>();
    private final a_2<j_2, List<Class<?>>> cache = new a_2<j_2, List<Class<?>>>();

    /**
     * Returns the class list stored for the given classes, or null if none has been stored.
     */
    public List<Class<?>> get(Class<?> firstArgument, Class<?> secondArgument, Class<?> thirdArgument) {
        j_2 key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new j_2(firstArgument, secondArgument, thirdArgument);
        } else {
            key.a(firstArgument, secondArgument, thirdArgument);
        }

        final List<Class<?>> result;
        synchronized (cache) {
            result = cache.get(key);
        }
        // Returned after the locked read, ready for the next lookup.
        reusableKey.set(key);

        return result;
    }
    public void put(Class<?> firstArgument, Class<?> secondArgument, Class<?> thirdArgument, List<Class<?>> handlerClasses) {

        synchronized (cache) {
            // A new key is stored, since the reusable one is changed by every later get.
            cache.put(new j_2(firstArgument, secondArgument, thirdArgument),
                    handlerClasses);
        }
    }
}
