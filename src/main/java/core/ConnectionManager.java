/*
 * Declares only the listener callback that receives each discovered connection of type T.
 */
package core;

/**
 * A connection to a key; a listener is handed each one as the key is found
 */
public interface ConnectionManager {

    interface ConnectionListener<T> {
        void onTagDiscovered(T connection);
    }
}
