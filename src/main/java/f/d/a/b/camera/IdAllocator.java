/*
 * Each instance keeps its own key-to-id map, so repeated calls with one key return the same id. A
 * static lock serializes every instance's use of the shared counter.
 */
package f.d.a.b.camera;

import android.util.SparseIntArray;

// Hands out sequential ids per key; the counter is shared by all instances.
public final class IdAllocator {
    private static final Object lock = new Object();
    private static int nextId = 0;

    private final SparseIntArray keyToId = new SparseIntArray();

    private final SparseIntArray idToKey = new SparseIntArray();

    /**
     * A new key gets the current counter value and the counter then advances; the first key ever
     * seen gets 0, the next gets 1.
     */
    public final int idFor(int key) {
        synchronized (lock) {
            int id = keyToId.get(key, -1);
            if (id != -1) {
                return id;
            }

            id = nextId;
            ++nextId;

            keyToId.append(key, id);
            idToKey.append(id, key);
            return id;
        }
    }
}
