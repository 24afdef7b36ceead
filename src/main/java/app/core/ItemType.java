/*
 * Three item kinds: subtitle, subtitle header and key-value.
 */
package app.core;

public enum ItemType {SUBTITLE, SUBTITLE_HEADER, KEY_VALUE }
