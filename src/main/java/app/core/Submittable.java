/*
 * Contract for objects that report whether they are valid and can submit.
 */
package app.core;

public abstract interface Submittable {
    boolean isValid();

    void submit();
}
