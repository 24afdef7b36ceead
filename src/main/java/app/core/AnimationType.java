package app.core;

/**
 * How a page indicator moves from one dot to the next. The order matches the values of the
 * animationType attribute.
 */
public enum AnimationType {
    NONE,
    COLOR,
    SCALE,
    WORM,
    SLIDE,
    FILL,
    THIN_WORM,
    DROP,
    SWAP,
    SCALE_DOWN
}
