/*
 * Holds a parsed model and reports its class through getResponseClass.
 */
package app.core;

public abstract class TypedResponse<T extends ParsedModel> {
	public T webServiceResponse;
	
	public abstract Class<T> getResponseClass();
}
