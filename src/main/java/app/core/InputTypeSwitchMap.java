/*
 * Lookup tables indexed by SpidInput.InputType ordinal that turn an input type into a case number
 * for switch statements; types not listed keep the default 0.
 */
package app.core;

public final class InputTypeSwitchMap
{
    public static final int[] WhenMappings;

    static
    {
        // Types get 1 to 7 in the listed order, so NUMBER maps to 6 and any unlisted type to 0.
        int[] mappings = new int[SpidInput.InputType.values().length];
        mappings[SpidInput.InputType.DATE.ordinal()] = 1;
        mappings[SpidInput.InputType.TIME.ordinal()] = 2;
        mappings[SpidInput.InputType.LISTPICKER.ordinal()] = 3;
        mappings[SpidInput.InputType.SLIDER.ordinal()] = 4;
        mappings[SpidInput.InputType.CHECKBOX.ordinal()] = 5;
        mappings[SpidInput.InputType.NUMBER.ordinal()] = 6;
        mappings[SpidInput.InputType.SCAN.ordinal()] = 7;
        WhenMappings = mappings;
    }

    /**
     * Filled by the static block below, which runs after this initializer because static
     * initializers execute in textual order; only DATE gets 1 and TIME gets 2.
     */
    public static final int[] inputTypeSwitchMap = new int[SpidInput.InputType.values().length];

    public InputTypeSwitchMap() {
    }

    static {
        inputTypeSwitchMap[SpidInput.InputType.DATE.ordinal()] = 1;
        inputTypeSwitchMap[SpidInput.InputType.TIME.ordinal()] = 2;
    }
}
