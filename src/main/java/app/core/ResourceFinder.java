/*
 * Looks up a FormattableValue for a given text key.
 */
package app.core;

public interface ResourceFinder
{
    FormattableValue findResource(final String text);
}
