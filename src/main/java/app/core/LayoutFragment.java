/*
 * Generic fragment that shows whatever layout resource its LAYOUT_ID argument names. Two lazy
 * values share state: layoutId reads the argument once and caches it, and layoutName resolves that
 * id to its resource entry name for the label from getLabel. The returned root is always clickable
 * and focusable, so it takes input itself instead of letting it fall through.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class LayoutFragment extends ErrorLayoutBase implements Labeled {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Null when the arguments lack LAYOUT_ID. The first read is cached, so reading it before
     * arguments are set pins it to null.
     */
    final Lazy layoutId;
    private final Lazy layoutName;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lazy, so arguments are read on first use after they're attached. Arguments without the
        // key give null.
        Integer id = (Integer)this.layoutId.getValue();
        if(id != null) {
            int resId = id.intValue();
            View v = inflater != null ? inflater.inflate(resId, container, false) : null;
            if(v != null) {
                v.setClickable(true);
                v.setFocusable(true);
                return v;
            }
        }

        // A missing id or inflater falls back to an empty View with the same click and focus
        // setup.
        View v = new View(this.getContext());
        v.setClickable(true);
        v.setFocusable(true);
        return v;
    }

    @Override
    public final String getLabel() {
        FragmentActivity activity = this.getActivity();
        // Example: with layout entry name screen_empty and no activity, the label is
        // [LayoutFragment], then a tab-indented line activity : null, then a tab-indented line
        // layout : screen_empty.
        return '[' + this.getClass().getSimpleName() + "]\n\tactivity : " + (activity != null ? FragmentNavigator.describe((Activity)activity) : null) + "\n\tlayout : " + (String)this.layoutName.getValue();
    }

    public LayoutFragment() {
        Function0 layoutIdInitializer = (Function0)(new Function0() {
            public final Integer invoke() {
                Integer result;
                Bundle arguments = getArguments();
                if(arguments != null && arguments.containsKey("LAYOUT_ID")) {
                    int it = arguments.getInt("LAYOUT_ID");
                    result = Integer.valueOf(it);
                } else {
                    result = null;
                }

                return result;
            }
        });
        this.layoutId = LazyKt.lazy(layoutIdInitializer);
        Function0 layoutNameInitializer = (Function0)(new Function0() {
            public final String invoke() {
                String it;
                Integer id = (Integer)layoutId.getValue();
                if(id != null) {
                    int resId = id.intValue();
                    // getResources needs the fragment attached, so when an id is present getLabel
                    // should only run while the fragment is attached.
                    it = getResources().getResourceEntryName(resId);
                } else {
                    it = null;
                }

                return it;
            }
        });
        this.layoutName = LazyKt.lazy(layoutNameInitializer);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
