/*
 * A list row that inflates the image-button layout, clears the button's image, makes it focusable
 * and attaches the stored click listener. The listener is read only during inflate, so
 * setClickListener must run before inflate to take effect.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.creatis_prod.bad.R;

public final class ImageButtonHolder extends SpidLoadingActivity.ListRow {


    @Override
    public final View getView() { return this.rootView; }



    @Override
    public final View inflate(LayoutInflater inflater, ViewGroup group) {

        // rootView is kept so getView returns the last inflated root; it is null before inflate.
        ImageButton button = (ImageButton) (rootView = inflater.inflate(R.layout.common_form_image_button, group, false))
                .findViewById(R.id.button_IB);
        button.setImageDrawable(null);
        button.setFocusable(true);
        button.setOnClickListener(this.clickListener8);
        return rootView;
    }

    @Override
    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener8 = listener;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.common_form_image_button;
    }

    protected ImageButtonHolder() {
        super(0);
    }

    private View.OnClickListener clickListener8;
    private View rootView;
}
