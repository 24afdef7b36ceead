/*
 * Hidden view that passes its own attachment to a window on to the Callback given at construction.
 * The Callback also declares dismiss, content, visibility and commit hooks, and this view calls
 * none of them.
 */
package app.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

public final class AttachNotifyView extends View {
    private final Callback listener;

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The superclass finishes attaching first, so the listener sees the view already in its
        // window.
        listener.onAttached();
    }

    public AttachNotifyView(Context context, Callback listener) {

        super(context);
        this.listener = listener;
        this.setVisibility(View.GONE);
    }

    public interface Callback {
        public void onAttached();

        public void dismiss();

        public void attachContent(Content content);

        public boolean isReady();

        public boolean isVisible();

        public void setKeepVisible(boolean isVisible);

        public int commitTransaction(FragmentTransaction transaction, boolean allowStateLoss);
    }
}
