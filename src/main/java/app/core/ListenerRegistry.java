/*
 * Process-wide registry that maps arbitrary keys to lists of listeners, guarded by the class lock.
 * A listener is added to a key without duplicates, removed from every key at once, and notified
 * for a key from a snapshot so callbacks run outside the lock.
 */
package app.core;

import java.util.HashMap;
import java.util.Vector;

public class ListenerRegistry {

    public interface Listener {
        void onKeyEvent(Object key);
    }

    /**
     * Keys match by equals and hashCode, and a key stays in the map only while it has at least one
     * listener.
     */
    private static HashMap<Object, Vector<Listener>> listenersByKey = new HashMap<Object, Vector<Listener>>();

    public static void addListener(Object key, Listener listener) {
        synchronized (ListenerRegistry.class) {
            // Registering the same listener twice for one key is ignored; sameness is judged by
            // equals.
            if (listenersByKey.containsKey(key)) {
                if (!listenersByKey.get(key).contains(listener)) {
                    listenersByKey.get(key).add(listener);
                }
            } else {
                Vector<Listener> listeners = new Vector<>();
                listeners.add(listener);
                listenersByKey.put(key, listeners);
            }
        }
    }

    public static void removeListener(Listener rm) {
        synchronized (ListenerRegistry.class) {
            // Loops over a copy of the key set, so removing a key inside the loop does not disturb
            // iteration.
            for (Object key : listenersByKey.keySet().toArray()) {
                if (listenersByKey.get(key).contains(rm)) {
                    synchronized (ListenerRegistry.class) {
                        if (listenersByKey.containsKey(key)) {
                            Vector<Listener> listeners = listenersByKey.get(key);
                            if (listeners.contains(rm)) {
                                // Removing the last listener drops the key entirely instead of
                                // leaving an empty list behind.
                                if (listeners.size() == 1) {
                                    listenersByKey.remove(key);
                                } else {
                                    listeners.remove(rm);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Walks the listeners registered for the key without notifying them.
    public static synchronized void checkKey(Object key){
        if (listenersByKey.containsKey(key)){
            for(Listener listener:listenersByKey.get(key)){

            }
        }
    }

    public static void notifyListeners(Object key) {
        Listener[] listeners;
        synchronized (ListenerRegistry.class) {
            if (!listenersByKey.containsKey(key)) {
                return;
            }
            // Listeners are copied under the lock and called unlocked. A listener may therefore
            // add or remove listeners without changing the list used in this round.
            listeners = listenersByKey.get(key).toArray(new Listener[0]);
        }
        for (Listener listener : listeners) {
            listener.onKeyEvent(key);
        }
    }

}
