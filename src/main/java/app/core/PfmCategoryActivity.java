/*
 * Activity that shows the operations of one PFM category through PfmCategoryOperationsFragment.
 * createIntent stores the category and a start and end date as intent extras. The activity reads
 * the category lazily, and its hosted fragment reads all three from this activity's intent. The
 * category also picks the layout: root categories use the plain single-fragment layout.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class PfmCategoryActivity extends BaseCategoryActivity {
    public static final Companion companion = new Companion((byte) 0);
    /**
     * Category read from "EXTRA_SELECTED_PFM_CATEGORY" on first use, then cached.
     */
    private final Lazy categoryLazy = LazyKt.lazy(new CategoryInitializer());

    public PfmCategoryActivity() {
        // CategoryExtractor lets the base class reach this activity's category through
        // getCategory.
        super(PfmCategoryOperationsFragment.class, (Function1) CategoryExtractor.INSTANCE, null, 0, 12);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * The keys here must match those read by PfmCategoryOperationsFragment's initializers.
         */
        public static Intent createIntent(Context context, PfmCategory pfmCategory, DateValue startDate, DateValue endDate) {
            Intent intent = new Intent(context, PfmCategoryActivity.class);
            intent.putExtra("EXTRA_SELECTED_PFM_CATEGORY", (Serializable) pfmCategory);
            intent.putExtra("EXTRA_DATE_START", (Serializable) startDate);
            intent.putExtra("EXTRA_DATE_END", (Serializable) endDate);
            return intent;
        }
    }

    @Override
    public final int getLayoutId() {
        PfmCategory pfmCategory = (PfmCategory) categoryLazy.getValue();
        // A missing or non-root category falls back to the base class layout.
        if (pfmCategory != null && pfmCategory.isRootCategory()) {
            return R.layout.re_activity_layout_single_fragment;
        }
        return super.getLayoutId();
    }

    public static final PfmCategory getCategory(PfmCategoryActivity activity) {
        return (PfmCategory) activity.categoryLazy.getValue();
    }

    private final class CategoryInitializer extends Lambda<PfmCategory> implements Function0<PfmCategory> {

        CategoryInitializer() {
            super(0);
        }

        @Override
        public final PfmCategory invoke() {
            Bundle extras;
            Serializable extra;
            Intent intent = PfmCategoryActivity.this.getIntent();
            if (intent != null && (extras = intent.getExtras()) != null && (extra = extras.getSerializable("EXTRA_SELECTED_PFM_CATEGORY")) != null) {
                // A value of another type yields null rather than failing the cast.
                return (PfmCategory) ((extra instanceof PfmCategory) ? extra : null);
            }
            return null;
        }
    }
}
