/*
 * Keeps a bounded set of values in an LruCache keyed by each value's string form, so a value whose
 * key matches an existing one replaces that entry instead of adding a second. Subclasses hook
 * onValueAdded after each put and onValueRemoved whenever the inner cache drops an entry through
 * eviction, removal or replacement.
 */
package com.garrinor.shijia.framework.common.utils.cache;

import android.support.v4.util.LruCache;

public class LruSetCache<V> {
    // 使用lurCache，并且限制容量
    protected InnerLruCache lruCache;

    /**
     * maxSize counts entries, because InnerLruCache keeps LruCache's default size of one per
     * entry.
     */
    public LruSetCache(int maxSize) {
        lruCache = new InnerLruCache(maxSize);
    }

    public void put(V value) {
        lruCache.put(generateKey(value), value);
        onValueAdded(value);
    }

    public void remove(V value) {
        lruCache.remove(generateKey(value));
    }

    protected void onValueAdded(V value) {

    }

    protected void onValueRemoved(V value) {

    }

    protected String generateKey(V value) {
        return String.valueOf(value);
    }

    public class InnerLruCache extends LruCache<String, V> {
        public InnerLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, V oldValue, V newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            onValueRemoved(oldValue);
        }
    }
}
