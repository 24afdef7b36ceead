/*
 * Base for bottom sheets whose content comes from the subclass's createContentView; setupDialog
 * installs that view with extra bottom padding and then reads its parent's CoordinatorLayout
 * parameters.
 */
package app.core;

import android.app.Dialog;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class PaddedBottomSheetFragment extends BottomSheetDialogFragment {
    public ActionListBase listener;
    public abstract View createContentView();

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = this.createContentView();
        int paddingLeft = contentView.getPaddingLeft();
        int paddingTop = contentView.getPaddingTop();
        int paddingRight = contentView.getPaddingRight();

        int paddingBottom = contentView.getPaddingBottom();
        // getDimension returns pixels as a float and the cast truncates; the extra is added to
        // whatever bottom padding the view already has.
        int extraPaddingBottom = (int) this.getResources().getDimension(R.dimen.re_padding_large);
        contentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + extraPaddingBottom);

        // The view has a parent only after setContentView, which the lines below rely on.
        dialog.setContentView(contentView);

        ViewParent viewParent = contentView.getParent();
        // The cast requires the parent's layout params to be CoordinatorLayout's, as in a
        // BottomSheetDialog.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) viewParent).getLayoutParams();
        layoutParams.getBehavior();
    }
}
