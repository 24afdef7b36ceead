/*
 * An ErrorFragment that only swaps in the compact error layout; its Factory holder has nothing
 * beyond constructors.
 */
package app.core;

import com.creatis_prod.bad.R;

public class CompactErrorFragment extends ErrorFragment {

    @Override
    protected int getLayoutResId()
    { return R.layout.re_fragment_error_compact; }

    public static final class Factory {
        private Factory() { }

        public Factory(byte b) { this(); }
    }

    public static final Factory factory = new Factory((byte)0);
}
