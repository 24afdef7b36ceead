package app.core;

/**
 * Marks a list row that only keeps a place and shows no content.
 */
public interface ListPlaceholder {
}
