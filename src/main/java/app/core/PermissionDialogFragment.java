/*
 * A screen fragment that flags the move to mobile confirmation in SecurityRepository on each
 * creation. It fills its message view from a Phrase template with the app name and a URL, and
 * finishes its host activity when onValid fires. It also nests ShapePath, a Lottie ContentModel
 * that turns a stored shape into drawable content.
 */
package app.core;

import com.squareup.phrase.Phrase;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.ShapeContent;
import com.airbnb.lottie.model.animatable.AnimatableShapeValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.creatis_prod.bad.R;

public final class PermissionDialogFragment extends ScreenFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, including recreation of the fragment.
        SecurityRepository.Companion.flagMigratedToMobileConfirmation();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        TextView messageView = getMessageView();
        if (messageView != null) {
            // putOptional fills "bank" and "url" only when the template contains them, so a
            // template lacking either key still formats.
            Phrase template = Phrase.from(App.instance.getText(R.string.fdfsnfsfd5));
            CharSequence appName = App.instance.getString(com.foxit.uiextensions.R.string.app_name);
            template.putOptional("bank", appName);
            CharSequence url = App.instance.getString(R.string.url_android_macaron);
            messageView.setText(template.putOptional("url", url)
                    .format().toString());
        }
        return view;
    }

    @Override
    public final void onValid() {
        // When the fragment is no longer attached there is no activity, and nothing is finished.
        Activity it = getActivity();
        if (it != null) {
            it.finish();
        }
    }

    /**
     * Plain holder of a Lottie shape's name, index, animatable shape and hidden flag.
     */
    public static final class ShapePath implements ContentModel {
        public String name;
        private int index;
        public AnimatableShapeValue shape;
        public boolean hidden;

        private ShapePath() {
        }

        public ShapePath(String name, int index, AnimatableShapeValue shape, boolean hidden) {
            this.name = name;
            this.index = index;
            this.shape = shape;
            this.hidden = hidden;
        }

        @Override
        public final Content toContent(LottieDrawable drawable, BaseLayer layer) {
            // Each call wraps a fresh Lottie ShapePath built from the same four fields.
            return new ShapeContent(drawable, layer, new com.airbnb.lottie.model.content.ShapePath(name, index, shape, hidden));
        }

        @Override
        public final String toString() {
            // The shape and hidden flag are left out of the text form.
            return "ShapePath{name=" + name + ", index=" + index + '}';
        }
    }
}
