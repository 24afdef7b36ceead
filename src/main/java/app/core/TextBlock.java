/*
 * Plain holder of a text string with its float width and height; CARRIAGE_RETURN is a shared
 * string that can be reassigned.
 */
package app.core;

public final class TextBlock {

    public static String CARRIAGE_RETURN = "\r";

    public float height;
    public String text;
    public float width;

    public TextBlock() {
    }

    public TextBlock(String text, float width, float height) {
        this.text = text;
        this.height = height;
        this.width = width;
    }
}
