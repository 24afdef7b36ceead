/*
 * Four constants used as input flags; the enum holds no data or behaviour.
 */
package app.core;

public enum InputFlag
{
    MAX_LENGTH,
    CHECKED,
    ITEM_CLICKED,
    MIN_LENGTH;
}
