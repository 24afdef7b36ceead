/*
 * Base type for checks taking a value plus a ResourceUtils argument.
 */
package app.core;

public abstract class Validator {
    public abstract boolean validate(Object object, ResourceUtils fragmentHelpers);
}
