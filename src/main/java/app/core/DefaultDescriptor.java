/*
 * Concrete BaseDescriptor that adds no state and is built only with no arguments.
 */
package app.core;

class DefaultDescriptor extends BaseDescriptor {
    public DefaultDescriptor() {
    }
}
