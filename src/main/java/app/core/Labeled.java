/*
 * Contract for objects that expose a display text through getLabel.
 */
package app.core;

public interface Labeled {

	String getLabel();
}
