/*
 * List cell whose layout holds a container view, into which a child fragment is placed as a nested
 * fragment of parentFragment. The container keeps the layout's R.id.holder id unless another id is
 * given; in that case createView renames it before placing the fragment.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FragmentContainerItem extends Cell {
    /**
     * The id that the container view takes and that the nested fragment is added to; it defaults
     * to R.id.holder.
     */
    private final int holderId2;
    private final Fragment parentFragment;
    private final Fragment childFragment;

    public FragmentContainerItem(@NotNull Fragment fragment, @NotNull Fragment childFragment) {
        this(fragment, childFragment, R.id.holder);
    }

    public FragmentContainerItem(@NotNull Fragment parentFragment, @NotNull Fragment childFragment, int holderId) {
        super(R.layout.re_element_single_fragment_layout);
        Intrinsics.checkNotNullParameter(parentFragment, "parentFragment");
        Intrinsics.checkNotNullParameter(childFragment, "childFragment");
        this.parentFragment = parentFragment;
        this.childFragment = childFragment;
        this.holderId2 = holderId;
    }

    @Override
    @NotNull
    public final View createView(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = super.createView(inflater, parent);
        // The rename happens before the fragment call, so the container already carries holderId2
        // when that call targets it.
        if (this.holderId2 != R.id.holder) {
            View holder = view.findViewById(R.id.holder);
            // The layout must contain R.id.holder as a ViewGroup; otherwise this check or the cast
            // below throws.
            Intrinsics.checkNotNullExpressionValue(holder, "view.findViewById(R.id.holder)");
            ((ViewGroup)holder).setId(this.holderId2);
        }

        // This runs on every createView, so each new view of this cell adds or replaces the same
        // child fragment in the container with id holderId2.
        ResourceUtils.addOrReplaceNestedFragment(this.parentFragment, this.childFragment, this.holderId2, false, null, null, null, 60);
        return view;
    }
}
