/*
 * A bindable row that, when isCheckable returns true and the wrapper implements Checkable, keeps
 * the PageProvider and reports the wrapper's checked state through onCheckedChanged2 before the
 * normal bind; performAction later replays PageProvider.bind with the current object, holder and
 * item.
 */
package app.core;

import android.content.Context;
import android.widget.Checkable;

/**
 * A widget class that represents a row in a list.
 */
public abstract class CheckableItemView extends BindableItemView
{
    public CheckableItemView(Context context, int layoutResourceId)
    {
        super(context, layoutResourceId);
    }

    public CheckableItemView(Context context)
    {
        super(context);
    }

    @Override
    public void bind(final ItemWrapper itemWrapper, ItemWrapper previousItemWrapper, ItemWrapper nextItemWrapper,
                     ItemViewHolder holder,
                     final PageProvider callbacks)
    {
        if (isCheckable() && itemWrapper instanceof Checkable)
        {
            itemBinder = callbacks;
            onCheckedChanged2(((Checkable) itemWrapper).isChecked());
        }

        super.bind(itemWrapper, previousItemWrapper, nextItemWrapper, holder, callbacks);
    }

    public final void performAction()
    {
        // Needs an earlier bind with a Checkable wrapper, since itemBinder is set only there.
        if (isCheckable()) itemBinder.bind(currentObject, currentHolder, currentItem);
    }

    /**
     * Runs before super.bind, so currentObject and the other fields still hold the previously
     * bound item.
     */
    protected void onCheckedChanged2(boolean isChecked)
    {
    }
    protected boolean isCheckable()
    {
        return true;
    }
    private PageProvider itemBinder;
}
