/*
 * Shows the detail screen for one PfmOperation, which arrives in the launching Intent as a
 * serializable extra under OPERATION_EXTRA. OperationLoader reads that extra once, lazily, and the
 * cached value feeds two things: the header views filled in onCreate, and the TitleExtractor
 * passed to the superclass, which reads it through getOperation.
 * OperationDetailIntents.createIntent builds an Intent that carries the extra. After onCreate, an
 * app bar listener sets the collapsing toolbar title to the operation's one-line label when the
 * bar is fully collapsed, and to a single space otherwise.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.e_i.bad.views.common.BADTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.Serializable;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class OperationDetailActivity extends BaseCategoryActivity {

    /**
     * Resolved on the first getValue call rather than in the constructor, because OperationLoader
     * reads the activity's Intent; every later read returns the same cached object.
     */
    private final Lazy operationLazy;

    public OperationDetailActivity() {
        // The superclass gets the hosted fragment class, the category extractor, the title
        // extractor and this screen's layout. TitleExtractor reads back through getOperation, so
        // the title depends on operationLazy.
        super(EditOperationFragment.class,
                (Function1) CategoryExtractor.OperationCategory.INSTANCE,
                (Function1) TitleExtractor.INSTANCE,
                com.creatis_prod.bad.R.layout.re_activity_layout_pfm_operation_detail
        );
        Function0 initializer = new OperationLoader();
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        operationLazy = LazyKt.lazy(initializer);
    }

    public static final class OperationDetailIntents {

        private OperationDetailIntents() {
            super();
        }

        /**
         * The operation is cast to Serializable, so a PfmOperation that does not implement it
         * throws ClassCastException here. The same bundle goes into two argument positions of the
         * shared createIntent.
         */
        public static Intent createIntent(Context context, PfmOperation pfmOperation) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(pfmOperation, "operation");
            Bundle bundle = new Bundle();
            bundle.putSerializable("OPERATION_EXTRA", (Serializable) pfmOperation);
            return SingleFragmentActivity6.Companion.createIntent(context,
                    OperationDetailActivity.class,
                    null,
                    bundle,
                    bundle
            );
        }
    }

    /**
     * Initializer for operationLazy: it casts the OPERATION_EXTRA value from the current Intent
     * and yields null when the extra is absent. onCreate, the toolbar listener and TitleExtractor
     * all check for that null.
     */
    final class OperationLoader extends Lambda<PfmOperation> implements Function0<PfmOperation> {
        @Override
        public PfmOperation invoke() {
            return (PfmOperation) getIntent().getSerializableExtra("OPERATION_EXTRA");
        }

        OperationLoader() {
            super(0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This first access runs OperationLoader. A null result skips all header binding below,
        // but the toolbar listener is still installed.
        PfmOperation operation = (PfmOperation) operationLazy.getValue();

        if (operation != null) {
            ImageView imageView = findViewById(androidx.media.R.id.icon);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "findViewById<ImageView>(R.id.icon)");
            FragmentNavigator.bindCategoryIcon(imageView, operation.getCategory());

            TextView titleView = findViewById(androidx.media.R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "findViewById<TextView>(R.id.title)");
            // The same object is viewed as an Operation for the label helpers, so a PfmOperation
            // that is not an Operation throws ClassCastException here.
            Operation transaction = (Operation) operation;
            titleView.setText(TransactionLabelsKt.getOneLineLabel(transaction));

            TextView secondaryLabelsView = findViewById(androidx.media.R.id.text);
            Intrinsics.checkExpressionValueIsNotNull(secondaryLabelsView, "findViewById<TextView>(R.id.text)");
            ViewExtensions.setTextAndVisibility(secondaryLabelsView, TransactionLabelsKt.getSecondaryLabels(transaction));

            BADTextView textViewAmount = findViewById(com.creatis_prod.bad.R.id.amount);
            textViewAmount.setAmount(operation.getAmount());
        }

        // May be null when the layout has no view with this id; both branches of the listener
        // check for null before setting a title.
        CollapsingToolbarLayout collapsingToolbar = findViewById(com.creatis_prod.bad.R.id.collapsing_toolbar);

        // Only show the title while the app bar is fully collapsed
        AppBarLayout appBar = findViewById(com.creatis_prod.bad.R.id.app_bar_layout);
        if (appBar != null) {appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Intrinsics.checkExpressionValueIsNotNull(appBarLayout, "appBarLayout");

                // The sum is zero only at full collapse. For example, with a scroll range of 200,
                // the offset runs from 0 when expanded down to -200, and 200 + (-200) = 0.
                if (appBarLayout.getTotalScrollRange() + verticalOffset == 0) {
                    if (collapsingToolbar != null) {
                        // Reads the cached lazy value, so the Intent is not parsed again on each
                        // scroll step; a null operation sets a null title.
                        PfmOperation operation = getOperation(OperationDetailActivity.this);
                        CharSequence oneLineLabel = operation != null ? TransactionLabelsKt.getOneLineLabel((Operation) operation) : null;
                        collapsingToolbar.setTitle(oneLineLabel);
                    }
                } else {
                    if (collapsingToolbar != null) {
                        collapsingToolbar.setTitle(" ");
                    }
                }
            }
        });}
    }

    /**
     * Static accessor that lets TitleExtractor and the listener reach the private lazy field. Each
     * call returns the cached operation, or null when the extra was missing.
     */
    public static final PfmOperation getOperation(OperationDetailActivity activity) {
        return (PfmOperation) activity.operationLazy.getValue();
    }

    public static final OperationDetailIntents intents = new OperationDetailIntents();
}
