/*
 * Shows statistics for one PfmCategory, with the category and the selected period both arriving as
 * serializable intent extras. Both extras are read lazily and then cached, so the intent is
 * consulted only once the activity exists. The category feeds the toolbar title and the
 * BaseCategoryActivity theme. onCreate then sets up the period filter tabs with the incoming
 * period, the repository's custom-period cache and the fragment manager, and makes them visible.
 * If the period extra is missing or holds no period, the filter tabs are left as the layout
 * defines them.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.creatis_prod.bad.R;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class PfmCategoryStatsActivity extends BaseCategoryActivity {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Lazy, so getIntent runs on first access rather than in the constructor, where the activity
     * has no intent yet.
     */
    private final Lazy<PfmPeriodContainer> periodContainer;
    private final Lazy<PfmCategory> category;

    static final class CategoryLabelProvider extends Lambda<CharSequence> implements Function1<SingleFragmentActivity6, CharSequence> {
        public static final CategoryLabelProvider INSTANCE = new CategoryLabelProvider();

        CategoryLabelProvider() {
            super(1);
        }

        @Override
        public final CharSequence invoke(SingleFragmentActivity6 it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // The cast holds because this provider is passed only by this class's constructor and
            // the parent invokes it with this same activity.
            PfmCategory pfmCategory = PfmCategoryStatsActivity.getCategory((PfmCategoryStatsActivity) it);
            String label;
            // A missing category or a null label both give an empty title instead of failing.
            if (pfmCategory == null || (label = pfmCategory.getLabel()) == null) {
                label = "";
            }
            return label;
        }
    }

    static final class CategoryProvider extends Lambda<PfmCategory> implements Function1<SingleFragmentActivity6, PfmCategory> {
        public static final CategoryProvider INSTANCE = new CategoryProvider();

        CategoryProvider() {
            super(1);
        }

        @Override
        public final PfmCategory invoke(SingleFragmentActivity6 it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return PfmCategoryStatsActivity.getCategory((PfmCategoryStatsActivity) it);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PfmRepository pfmRepository = new PfmRepository();
        PeriodFilterHost periodFilterView = (PeriodFilterHost) findViewById(R.id.period_filter_tabs_layout);
        PfmPeriodContainer value = this.periodContainer.getValue();
        if (value != null) {
            PfmPeriod period = value.getPeriod();
            if (period != null) {
                // The repository is created here only to read its custom-period cache, which goes
                // to the filter tabs together with the period.
                Pair<DateValue, DateValue> customPeriodCache = pfmRepository.getCustomPeriodCache();
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                periodFilterView.setup(period, customPeriodCache, supportFragmentManager);
                Intrinsics.checkNotNullParameter(periodFilterView, "$this$setVisible");
                // Made visible only after setup, and only when a period was supplied.
                periodFilterView.setVisibility(View.VISIBLE);
            }
        }
    }

    public PfmCategoryStatsActivity() {
        // Mask 8 with layout 0 selects the light single-fragment layout; bit 4 is clear, so
        // CategoryLabelProvider is kept as the title.
        super(PfmCategoryStatsHostFragment.class, CategoryProvider.INSTANCE, CategoryLabelProvider.INSTANCE, 0, 8);
        Function0<PfmPeriodContainer> initializer = new Function0<PfmPeriodContainer>() {
            @Override
            public final PfmPeriodContainer invoke() {
                Intent intent = PfmCategoryStatsActivity.this.getIntent();
                Bundle extras;
                Serializable serializableExtra = (intent == null || (extras = intent.getExtras()) == null) ? null : extras.getSerializable("EXTRA_SELECTED_PFM_PERIOD_CONTAINER");
                // An absent key or a value of another type yields null rather than a
                // ClassCastException.
                if (!(serializableExtra instanceof PfmPeriodContainer)) {
                    serializableExtra = null;
                }
                return (PfmPeriodContainer) serializableExtra;
            }
        };
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.periodContainer = LazyKt.lazy(initializer);
        Function0<PfmCategory> initializer2 = new Function0<PfmCategory>() {
            @Override
            public final PfmCategory invoke() {
                Intent intent = PfmCategoryStatsActivity.this.getIntent();
                Bundle extras;
                Serializable serializableExtra = (intent == null || (extras = intent.getExtras()) == null) ? null : extras.getSerializable("EXTRA_SELECTED_PFM_CATEGORY");
                if (!(serializableExtra instanceof PfmCategory)) {
                    serializableExtra = null;
                }
                return (PfmCategory) serializableExtra;
            }
        };
        Intrinsics.checkNotNullParameter(initializer2, "initializer");
        this.category = LazyKt.lazy(initializer2);
    }

    /**
     * Static accessor the nested providers use to reach the lazy category; the first call from
     * either one triggers the intent read.
     */
    public static final PfmCategory getCategory(PfmCategoryStatsActivity pfmCategoryStatsActivity) {
        return pfmCategoryStatsActivity.category.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
