/*
 * Base list item view whose title, text, icon, status and chevron views are looked up in a layout
 * that subclasses pick by overriding getLayoutResId. Binding shows a TitledItem's title and
 * subtitle; for an IconTitledItem it also shows the icon, filtered with the item's int value. Any
 * other item is shown through its toString as the title. Empty strings hide their views, and
 * images are loaded through Picasso.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;
import com.squareup.picasso.Picasso;

public class SimpleListItemView extends BindableItemView {

    private TextView titleView;

    private BADTextView textView;

    public ImageView iconView;

    private ImageView statusView;

    private ImageView chevronView;

    /**
     * Records that the check image was loaded, so repeated setStatus(true) calls don't load it
     * again.
     */
    private boolean checkShown = false;

    public SimpleListItemView(Context context) {
        super(context);
        // getLayoutResId is called from the constructor, so an override runs before subclass
        // fields are initialized. The shown overrides only return a constant.
        setContentView(getLayoutResId());
        titleView = (TextView) findViewById(R.id.title);
        textView = (BADTextView) findViewById(R.id.text);
        iconView = (ImageView) findViewById(R.id.icon);
        statusView = (ImageView) findViewById(R.id.status);
        chevronView = (ImageView) findViewById(R.id.spid_technical_chevron);
    }

    protected int getLayoutResId() {
        return R.layout.item_generic_simple;
    }

    @Override
    public void onBindItem(Object item, ItemWrapper lastItem) {
        if (item instanceof TitledItem) {
            TitledItem titledItem = (TitledItem) item;
            setTitle(titledItem.getTitle());
            setText(titledItem.getSubtitle());

            if (item instanceof IconTitledItem) {
                IconTitledItem titledIconItem = (IconTitledItem) item;
                setIconWithColor(titledIconItem.getIconRes(), titledIconItem.getChevronFlag());
            }
        } else {
            // Items that aren't titled use toString; a null item throws a NullPointerException
            // here.
            setTitle(item.toString());
        }
    }

    protected final void setText(CharSequence text) {
        // Empty or null text hides the view. The text is still set, so it replaces whatever an
        // earlier bind left.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }

    protected final void setTitle(CharSequence text) {
        titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        titleView.setText(text);
    }

    protected final void setIcon(Integer resId) {
        getContext();
        // Plain icons get an opaque black color filter.
        setIconWithColor(resId, 0xff000000);
    }

    private void setIconWithColor(Integer resId, int colorGroup) {
        // A null resource hides the icon and skips loading, but the color filter is still applied.
        iconView.setVisibility(resId != null ? View.VISIBLE : View.GONE);
        iconView.setColorFilter(colorGroup);
        if (resId != null) {
            Picasso.with(getContext()).load(resId).into(iconView, null);
        }
    }

    protected final void setStatus(Boolean status) {
        // The check image is loaded and tinted only the first time status is true; after that only
        // visibility changes. Null or false hides it.
        if (status != null && status && !checkShown) {
            checkShown = true;
            Picasso.with(getContext()).load(R.drawable.ic_check).into(statusView, null);
            getResources();
            statusView.setColorFilter(-11751600);
        }
        statusView.setVisibility(status != null && status ? View.VISIBLE : View.GONE);
    }

    protected final void setChevron(Integer resId, boolean isCustomResolution) {
        chevronView.setVisibility(resId != null ? View.VISIBLE : View.GONE);
        if (resId != null) {
            // When the flag is set, the chevron goes through Picasso; otherwise it is set straight
            // from resources.
            if (isCustomResolution) {
                Picasso.with(getContext()).load(resId).into(chevronView, null);
            } else {
                chevronView.setImageResource(resId);
            }

        }
    }
}
