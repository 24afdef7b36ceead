/*
 * Names the kinds of load: default, paging, refresh and tab.
 */
package app.core;

public enum SpidLoadType {
    DEFAULT,
    PAGING,
    REFRESH,
    TAB
}
