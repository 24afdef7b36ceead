/*
 * Three navigation kinds; NavigationRequest.isRoot tests for ROOT.
 */
package app.core;

public enum NavigationType {
    ADD,
    REPLACE,
    ROOT;
}
