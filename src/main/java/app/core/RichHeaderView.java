/*
 * Header row that binds a user account into a title and an icon. The text, button and subtitle
 * views are hidden at construction and never shown by the binding, so only the title and the icon
 * change. The icon depends on whether TextFormatting finds an honorific at the start of the
 * account's user name.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

import kotlin.jvm.internal.Intrinsics;

public final class RichHeaderView extends BindableItemView {
    private final BADTextView titleView;
    private final Button button;
    private final ImageView iconView;
    private final BADTextView textView;
    private final BADTextView subtitleView;
    public RichHeaderView(Context context) {
        super(context, R.layout.re_organism_rich_header);
        titleView = (BADTextView)this.findViewById(R.id.title);
        button = (Button)this.findViewById(R.id.button);
        iconView = (ImageView)this.findViewById(R.id.icon);
        textView = (BADTextView)this.findViewById(R.id.text);
        subtitleView = (BADTextView)this.findViewById(R.id.subtitle);
        ((View) this.textView).setVisibility(View.GONE);
        ((View) this.button).setVisibility(View.GONE);
        ((View) this.subtitleView).setVisibility(View.GONE);
    }

    @Override
    public final void onBindItem(Object item, ItemWrapper lastItem) {
        // Accepts null or a UserAccount and ignores any other item type. A null item reaches
        // setTextAndVisibility with null text.
        if (item != null ? item instanceof UserAccount : true) {
            UserAccount account = (UserAccount) item;
            String userName;
            Boolean userNameStartsWithHonorific;
            if (account != null && (userName = account.getUserName()) != null) {
                // The honorific test runs only when there is a non-null user name; otherwise the
                // result stays null.
                userNameStartsWithHonorific = TextFormatting.startsWithHonorific((CharSequence) userName);
            } else {
                userNameStartsWithHonorific = null;
            }

            ViewExtensions.setTextAndVisibility((TextView) this.titleView, (CharSequence) (account != null ? account.getUserName() : null));
            // Only an explicit TRUE selects the first icon. False or null, meaning no account or
            // no name, selects the second.
            this.iconView.setImageResource(Intrinsics.areEqual(userNameStartsWithHonorific, Boolean.TRUE) ? R.drawable.re_ic_myadvisor_male : R.drawable.re_ic_myadvisor_female);
        }
    }
}
