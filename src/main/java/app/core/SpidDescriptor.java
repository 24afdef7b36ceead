package app.core;

import java.util.HashMap;

/**
 * Supplies a description string and a property map.
 */
public interface SpidDescriptor {
    HashMap<String, String> getProperties();

    String getSpidDescription();
}
