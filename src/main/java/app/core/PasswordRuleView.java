/*
 * Password rule row: a Cell that shows one rule's text with an icon that switches between valid
 * and invalid as the input changes. The constructor picks a short layout when there is no rule
 * text. createView binds the description and icon views and starts them in the invalid state.
 * updateState re-checks the input through isValid, recolors the text and swaps the icon. Until
 * createView has run, both views are null and updateState changes nothing.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordRuleView extends Cell {
    private BADTextView descriptionView;
    private ImageView illustrationView;
    public final int invalidIconRes;
    public final int validIconRes;
    private String ruleText;
    public final Function1<String, Boolean> verifyRule;

    public PasswordRuleView(
            int invalidIconRes,
            int validIconRes,
            Function1 verifyRule) {

        // Without rule text, the short layout is used.
        this(invalidIconRes, validIconRes, null, verifyRule);
    }

    public PasswordRuleView(
            int invalidIconRes,
            int validIconRes,
            String ruleText,
            Function1<? super String, Boolean> verifyRule) {

        super(((CharSequence) ruleText == null || ((CharSequence) ruleText).length() == 0) ?
                R.layout.re_element_change_password_rule_short :
                R.layout.re_element_change_password_rule);

        Intrinsics.checkNotNullParameter(verifyRule, "verifyRule");
        this.invalidIconRes = invalidIconRes;
        this.validIconRes = validIconRes;
        this.ruleText = ruleText;
        this.verifyRule = (Function1) verifyRule;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = super.createView(inflater, parent);
        // Each view is null-checked before use, both here and in updateState.
        this.descriptionView = view.findViewById(R.id.descriptionId);
        this.illustrationView = (ImageView) view.findViewById(R.id.illustrationId);

        BADTextView descriptionView = this.descriptionView;
        if(descriptionView != null)
            ViewExtensions.setTextAndVisibility((TextView) descriptionView, (CharSequence) ruleText);

        ImageView illustrationView = this.illustrationView;
        if(illustrationView != null)
            illustrationView.setImageResource(invalidIconRes);

        // Rule rows never show a divider.
        dividerVisible = false;
        View divider = dividerView;
        if (divider != null)
            divider.setVisibility(View.GONE);

        return view;
    }

    public boolean isValid(String input) {
        Intrinsics.checkNotNullParameter(input, "input");

        // Empty input is always invalid, and verifyRule is not called for it.
        boolean isEmpty = ((CharSequence) input).length() == 0;
        return !isEmpty ? verifyRule.invoke(input) : false;
    }

    public void updateState(String input) {
        Intrinsics.checkNotNullParameter(input, "input");

        TextView textView = (TextView) descriptionView;
        if (textView != null) {

            int colorRes = 2131100127;


            // A valid input takes the color resource above; otherwise the description's default
            // text color is restored. isValid runs here and again for the icon, so verifyRule is
            // invoked twice for each non-empty update.
            ColorStateList colorStateList = isValid(input) ?
                    ContextCompat.getColorStateList((Context) App.instance, colorRes) :
                    (descriptionView != null) ? descriptionView.getDefaultTextColor() : null;

            textView.setTextColor(colorStateList);
        }

        ImageView icon = illustrationView;
        if (icon != null) {
            icon.setImageResource(isValid(input) ? validIconRes : invalidIconRes);
        }
    }
}
