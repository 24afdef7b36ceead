/*
 * Lookup table from SelectableItem.Template ordinals to case numbers 1 through 7, filled once when
 * the class loads.
 */
package app.core;

// Maps template ordinals to the case labels used when switching over templates.
public final class TemplateSwitchMap {
    /**
     * Sized by the enum's constant count; any constant beyond the seven set below keeps 0, which
     * matches no case label.
     */
    public static final int[] $SwitchMap$o$TemplateModel$Template = new int[SelectableItem.Template.values().length];

    static {
        $SwitchMap$o$TemplateModel$Template[SelectableItem.Template.TEMPLATE_1.ordinal()] = 1;
        $SwitchMap$o$TemplateModel$Template[SelectableItem.Template.TEMPLATE_2.ordinal()] = 2;
        $SwitchMap$o$TemplateModel$Template[SelectableItem.Template.TEMPLATE_3.ordinal()] = 3;
        $SwitchMap$o$TemplateModel$Template[SelectableItem.Template.TEMPLATE_4.ordinal()] = 4;
        $SwitchMap$o$TemplateModel$Template[SelectableItem.Template.TEMPLATE_5.ordinal()] = 5;
        $SwitchMap$o$TemplateModel$Template[SelectableItem.Template.TEMPLATE_6.ordinal()] = 6;
        $SwitchMap$o$TemplateModel$Template[SelectableItem.Template.TEMPLATE_7.ordinal()] = 7;
    }
}
