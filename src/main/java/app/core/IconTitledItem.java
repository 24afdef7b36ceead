/*
 * Titled item that also supplies an icon resource and an int that the simple list item view
 * applies as the icon's color filter.
 */
package app.core;

public interface IconTitledItem extends TitledItem {

    int getIconRes();

    int getChevronFlag();

}
