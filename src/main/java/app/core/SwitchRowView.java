/*
 * Settings row with a title, a subtitle and a switch, bound from a SettingsItem. onBindItem fills
 * the texts and sets the switch state according to the item's kind. It then attaches a
 * CheckListener, so later changes reach the onTapListener given at construction. A tap anywhere on
 * the row toggles the switch, which reports through that same listener.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchRowView extends BindableItemView implements View.OnClickListener {

    final Function2<SettingsItem, Boolean, Unit> onTapListener;
    private final BADTextView titleView;
    private final BADTextView subtitleView;
    private CompoundButton switchView;


    /**
     * Uses the default setting-row layout.
     */
    public SwitchRowView(Context context, Function2 onTapListener) {
        this(context, R.layout.re_molecule_setting, onTapListener);
    }

    public SwitchRowView(Context context, int layoutRes, Function2<? super SettingsItem, ? super Boolean, Unit> onTapListener){
        super(context, layoutRes);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onTapListener, "onTapListener");
        this.onTapListener = (Function2) onTapListener;

        this.titleView = this.findViewById(androidx.media.R.id.title);
        this.subtitleView = this.findViewById(R.id.subtitle);
        this.switchView = this.findViewById(R.id.check);
    }


    @Override
    public void onBindItem(Object itemData, ItemWrapper item) {
        SettingsItem settingsItem = (SettingsItem) (!(itemData instanceof SettingsItem) ? null : itemData);

        if (settingsItem != null) {
            // The old listener is removed first, so that setChecked below, which also runs when a
            // recycled row is rebound, does not report a change to onTapListener.
            this.switchView.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);

            this.switchView.setVisibility(View.VISIBLE);

            ViewExtensions.setTextAndVisibility((TextView)titleView, (CharSequence)settingsItem.title);
            ViewExtensions.setTextAndVisibility((TextView)subtitleView, (CharSequence)settingsItem.subtitle);


            if(settingsItem instanceof StreamSettingsItem){
                // Stream items get their checked state by passing cachedValue through
                // responseConverter.
                switchView.setChecked(((StreamSettingsItem) settingsItem).responseConverter.invoke(((StreamSettingsItem) settingsItem).cachedValue));
            }else if(settingsItem instanceof BooleanSettingsItem){
                this.switchView.setVisibility(!((BooleanSettingsItem) settingsItem).isVisible() ? View.GONE : View.VISIBLE);
                this.switchView.setChecked(((BooleanSettingsItem) settingsItem).getValue());
            }else{
                // Other item kinds hide the switch, but a click on the row still toggles it and
                // calls onTapListener.
                this.switchView.setVisibility(View.GONE);
            }

            this.setOnClickListener((View.OnClickListener)this);
            this.switchView.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new CheckListener(settingsItem, this)));
        }

    }

    @Override
    public void onClick(View v) {
        // toggle fires the CheckListener set in onBindItem, so clicks on the row and on the switch
        // are reported the same way.
        this.switchView.toggle();
    }

}
