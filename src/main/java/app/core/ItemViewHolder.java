package app.core;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder
{
  public BindableItemView rowView;

  public ItemViewHolder(BindableItemView view, ItemAdapter adapter, boolean isSticky)
  {
    // When isSticky is true, the row is wrapped in a FrameLayout with MATCH_PARENT width (-1) and
    // WRAP_CONTENT height (-2). This needs adapter.recyclerView to have a layout manager.
    super(isSticky ? new FrameLayout(view.getContext()) : view);
    if (isSticky)
    {
      this.itemView.setLayoutParams(adapter.recyclerView.getLayoutManager().generateLayoutParams(new ViewGroup.LayoutParams(-1, -2)));
      ((FrameLayout) this.itemView).addView(view);
    }
    rowView = view;
  }
}
