/*
 * Binds a detail action to one of two accepted row layouts. It finds the row's title and icon
 * views, aligns the title according to the icon's visibility, then sets or hides the title text
 * from the action.
 */
package app.core;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class DetailActionItem extends LayoutActionFilter {
    /**
     * Registers the main and secondary detail action layouts with the parent filter.
     */
    public DetailActionItem() {
        super(new int[]{R.layout.item_detail_action_main,
                R.layout.item_detail_action_secondary}, (byte) 0);
    }

    @Override
    protected final boolean handleAction(SelectableItem item, View itemView, SpidPositionEntry action) {
        SpidDividerViewHolder holder = itemView instanceof SpidDividerViewHolder ? (SpidDividerViewHolder) itemView : null;

        // A holder with cached views must contain the title view.
        Map textViews = holder != null ? (Map) holder.getTextViews() : null;
        Collection textViewValues = textViews != null ? textViews.values() : null;
        TextView title;
        // When the holder has cached text views, they are searched by id instead of using
        // findViewById. If none has the title id, a NoSuchElementException is thrown rather than
        // null being returned; icons below follow the same rule.
        if (textViewValues != null) {
            Iterator iterator = textViewValues.iterator();
            do {
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                title = (TextView) iterator.next();
            } while (title.getId() != androidx.media.R.id.title);
        } else {
            // Without a holder, the view is looked up in the row itself.
            title = (TextView) itemView.findViewById(androidx.media.R.id.title);
        }

        Map imageViews = holder != null ? (Map) holder.getImageViews() : null;
        Collection imageViewValues = imageViews != null ? imageViews.values() : null;
        ImageView icon;
        if (imageViewValues != null) {
            Iterator iterator = imageViewValues.iterator();
            do {
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                icon = (ImageView) iterator.next();
            } while (icon.getId() != androidx.media.R.id.icon);
        } else {
            icon = (ImageView) itemView.findViewById(androidx.media.R.id.icon);
        }

        // A visible icon puts the title on the left beside it; a hidden or gone icon centres the
        // title horizontally.
        title.setGravity(icon.getVisibility() == View.VISIBLE ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);
        ItemViewBinder.setTextOrHide(title, action.getTitle());

        // Always reports the action as handled.
        return true;
    }
}
