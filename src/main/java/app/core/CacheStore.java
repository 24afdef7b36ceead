/*
 * Declares a file cache that accepts files, can be emptied and can be trimmed.
 */
package app.core;

import java.io.File;

public interface CacheStore {
    void add(File file);

    void clear();

    void trim();
}
