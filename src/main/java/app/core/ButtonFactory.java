package app.core;

/**
 * The plugin slot of the Spid configuration. The app adds nothing to it (see FallbackSpidPlugin).
 */
public class ButtonFactory {
}
