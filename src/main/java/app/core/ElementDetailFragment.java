/*
 * Widget element fragment that hands its detail layout id to ItemWidgetFragment and then wires the
 * root view that the parent's createView returns.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

/**
 * Widget element fragment that opens the account tabs screen when clicked.
 */
public final class ElementDetailFragment extends ItemWidgetFragment {
    /**
     * DEFAULT holds no state; the byte constructor only delegates to the private one.
     */
    public static final Companion DEFAULT = new Companion((byte) 0);
    private static final int DEFAULT_LAYOUT_ID = R.layout.re_element_detail;

    @Override
    public final int getLayoutResId() {
        return DEFAULT_LAYOUT_ID;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ElementDetailFragment self = this;
        // The click listener is attached to whatever root view the parent returns, so it must run
        // after super.createView.
        View view = super.createView(inflater, container, savedInstanceState);
        view.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Fragment fragment = self;
                AccountTabsActivity.Companion companion = AccountTabsActivity.Companion;
                // The intent is built with the application-wide instance as its Context, but it is
                // launched through this fragment's startActivity.
                fragment.startActivity(AccountTabsActivity.Companion.createIntent((Context) App.instance));
            }
        });
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
