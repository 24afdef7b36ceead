/*
 * A RelativeLayout list row that is rebound to one item at a time. bind records the item's data,
 * holder and wrapper in public fields, lets the subclass fill its views through onBindItem, and
 * then installs a click listener on the underlying view. setOnClickListener only stores the
 * listener, and bind decides what the view actually receives, depending on whether the wrapper is
 * checkable.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BindableItemView extends RelativeLayout
{
  public ItemViewHolder currentHolder;
  public ItemWrapper currentItem;

  public void setContentView(int resource)
  {
    // Passing this as the root attaches the inflated layout's views as children of this row.
    LayoutInflater.from(getContext()).inflate(resource, this);
  }

  public BindableItemView(Context context, int layoutResourceId)
  {
    super(context);
    setContentView(layoutResourceId);
  }

  public BindableItemView(Context context) {
        super(context);
  }

  public void setCurrentObject(Object currentObject)
  {
    this.currentObject = currentObject;
  }

  public Object currentObject;

  /**
   * The three fields are set before onBindItem, so the subclass and the check listener see the
   * item being bound rather than the previous one.
   */
  public void bind(final ItemWrapper wrapper, ItemWrapper previousItem, ItemWrapper nextItem, ItemViewHolder holder, final PageProvider callbacks)
  {
    setCurrentObject(wrapper.data);
    setCurrentHolder(holder);
    setCurrentItem(wrapper);

    onBindItem(wrapper.data, wrapper);
    if (wrapper.checkable)
    {
      // Created once and kept across rebinds; at click time it reads clickListener and the current
      // fields, but callbacks stays the one from the bind that created it.
      if (checkClickListener == null)
      {
        checkClickListener = new OnClickListener()
        {
          public void onClick(View view)
          {
            if (clickListener != null)
            {
              clickListener.onClick(view);
            }
            else
            {
              callbacks.bind(currentObject, currentHolder, currentItem);
            }
          }
        };
      }
      // Calls super to skip the override, which would otherwise store the listener in
      // clickListener.
      super.setOnClickListener(checkClickListener);
    }
    else
    {
      if (wrappedClickListener == null && clickListener != null)
      {
        wrappedClickListener = new OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            clickListener.onClick(view);
          }
        };
      }
      // If only checkClickListener exists, wrappedClickListener is null here, so a row once bound
      // checkable and now bound plain with no listener set has its listener cleared.
      if (wrappedClickListener != null || checkClickListener != null)
      {
        super.setOnClickListener(wrappedClickListener);
      }
    }
  }

  View.OnClickListener clickListener;

  @Override
  public void setOnClickListener(OnClickListener listener)
  {
    // Only stored here; the view gets a wrapper at the next bind, while existing wrappers read
    // this field at each click.
    clickListener = listener;
  }

  public void setCurrentItem(ItemWrapper wrapper)
  {
    currentItem = wrapper;
  }

  public void setCurrentHolder(ItemViewHolder holder)
  {
    currentHolder = holder;
  }

  public abstract void onBindItem(Object object, ItemWrapper wrapper);
  private OnClickListener wrappedClickListener;
  private OnClickListener checkClickListener;
}
