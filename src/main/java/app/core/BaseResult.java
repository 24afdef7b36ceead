package app.core;

import java.io.Serializable;

import app.core.Ol;

/**
 * Base, closed result type.
 */
public abstract class BaseResult implements Serializable {
    /**
     * Subclasses must go through the constructor taking Ol.
     */
    private BaseResult() {
    }

    public BaseResult(Ol defaultArgsMarker) {
        this();
    }
}
