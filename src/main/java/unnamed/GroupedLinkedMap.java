/*
 * Keeps a list of values for each key, plus a use-ordered list of the keys' groups, so removeLast
 * takes from the group used longest ago. Both put and get move a group through groupFor, which
 * also creates missing groups. removeLast walks the list from the back, dropping the empty groups
 * it meets and calling offer on their keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values grouped by key, the groups kept in use order: a group read by {@link #get} moves to the
 * front, one written by {@link #put} to the back, and {@link #removeLast} takes from the back group.
 */
public class GroupedLinkedMap<K extends Poolable, V> {
    private final Map<K, Group> groups = new HashMap<>();
    private final List<Group> order = new ArrayList<>();

    private final class Group {
        final K key;
        final List<V> values = new ArrayList<>();

        Group(K key) {
            this.key = key;
        }
    }

    private Group groupFor(K key) {
        Group group = groups.get(key);
        if (group == null) {
            group = new Group(key);
            groups.put(key, group);
        } else {
            // An equal key already has a group, so offer is called on the passed key and the
            // stored key is kept. The group leaves the list so its caller can reinsert it at the
            // front or back.
            key.offer();
            order.remove(group);
        }
        return group;
    }

    public void put(K key, V value) {
        Group group = groupFor(key);
        order.add(group);
        group.values.add(value);
    }

    public V get(K key) {
        Group group = groupFor(key);
        order.add(0, group);
        // A get of an unknown key still leaves an empty group at the front, which removeLast later
        // discards. Values come back last in, first out.
        return group.values.isEmpty() ? null : group.values.remove(group.values.size() - 1);
    }

    public V removeLast() {
        for (int i = order.size() - 1; i >= 0; i--) {
            Group group = order.get(i);
            if (!group.values.isEmpty()) {
                return group.values.remove(group.values.size() - 1);
            }
            order.remove(i);
            groups.remove(group.key);
            group.key.offer();
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        for (Group group : order) {
            sb.append('{').append(group.key).append(':').append(group.values.size()).append("}, ");
        }
        return sb.append(" )").toString();
    }
}
