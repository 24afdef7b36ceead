package app.core;

/**
 * Listener of a ListDialog: it builds the rows and is told which item was picked.
 */
public interface DialogItem extends DismissListener {
    BindableItemView createItemView();

    void onItemSelected(Object item, BaseDialog dialog);
}
