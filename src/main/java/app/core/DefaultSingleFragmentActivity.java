package app.core;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;
import kotlin.jvm.functions.Function1;

public class DefaultSingleFragmentActivity extends SingleFragmentActivity6 {
    public DefaultSingleFragmentActivity(Class<? extends Fragment> cls, Function1<? super SingleFragmentActivity6, ? extends CharSequence> function1, int i) {
        super(i, cls, function1);
    }

    public DefaultSingleFragmentActivity(Class cls, Function1 function1, int i, int i2) {
        // Bits 1, 2 and 4 default the fragment class, title function and layout. A mask of 7
        // defaults all three.
        this((i2 & 1) != 0 ? null : cls, (i2 & 2) != 0 ? null : function1, (i2 & 4) != 0 ? R.layout.re_activity_layout_single_fragment : i);
    }

    public DefaultSingleFragmentActivity() {
        this(null, null, 0, 7);
    }
}
