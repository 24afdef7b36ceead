/*
 * Click action for the zeroing button of CreditZeroingFragment: invoke opens WebViewActivity for a
 * link id read from string resources, passing the account's webid under the key "webid". It
 * dereferences the fragment's context, so it must run while the fragment is attached.
 */
package app.core;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ZeroingLinkAction extends Lambda implements Function0 {
    final LoanProduct account;
    final CreditZeroingFragment this$0;

    ZeroingLinkAction(LoanProduct loanProduct, CreditZeroingFragment creditZeroingFragment) {
        super(0);
        this.account = loanProduct;
        this.this$0 = creditZeroingFragment;
    }

    @Override
    public final Object invoke() {
        this.openLink();
        return Unit.INSTANCE;
    }

    public final void openLink() {
        Context context = this.this$0.getContext();
        Context linkContext = this.this$0.getContext();
        String linkId = this.this$0.getString(2131822211);
        Intrinsics.checkNotNullExpressionValue(linkId, "getString(R.string.credit_zeroing_link_id)");
        // The singleton map is copied into a HashMap, so the WebViewActivity factory receives a
        // mutable map.
        context.startActivity(WebViewActivity.IntentFactory.createIntentForClass(linkContext, WebViewActivity.class, linkId, new java.util.HashMap<>(java.util.Collections.singletonMap("webid", this.account.webid)), null, false));
    }
}
