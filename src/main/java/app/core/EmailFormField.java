/*
 * Email text input row whose layout carries a select-contact icon. createView hooks that icon to
 * the pickContactAction given at construction and makes it visible. The field only triggers the
 * action and receives no contact result here.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.creatis_prod.bad.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmailFormField extends FormTextInputItem {

    final Function0<Unit> onPickContact;

    public EmailFormField(@NotNull String hint, @NotNull Function0<Unit> pickContactAction) {
        // Uses the same arguments and mask 3068 as NumberFormField; only the layout and the EMAIL
        // input type differ.
        super(
                R.layout.re_element_item_form_textinput_email,
                hint,
                null,
                null,
                null,
                null,
                false,
                null,
                FormScreenState.InputType.EMAIL,
                false,
                3068
        );
        Intrinsics.checkNotNullParameter(pickContactAction, "pickContactAction");
        this.onPickContact = pickContactAction;
    }

    @Override
    @NotNull
    public final View createView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = super.createView(inflater, parent);
        ImageView selectContact = (ImageView)view.findViewById(R.id.select_contact);
        // Layouts without a select_contact view still work as plain email inputs, just without
        // contact picking.
        if (selectContact != null) {
            final EmailFormField self = this;
            // The listener holds a reference to this field, and every click calls the action
            // again.
            selectContact.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    self.onPickContact.invoke();
                }
            }));
            View selectContactView = (View)selectContact;
            Intrinsics.checkNotNullParameter(selectContactView, "$this$setVisible");
            // The icon is made visible only after its click listener is in place.
            selectContactView.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
