package app.core;

/**
 * Marks a view that renders or plays its content by itself once it is given its data.
 */
public interface AutoPlayView {
}
