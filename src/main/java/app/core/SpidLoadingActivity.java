/*
 * Forwards to the SPID screen, built from the intent's SpidLink and optional AnalyticsEvent, and
 * closes itself without setting a layout. A valid session only swaps this activity for
 * SpidActivity. A missing or expired session clears the task and restarts from the home screen
 * with SpidActivity on top. ListRow, nested here, is a row model that inflates a layout, fills a
 * description and value text, and nests button holders, image buttons and child rows.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.ArrayList;

@BypassDisconnect
public final class SpidLoadingActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable linkExtra = this.getIntent().getSerializableExtra("com.e_i.bad.controls.spid.BadSpidLoadingActivity.SPID_LINK_EXTRA");
        SpidLink spidLink = linkExtra instanceof SpidLink ? (SpidLink) linkExtra : null;
        // Stays null when the link extra is absent or of another type, and then nothing is
        // launched below.
        Intent spidIntent = null;
        if (spidLink != null) {
            Serializable analyticsExtra = this.getIntent().getSerializableExtra("com.e_i.bad.controls.spid.BadSpidLoadingActivity.ANALYTICS_EXTRA");
            AnalyticsEvent analytics = analyticsExtra instanceof AnalyticsEvent ? (AnalyticsEvent) analyticsExtra : null;
            spidIntent = SpidActivity.Companion.createIntent((Context) this, spidLink, null, null, analytics, null, 44);
        }

        // The session counts as valid while the expiry is not before now, so an expiry equal to
        // the current time still passes.
        if (!AppSettings.isLoggedIn() || !(AppSettings.getSessionExpiry() >= System.currentTimeMillis())) {
            // Finishes this activity and those below it with the same affinity, so the back stack
            // is rebuilt from the home screen.
            this.finishAffinity();
            if (spidIntent != null) {
                // Home screen first, the SPID screen on top of it
                Intent[] intents = new Intent[2];
                intents[0] = HomeActivity.Companion.createIntent((Context) this, true);
                intents[1] = spidIntent;
                this.startActivities(intents);
            }
        } else {
            this.finish();
            if (spidIntent != null) {
                this.startActivity(spidIntent);
            }
        }
    }

    /**
     * The fields hold content until inflate creates the view; later setter calls also update the
     * inflated view.
     */
    public static class ListRow {
        /**
         * Inflated into button_holder_VG, providers before widgets.
         */
        private ArrayList<ButtonViewHolder> viewProviders;
        private ArrayList<ImageButtonHolder> widgets;
        /**
         * Child rows are inflated into this row's holder_VG.
         */
        private ArrayList<ListRow> children;
        /**
         * inflate attaches this listener only when clickable is set; setClickListener attaches it
         * at once if the row is already inflated.
         */
        public View.OnClickListener clickListener;
        /**
         * Null until inflate runs, and updateTexts must only be called after it is set.
         */
        public View view;
        private CharSequence descriptionText;
        private CharSequence valueText;
        private int layoutRes;
        private boolean clickable;

        public View getView() {
            return this.view;
        }

        /**
         * Subclasses can override these three id getters to point at other views.
         */
        protected int getDescriptionId() {
            return com.creatis_prod.bad.R.id.description;
        }

        protected int getValueId() {
            return com.creatis_prod.bad.R.id.value;
        }

        protected int getIconId() {
            return com.creatis_prod.bad.R.id.left_iv;
        }

        protected int getLayoutRes() {
            return this.layoutRes;
        }

        /**
         * Every public constructor chains here, so the three lists are never null.
         */
        private ListRow() {
            this.children = new ArrayList<>();
            this.viewProviders = new ArrayList<>();
            this.widgets = new ArrayList<>();
            this.clickable = false;
        }

        /**
         * Inflates a fresh view on each call and replaces the stored one, so a row inflated twice
         * keeps only the latest view. Holders missing from the layout are skipped silently.
         */
        public View inflate(LayoutInflater inflater, ViewGroup group) {
            this.view = inflater.inflate(this.getLayoutRes(), group, false);
            this.updateTexts();
            ViewGroup buttonsHolder = (ViewGroup) this.view.findViewById(com.creatis_prod.bad.R.id.button_holder_VG);
            if (buttonsHolder != null) {
                for (ButtonViewHolder provider : this.viewProviders) {
                    buttonsHolder.addView(provider.inflate(inflater, buttonsHolder));
                }
                for (ImageButtonHolder widget : this.widgets) {
                    buttonsHolder.addView(widget.inflate(inflater, buttonsHolder));
                }
            }

            ViewGroup holder = (ViewGroup) this.view.findViewById(com.creatis_prod.bad.R.id.holder_VG);
            if (holder != null) {
                // Text rows are added after all other children
                for (ListRow child : this.children) {
                    // The two passes keep the order within each group: children A, Text1, B, Text2
                    // end up as A, B, Text1, Text2.
                    if (!(child instanceof TextHolder)) {
                        holder.addView(child.inflate(inflater, holder));
                    }
                }
                for (ListRow child : this.children) {
                    if (child instanceof TextHolder) {
                        holder.addView(child.inflate(inflater, holder));
                    }
                }
            }

            if (this.clickable) {
                // The tag lets the click listener get this row back from the clicked view.
                this.view.setTag(this);
                this.view.setOnClickListener(this.clickListener);
            }

            return this.view;
        }

        /**
         * Only later inflate calls see the new child; a view that is already inflated is not
         * updated.
         */
        public void addChild(ListRow child) {
            this.children.add(child);
        }

        /**
         * Stores the text and, if the row is inflated, shows it at once. The view is made visible
         * even for null text, whereas updateTexts hides it.
         */
        public void setDescriptionText(CharSequence descriptionText) {
            this.descriptionText = descriptionText;
            View view = this.view;
            if (view != null) {
                TextView descriptionTV = (TextView) view.findViewById(this.getDescriptionId());
                descriptionTV.setVisibility(View.VISIBLE);
                descriptionTV.setText(descriptionText);
            }
        }

        public void setValueText(CharSequence valueText) {
            this.valueText = valueText;
            View view = this.view;
            if (view != null) {
                TextView valueTV = (TextView) view.findViewById(this.getValueId());
                valueTV.setVisibility(View.VISIBLE);
                valueTV.setText(valueText);
            }
        }

        /**
         * Applies to an inflated view regardless of the clickable flag.
         */
        public void setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            View view = this.view;
            if (view != null) {
                view.setTag(this);
                this.view.setOnClickListener(listener);
            }
        }

        /**
         * Only inflate reads this flag, so changing it afterwards leaves the current view as it
         * is.
         */
        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        /**
         * Hides the description and value views whose text is null and always hides the icon; a
         * view missing from the layout is skipped.
         */
        public void updateTexts() {
            TextView descriptionTV = (TextView) this.view.findViewById(this.getDescriptionId());
            TextView valueTV = (TextView) this.view.findViewById(this.getValueId());
            ImageView iconIV = (ImageView) this.view.findViewById(this.getIconId());
            if (descriptionTV != null) {
                if (this.descriptionText != null) {
                    descriptionTV.setVisibility(View.VISIBLE);
                    descriptionTV.setText(this.descriptionText);
                } else {
                    descriptionTV.setVisibility(View.GONE);
                }
            }

            if (valueTV != null) {
                if (this.valueText != null) {
                    valueTV.setVisibility(View.VISIBLE);
                    valueTV.setText(this.valueText);
                } else {
                    valueTV.setVisibility(View.GONE);
                }
            }

            if (iconIV != null) {
                iconIV.setVisibility(View.GONE);
            }
        }

        public ListRow(CharSequence descriptionText, CharSequence valueText, int layoutRes) {
            this();
            this.descriptionText = descriptionText;
            this.valueText = valueText;
            this.layoutRes = layoutRes;
        }

        public ListRow(int layoutRes) {
            this();
            this.layoutRes = layoutRes;
        }
    }
}
