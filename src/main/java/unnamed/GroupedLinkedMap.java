/*
 * Groups values under keys. The keys sit in a circular doubly linked list anchored by the head
 * sentinel, and a HashMap finds each key's entry. get moves a key's entry to the front and pops
 * its newest value. put adds new keys at the tail and pushes values. removeLast walks from the
 * tail toward the front: it returns the first value it finds and unlinks entries that are empty.
 * Example: after put(A,1) and put(B,2), get(A) returns 1; removeLast then returns 2; a further
 * removeLast unlinks B and A and returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedLinkedMap<K extends ed1, V> {
    /**
     * The sentinel has a null key, and it links to itself while the map is empty.
     */
    public final LinkedEntry<K, V> head = new LinkedEntry<K, V>();
    public final Map<K, LinkedEntry<K, V>> entries = new HashMap<K, LinkedEntry<K, V>>();

    public V get(K k) {
        LinkedEntry<K, V> entry = this.entries.get(k);
        // A get on an unknown key still creates and links an entry; that entry has no values, so
        // get returns null and a later removeLast unlinks it.
        if (entry == null) {
            entry = new LinkedEntry<K, V>(k);
            this.entries.put(k, entry);
        } else {
            ((ed1)k).a();
        }
        // Move the entry to the front of the list
        entry.prev.next = entry.next;
        entry.next.prev = entry.prev;
        entry.prev = this.head;
        entry.next = this.head.next;
        entry.prev.next = entry;
        entry.next.prev = entry;
        // Values leave in reverse order of put within one key, because the newest is removed
        // first.
        return entry.removeLastValue();
    }

    public void put(K k, V v) {
        LinkedEntry<K, V> entry = this.entries.get(k);
        if (entry == null) {
            entry = new LinkedEntry<K, V>(k);
            // New entries go to the tail of the list
            entry.prev.next = entry.next;
            entry.next.prev = entry.prev;
            // head.prev is the current tail, so the new entry goes between it and head and becomes
            // the new tail.
            entry.prev = this.head.prev;
            entry.next = this.head;
            entry.prev.next = entry;
            entry.next.prev = entry;
            this.entries.put(k, entry);
        } else {
            ((ed1)k).a();
        }
        // The list is created lazily; an entry made by get has none until a value is put.
        if (entry.values == null) {
            entry.values = new ArrayList<V>();
        }
        entry.values.add(v);
    }

    public V removeLast() {
        LinkedEntry<K, V> linkedEntry = this.head.prev;
        while (!linkedEntry.equals(this.head)) {
            V v = linkedEntry.removeLastValue();
            if (v != null) {
                return v;
            }
            // Drop entries that have no values left
            linkedEntry.prev.next = linkedEntry.next;
            linkedEntry.next.prev = linkedEntry.prev;
            this.entries.remove(linkedEntry.key);
            ((ed1)linkedEntry.key).a();
            // Unlinking changes only the neighbours' links, so this entry's prev is still valid
            // and the walk moves on toward the front.
            linkedEntry = linkedEntry.prev;
        }
        return null;
    }

    @Override
    public String toString() {
        LinkedEntry<K, V> linkedEntry;
        StringBuilder stringBuilder = new StringBuilder("GroupedLinkedMap( ");
        boolean bl = false;
        for (linkedEntry = this.head.next; !linkedEntry.equals(this.head); linkedEntry = linkedEntry.next) {
            bl = true;
            stringBuilder.append('{');
            stringBuilder.append(linkedEntry.key);
            stringBuilder.append(':');
            // Each key is shown with its count of stored values, for example "{k:2}".
            int n = linkedEntry.values != null ? linkedEntry.values.size() : 0;
            stringBuilder.append(n);
            stringBuilder.append("}, ");
        }
        if (bl) {
            // Removes the trailing ", " after the last entry, and only when at least one entry was
            // printed.
            stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
        }
        stringBuilder.append(" )");
        return stringBuilder.toString();
    }

    public static class LinkedEntry<K, V> {
        public final K key;
        public LinkedEntry<K, V> prev;
        public LinkedEntry<K, V> next;
        public List<V> values;

        public LinkedEntry() {
            this(null);
        }

        public V removeLastValue() {
            int n = this.values != null ? this.values.size() : 0;
            V v = null;
            if (n > 0) {
                v = this.values.remove(n - 1);
            }
            return v;
        }

        /**
         * A new entry starts linked to itself, so it can be unlinked safely before it is ever
         * placed in the list.
         */
        public LinkedEntry(K k) {
            this.prev = this;
            this.next = this;
            this.key = k;
        }
    }
}
