/*
 * Builds a list cell showing a titled icon button with an optional numeric badge. createView
 * inflates the layout through Cell, then fills in the title and icon. It shows the badge only when
 * the counter is positive. It then installs a click handler through setOnClickListener2 that hides
 * the badge before passing the tap on to the listener given at construction. The public
 * constructor always passes a counter of 0.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class AdvisorButtonItem extends Cell {
    private final String title;
    private final int iconRes;
    private final int counter;
    private final View.OnClickListener clickListener2;

    /**
     * Static accessor the anonymous click handler uses to reach the private listener stored on the
     * item.
     */
    public static final View.OnClickListener getClickListener(AdvisorButtonItem item) {
        return item.clickListener2;
    }

    public AdvisorButtonItem(String title, int iconRes, View.OnClickListener clickListener) {
        this(title, iconRes, 0, clickListener);
    }

    /**
     * The Kotlin checks throw at once if title or clickListener is null, so every item holds both.
     */
    private AdvisorButtonItem(String title, int iconRes, int counter, View.OnClickListener clickListener) {
        super(R.layout.re_element_advisor_button);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        this.title = title;
        this.iconRes = iconRes;
        this.counter = counter;
        this.clickListener2 = clickListener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = super.createView(inflater, parent);
        View viewById = view.findViewById(androidx.media.R.id.title);
        Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById<TextView>(R.id.title)");
        ((TextView) viewById).setText(title);
        ((ImageView) view.findViewById(androidx.media.R.id.icon)).setImageResource(iconRes);
        TextView counterView = (TextView) view.findViewById(R.id.counter);
        // With a counter of 0 or less, the badge view is left untouched, so its visibility is
        // whatever the inflated layout gives it.
        if (counter > 0) {
            Intrinsics.checkNotNullExpressionValue(counterView, "counter");
            counterView.setText(String.valueOf(counter));
            counterView.setVisibility(View.VISIBLE);
        }
        final AdvisorButtonItem item = this;
        // Wrapping the listener means each tap first sets the badge to GONE, which frees its
        // space, and then runs the caller's listener with the same clicked view.
        setOnClickListener2(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TextView textView = counterView;
                Intrinsics.checkNotNullExpressionValue(textView, "counter");
                View $this$setInvisible = (View) textView;
                Intrinsics.checkNotNullParameter($this$setInvisible, "$this$setVisible");
                $this$setInvisible.setVisibility(View.GONE);
                AdvisorButtonItem.getClickListener(item).onClick(it);
            }
        });
        return view;
    }
}
