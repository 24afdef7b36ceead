package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.creatis_prod.bad.R;

import java.io.Serializable;

import app.core.Mv;
import app.core.My;
import app.core.Mz;
import app.core.NI;
import app.core.NK;
import app.core.On;
import app.core.Oo;

/**
 * Screen for one PFM category. It is themed and titled from the category in the launching intent,
 * and shows the period filter only when the intent carries a period container with a period.
 */
public final class PfmCategoryStatsActivity extends BaseCategoryActivity {
    /**
     * The byte argument is ignored. It only separates the public constructor from the private one.
     */
    public static final Companion Companion = new Companion((byte) 0);
    private final My<PfmPeriodContainer> periodContainer;
    private final My<PfmCategory> category;

    /**
     * Title is the category label. It falls back to an empty string when the intent has no
     * category or the category has no label.
     */
    static final class CategoryLabelProvider extends Oo<CharSequence> implements NK<BaseActivity, CharSequence> {
        public static final CategoryLabelProvider INSTANCE = new CategoryLabelProvider();

        CategoryLabelProvider() {
            super(1);
        }

        @Override
        public final CharSequence invoke(BaseActivity it) {
            On.AUx(it, "it");
            // The cast means this provider works only for PfmCategoryStatsActivity. Any other
            // BaseActivity throws ClassCastException.
            PfmCategory pfmCategory = PfmCategoryStatsActivity.getCategory((PfmCategoryStatsActivity) it);
            String label;
            if (pfmCategory == null || (label = pfmCategory.getLabel()) == null) {
                label = "";
            }
            return label;
        }
    }

    static final class CategoryProvider extends Oo<PfmCategory> implements NK<BaseActivity, PfmCategory> {
        public static final CategoryProvider INSTANCE = new CategoryProvider();

        CategoryProvider() {
            super(1);
        }

        @Override
        public final PfmCategory invoke(BaseActivity it) {
            On.AUx(it, "it");
            return PfmCategoryStatsActivity.getCategory((PfmCategoryStatsActivity) it);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PfmRepository pfmRepository = new PfmRepository();
        PeriodFilterView periodFilterView = (PeriodFilterView) findViewById(R.id.period_filter_tabs_layout);
        PfmPeriodContainer value = this.periodContainer.getValue();
        // Without a container and a period, setup is skipped and the filter view keeps the
        // visibility its layout gives it.
        if (value != null) {
            PfmPeriod period = value.getPeriod();
            if (period != null) {
                Mv<CalendarDate, CalendarDate> customPeriodCache = pfmRepository.getCustomPeriodCache();
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                On.aUx(supportFragmentManager, "supportFragmentManager");
                periodFilterView.setup(period, customPeriodCache, supportFragmentManager);
                View periodFilterView2 = periodFilterView;
                On.AUx(periodFilterView2, "$this$setVisible");
                // 0 is View.VISIBLE.
                periodFilterView2.setVisibility(0);
            }
        }
    }

    public PfmCategoryStatsActivity() {
        // Mask 8 swaps the 0 layout for re_activity_layout_single_fragment_light. Bit 4 is clear
        // (8 & 4 = 0), so the label provider is kept.
        super(PfmCategoryStatsHostFragment.class, CategoryProvider.INSTANCE, CategoryLabelProvider.INSTANCE, 0, 8);
        NI<PfmPeriodContainer> initializer = new NI<PfmPeriodContainer>() {
            @Override
            public final PfmPeriodContainer invoke() {
                Intent intent = PfmCategoryStatsActivity.this.getIntent();
                Bundle extras;
                // A missing intent, missing extras or a value of another type all yield null
                // rather than throwing.
                Serializable serializableExtra = (intent == null || (extras = intent.getExtras()) == null) ? null : extras.getSerializable("EXTRA_SELECTED_PFM_PERIOD_CONTAINER");
                if (!(serializableExtra instanceof PfmPeriodContainer)) {
                    serializableExtra = null;
                }
                return (PfmPeriodContainer) serializableExtra;
            }
        };
        On.AUx(initializer, "initializer");
        this.periodContainer = new Mz<>(initializer, null, 2, null);
        NI<PfmCategory> initializer2 = new NI<PfmCategory>() {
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
        On.AUx(initializer2, "initializer");
        this.category = new Mz<>(initializer2, null, 2, null);
    }

    /**
     * Reads the category from the intent extra.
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
