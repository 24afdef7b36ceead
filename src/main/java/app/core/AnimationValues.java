/*
 * A plain mutable pair of public fields, an integer count and a float progress, with no behavior.
 */
package app.core;

public final class AnimationValues {
    public int count;
    public float progress;
}
