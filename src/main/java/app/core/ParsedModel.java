package app.core;

/**
 * Marks the models that response parsers produce.
 */
public interface ParsedModel {
}
