/*
 * A list row that inflates the text-row layout, keeps its root for getView and starts the text
 * view empty; reset clears that text again.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;

public final class TextHolder extends SpidLoadingActivity.ListRow {
    private View rootView;


    @Override
    public final View getView() {
        return this.rootView;
    }

    public final void reset() {
        // reset needs inflate to have run first, since rootView is null until then.
        TextView text = (TextView)this.rootView.findViewById(R.id.text_TV);
        if (text != null) {
            text.setText((CharSequence)null);
        }

    }

    @Override
    public final View inflate(LayoutInflater inflater, ViewGroup ctx) {

        TextView text = (TextView) (this.rootView = inflater.inflate(R.layout.common_form_text_row, ctx, false))
                .findViewById(R.id.text_TV);
        if (text != null) {
            text.setText((CharSequence)null);
        }

        return this.rootView;
    }

    @Override
    public final int getDescriptionId() {

        return R.id.text_TV;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.common_form_text_row;
    }

    protected TextHolder() {
        super(0);
    }
}
