package app.core;

/**
 * This class represents XML responses.
 */
public abstract class XmlResponse<T extends ParsedModel> extends TypedResponse<T> {

}
