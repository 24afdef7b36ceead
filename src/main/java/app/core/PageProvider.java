/*
 * Contract for building a page view by index and binding an item to it.
 */
package app.core;

public abstract interface PageProvider {
    BindableItemView createPage(int page);

    void bind(Object item, ItemViewHolder options, ItemWrapper target);
}
