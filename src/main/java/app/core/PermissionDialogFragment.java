package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;

/**
 * Only name and index are printed by toString; shape and hidden are left out.
 */
public final class PermissionDialogFragment extends ScreenFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate on every creation of the fragment, including recreation after
        // a configuration change.
        MobileConfirmation.Companion.migrateToMobileConfirmation();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        TextView messageView = getMessageView();
        // Without a message view the inflated layout is returned with its default text.
        if (messageView != null) {
            TextTemplate template = new TextTemplate(App.instance.getText(R.string.fdfsnfsfd5));
            CharSequence appName = App.instance.getString(com.foxit.uiextensions.R.string.app_name);
            // Each placeholder is replaced only if present, so a template lacking "bank" or "url"
            // keeps that part unchanged.
            if (template.text.contains("bank")) {
                template = template.replace("bank", appName);
            }
            CharSequence url = App.instance.getString(R.string.url_android_macaron);
            messageView.setText((template.text.contains("url") ? template.replace("url", url) : template)
                    .build().toString());
        }
        return view;
    }

    @Override
    public final void onValid() {
        // A detached fragment has no activity, and then nothing is finished.
        Activity it = getActivity();
        if (it != null) {
            it.finish();
        }
    }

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
            return new ShapeContent(drawable, layer, this);
        }

        @Override
        public final String toString() {
            return "ShapePath{name=" + name + ", index=" + index + '}';
        }
    }
}
