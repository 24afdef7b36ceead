package app.core;

public interface CustomFontProvider
{

    /**
     * Order matters, because applyFont indexes values() with the integer fontStyle attribute.
     */
    enum FontStyle { DEFAULT, REGULAR, MEDIUM, BOLD, ITALIC, LIGHT, SEMIBOLD }

    /**
     * Give back a font to use instead of the system fonts.
     *
     * @return The file name of the custom font, or null to keep the current one.
     * @see CustomFontHelper#applyAttributes
     * @see CustomFontHelper#applyStyle
     */
    String getCustomFont(FontStyle fontStyle);
}
