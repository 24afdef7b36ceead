package app.core;

// Maps view type ordinals to the case indexes used by switch statements.
public final class ViewTypeSwitchMap {
    /**
     * Case indexes start at 1, as in InteractionSwitchMaps. Unlisted ViewType ordinals stay 0 and
     * match no case.
     */
    public static final int[] viewTypeMap = new int[SpidView.ViewType.values().length];

    static {
        viewTypeMap[SpidView.ViewType.DETAIL.ordinal()] = 1;
        viewTypeMap[SpidView.ViewType.FORM.ordinal()] = 2;
        viewTypeMap[SpidView.ViewType.LIST.ordinal()] = 3;
        viewTypeMap[SpidView.ViewType.MENU.ordinal()] = 4;
        viewTypeMap[SpidView.ViewType.WEB_VIEW.ordinal()] = 5;
    }
}
