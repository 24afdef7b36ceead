/*
 * Three kinds of change, visible only within the app.core package.
 */
package app.core;

enum ChangeType {
    ADD,
    UPDATE,
    REMOVE
}
