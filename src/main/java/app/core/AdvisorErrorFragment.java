/*
 * Compact error screen that adds an advisor title to the shared error binding. After the
 * superclass binds the error views, the title text comes from the EXTRA_TITLE argument. The
 * subheader container is shown only when that title is non-empty.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class AdvisorErrorFragment extends CompactErrorFragment {
    public static final Companion Companion = new Companion((byte) 0);

    @Override
    public final void bindViews(View footView) {
        super.bindViews(footView);
        Bundle args = this.getArguments();
        String advisor = args != null ? args.getString("EXTRA_TITLE") : null;
        if(footView != null) {
            TextView titleTV = (TextView)footView.findViewById(androidx.media.R.id.title);
            if(titleTV != null) {
                titleTV.setText((CharSequence)advisor);
            }
        }

        if(footView != null) {
            ViewGroup subheader = (ViewGroup)footView.findViewById(com.creatis_prod.bad.R.id.subheader);
            if(subheader != null) {
                // Null and empty titles both hide the subheader. For example, EXTRA_TITLE "" gives
                // GONE and "Support" gives VISIBLE. With no arguments at all, advisor is null, so
                // the title view gets null text and the subheader is hidden.
                boolean visible = advisor != null && advisor.length() != 0;
                Intrinsics.checkNotNullParameter(subheader, "$this$setVisible");
                subheader.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

    }

    @Override
    public final int getLayoutResId() {
        return com.creatis_prod.bad.R.layout.re_fragment_advisor_error_compact;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
