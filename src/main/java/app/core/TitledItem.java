/*
 * Contract for list items that supply a title and a subtitle, which SimpleListItemView reads when
 * binding. An empty value hides the matching text view.
 */
package app.core;

public interface TitledItem {

    CharSequence getTitle();

    CharSequence getSubtitle();

}
