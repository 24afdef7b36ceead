package app.core;

/**
 * Marks a view that holds a value block; item holders reset such views on every bind.
 */
public interface ContainerView {
}
