package app.core;

public final class TextBlock {

    /**
     * Non-final static field, so any code can reassign this shared value.
     */
    public static String CARRIAGE_RETURN = "\r";

    public float height;
    public String text;
    public float width;

    public TextBlock() {
    }

    /**
     * Argument order is text, width, height, not the field declaration order.
     */
    public TextBlock(String str, float f, float f2) {
        this.text = str;
        this.height = f2;
        this.width = f;
    }
}
