/*
 * Abstract serializable root of every result type; subclasses such as LoadingResult build it
 * through the marker constructor, whose argument is ignored.
 */
package app.core;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base, closed result type.
 */
public abstract class BaseResult implements Serializable {
    private BaseResult() {
    }

    public BaseResult(DefaultConstructorMarker defaultArgsMarker) {
        this();
    }
}
