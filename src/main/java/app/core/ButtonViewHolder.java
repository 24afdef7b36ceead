package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.creatis_prod.bad.R;

/**
 * <p>Adapter row holding a single {@link android.widget.Button}.
 */
public final class ButtonViewHolder extends SpidLoadingActivity.ListRow {
    /**
     * <p>Root view inflated for this row.
     */
    private View itemView;

    /**
     * <p>Listener attached to the button.
     */
    private View.OnClickListener clickListener7;

    /**
     * <p>Returns the root view associated with this holder.
     *
     * @return the inflated {@link View} for the row.
     */
    @Override
    public final View getView() {
        return itemView;
    }

    /**
     * <p>Inflates the layout and assigns the click listener to the button.
     *
     * @param layoutInflater inflater provided by the adapter.
     * @param viewGroup container where the row is attached.
     * @return the inflated {@link View}.
     */
    @Override
    public final View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        this.itemView = layoutInflater.inflate(
            R.layout.common_form_button, viewGroup, false
        );

        final Button button = (Button) itemView.findViewById(R.id.button_BT);
        button.setText(null);
        button.setFocusable(true);
        button.setOnClickListener(this.clickListener7);
        button.setTag(this);

        return itemView;
    }

    /**
     * <p>Stores the listener and attaches it to an inflated button if present.
     *
     * @param onClickListener listener for the button.
     */
    @Override
    public final void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener7 = onClickListener;

        if (this.itemView != null) {
            if (this.itemView.findViewById(R.id.button_BT) != null) {
                ((Button) this.itemView.findViewById(R.id.button_BT)).setOnClickListener(
                    onClickListener
                );
                ((Button) this.itemView.findViewById(R.id.button_BT)).setTag(this);
            }
        }
    }

    /**
     * <p>Provides the layout resource used for this row.
     *
     * @return the layout resource identifier.
     */
    @Override
    public final int getLayoutRes() {
        return R.layout.common_form_button;
    }

    protected ButtonViewHolder() {
        super(0);
    }
}
