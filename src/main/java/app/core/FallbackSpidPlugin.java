/*
 * Declares no members of its own, so it behaves exactly as ButtonFactory does.
 */
package app.core;

public final class FallbackSpidPlugin extends ButtonFactory
{
}
