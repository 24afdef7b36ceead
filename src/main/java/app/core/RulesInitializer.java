/*
 * Builds the item rule list that SpidLayouts creates lazily, so the list is built on first use
 * rather than at class load. The rules come back in a fixed order, and each rule applies its own
 * match test before changing an item.
 */
package app.core;

import com.creatis_prod.bad.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RulesInitializer extends Lambda<ArrayList<SpidItemRule>> implements Function0<ArrayList<SpidItemRule>> {

    @Override
    public final ArrayList<SpidItemRule> invoke() {
        // The last three rules match by layout name and map those names onto resource layouts; the
        // header rule folds four header names into the one section header layout.
        return CollectionsKt.arrayListOf( new SpidItemRule[]{
                (SpidItemRule) new SummaryRule(),
                (SpidItemRule) new DateTimeRule(),
                (SpidItemRule) new KeyValueRule(),
                (SpidItemRule) new FilterListPickerRule(),
                (SpidItemRule) new SimpleInputTitleRule(),
                (SpidItemRule) new SingleLayoutRule(R.layout.re_molecule_account, "item_generic_account"),
                (SpidItemRule) new SingleLayoutRule(R.layout.item_form_simple, "item_form_simple_reverse"),
                (SpidItemRule) new SingleLayoutRule(R.layout.item_generic_section_header, "item_list_header", "item_detail_header", "item_form_header", "item_menu_header")
        });
    }

    public static final RulesInitializer INSTANCE = new RulesInitializer();

    RulesInitializer() {

        // The argument is the arity of this no-argument function.
        super(0);
    }
}
