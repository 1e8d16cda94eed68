/*
 * Exposes a java.util.HashMap through a narrow set of methods, each forwarding straight to the
 * inner map.
 */
package com.zaltero.sdk;

import java.util.Collection;
import java.util.HashMap;

class PV_HashMap<K, V> {
    private HashMap<K, V> mHashMap;

    public PV_HashMap(int capacity) {
        mHashMap = new HashMap<K, V>(capacity);
    }

    public void clear() {
        mHashMap.clear();
    }

    public V get(K key) {
        return mHashMap.get(key);
    }

    public V put(K key, V value) {
        return mHashMap.put(key, value);
    }

    /**
     * Keys present in both maps take the other map's values.
     */
    public void putAll(PV_HashMap<K, V> t) {
        mHashMap.putAll(t.mHashMap);
    }

    public V remove(K key) {
        return mHashMap.remove(key);
    }

    public int size() {
        return mHashMap.size();
    }

    /**
     * This is the HashMap's live view, so later puts and removes show up in it.
     */
    public Collection<V> values() {
        return mHashMap.values();
    }
}
