/*
 * Full-screen loading overlay that inflates its layout and announces a loading string for
 * accessibility. It also fills an optional title and description from the LOADING_TITLE_EXTRA and
 * LOADING_DESCRIPTION_EXTRA arguments, which LoadingPresenter.createLoadingFragment writes.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class FullScreenLoadingFragment extends ErrorLayoutBase {
    public static final Companion Companion = new Companion((byte) 0);

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater != null ? inflater.inflate(com.creatis_prod.bad.R.layout.re_fragment_loading_fullscreen, container, false) : null;
        if(v == null) {
            v = new View(this.getContext());
        }

        AccessibilityAnnouncer.INSTANCE.announce(this.getString(2131821955));
        // When TalkBack is off, the root is made clickable, so touches stop at the overlay instead
        // of reaching the views behind it.
        if(!AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
            v.setClickable(true);
        }

        Bundle arguments = this.getArguments();
        String title = arguments != null ? arguments.getString("LOADING_TITLE_EXTRA") : null;
        // Only non-null values are applied, so a missing title or description leaves the view as
        // inflated. A present value throws at the null check if the layout lacks the matching id.
        if(title != null) {
            View titleView = v.findViewById(androidx.media.R.id.title);
            Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById<BADTextView>(R.id.title)");
            ViewExtensions.setTextAndVisibility((TextView)titleView, title);
        }

        TextView descriptionTV;

        arguments = this.getArguments();
        String description = arguments != null ? arguments.getString("LOADING_DESCRIPTION_EXTRA") : null;
        if(description != null) {
            descriptionTV = (TextView)v.findViewById(androidx.media.R.id.text);
            Intrinsics.checkNotNullExpressionValue(descriptionTV, "view.findViewById<BADTextView>(R.id.text)");
            ViewExtensions.setTextAndVisibility(descriptionTV, description);
        }

        return v;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
