package app.core;

/**
 * Settings of a page indicator, read from the IndicatorView attributes: dot count and positions,
 * colours, sizes, animation and interaction.
 */
public final class IndicatorConfig {
    public int resourceId;
    public boolean autoVisibility;
    public boolean rtl;
    public int count;
    public int currentPosition;
    public int selectedPosition;
    public int lastPosition;
    public int selectedColor;
    public int unselectedColor;
    public long animationDuration;
    public boolean fadeOnScroll;
    public AnimationType animationType;
    public InteractiveMode interactiveMode;
    public boolean autoHide;
    public long idleDuration;
    public int radius;
    public Orientation orientation;
    public int spacing;
    public float scaleFactor;
    /**
     * Stroke of the unselected dots, only set for the FILL animation.
     */
    public int fillStrokeWidth;
}
