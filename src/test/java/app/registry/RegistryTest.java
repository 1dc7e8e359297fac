/*
 * Checks two lookup tables keyed by an ordered triple of classes: TranscoderRegistry, which stores
 * a Glide LoadPath per triple, and ClassListCache, which stores a list of classes per triple. Each
 * test stores one entry and then probes with the same triple, with the classes reordered and with
 * one class changed. It expects a hit only for the exact triple in the exact order.
 */
package app.registry;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RegistryTest {

    /**
     * Builds a minimal String-to-String LoadPath holding one DecodePath with no decoders and a
     * UnitTranscoder; the tests only store it and compare it by identity.
     */
    private static LoadPath<String, String, String> path() {
        return new LoadPath<>(String.class, String.class, String.class,
                Collections.singletonList(new DecodePath<>(String.class, String.class, String.class,
                        Collections.emptyList(), new UnitTranscoder<>(), null)),
                null);
    }

    @Test
    public void transcoderRegistryReturnsAStoredPathOnlyForTheSameThreeClasses() {
        TranscoderRegistry registry = new TranscoderRegistry();
        LoadPath<String, String, String> path = path();
        assertNull(registry.get(String.class, Integer.class, Long.class));

        registry.put(String.class, Integer.class, Long.class, path);
        assertSame(path, registry.get(String.class, Integer.class, Long.class));
        // Swapping the second and third classes must miss, so the key depends on the order of the
        // classes, not just on which classes they are.
        assertNull(registry.get(String.class, Long.class, Integer.class));
        assertNull(registry.get(String.class, Integer.class, Short.class));
        // The key reused by the lookups above must not have changed the stored entry.
        assertSame(path, registry.get(String.class, Integer.class, Long.class));
        assertFalse(registry.isEmpty(path));
    }

    @Test
    public void transcoderRegistryReturnsAStoredNullAsTheEmptyPath() {
        TranscoderRegistry registry = new TranscoderRegistry();
        // Storing null makes get return a non-null path that isEmpty recognises, so a triple known
        // to have no path can be told apart from an unknown triple, which still returns null.
        registry.put(Object.class, String.class, byte[].class, null);

        LoadPath<Object, String, byte[]> stored = registry.get(Object.class, String.class, byte[].class);
        assertNotNull(stored);
        assertTrue(registry.isEmpty(stored));
        // isEmpty(null) is false: only the stored empty path counts as empty, not the absence of
        // an entry.
        assertFalse(registry.isEmpty(null));
        assertNull(registry.get(Object.class, String.class, String.class));
    }

    @Test
    public void classListCacheReturnsWhatPutStoredForTheSameThreeClasses() {
        ClassListCache cache = new ClassListCache();
        List<Class<?>> classes = Collections.singletonList(Integer.class);
        assertNull(cache.get(String.class, Integer.class, Long.class));

        cache.put(String.class, Integer.class, Long.class, classes);
        assertSame(classes, cache.get(String.class, Integer.class, Long.class));
        assertNull(cache.get(Long.class, Integer.class, String.class));
        assertNull(cache.get(String.class, Integer.class, Object.class));
        assertSame(classes, cache.get(String.class, Integer.class, Long.class));
    }
}
