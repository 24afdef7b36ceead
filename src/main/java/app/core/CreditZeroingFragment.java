/*
 * Detail screen listing a loan's zeroing information, read from the LoanProduct passed as the
 * fragment argument EXTRA_ACCOUNT. The account is resolved lazily on first use in onCreate, which
 * then appends rows in a fixed order: a header, one detail row per form field with the gauge
 * attached under the second row, an optional action button, footnotes and the gauge disclaimer.
 * Nothing is added when the account or its zeroing info is missing.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;

public final class CreditZeroingFragment extends DetailBaseFragment {
    /**
     * Kotlin Lazy holding the account; the initializer runs once, so later getValue calls return
     * the same result, null included.
     */
    private final Lazy accountLazy;

    public CreditZeroingFragment() {
        // Lit le compte passé en argument du fragment
        final class AccountInitializer extends Lambda<LoanProduct> implements Function0<LoanProduct> {
            AccountInitializer() {
                super(0);
            }

            @Override
            public final LoanProduct invoke() {
                Bundle arguments = CreditZeroingFragment.this.getArguments();
                Serializable object = null;
                if (arguments != null) {
                    object = arguments.getSerializable("EXTRA_ACCOUNT");
                } else object = null;
                // A missing key and an object of another type both yield null rather than a
                // ClassCastException.
                if (!(object instanceof LoanProduct)) {
                    object = null;
                }
                return (LoanProduct) object;
            }
        }
        Function0 initializer = (Function0) new AccountInitializer();
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.accountLazy = LazyKt.lazy(initializer);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First access runs the initializer, so the arguments must already be set when onCreate
        // runs.
        LoanProduct loanProduct = (LoanProduct) this.accountLazy.getValue();
        Payment zeroingInfo = loanProduct != null ? loanProduct.getZeroingInfo() : null;

        if (zeroingInfo != null) {
            insertElement(new CharacteristicHeader(getString(2131824026), 2), null);
            Gauge gauge = zeroingInfo.getGauge();
            Gauge.Color color = gauge != null ? gauge.getColor() : null;
            GaugeView.GaugeLevel level;
            // WARNING and NEGATIVE map to the matching gauge level; any other colour, or a missing
            // gauge or colour, shows as POSITIVE.
            if (color != null) {
                switch (color) {
                    case WARNING:
                        level = GaugeView.GaugeLevel.WARNING;
                        break;
                    case NEGATIVE:
                        level = GaugeView.GaugeLevel.NEGATIVE;
                        break;
                    default:
                        level = GaugeView.GaugeLevel.POSITIVE;
                        break;
                }
            } else {
                level = GaugeView.GaugeLevel.POSITIVE;
            }

            ArrayList<FormField> elements = zeroingInfo.getElements();
            if (elements != null) {
                int index = 0;
                for (Object item : elements) {
                    int nextIndex = index + 1;
                    // index only goes negative after int overflow, which this check turns into an
                    // ArithmeticException.
                    if (index < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }

                    ZeroingDetailItem zeroingDetailItem = insertElement(new ZeroingDetailItem(((FormField) item).getLibelle(), ((FormField) item).getTypedValue()), null);
                    // The gauge is attached under the second row only (index 1), so with a single
                    // element it never appears; its percentage becomes a fraction, e.g. 75 gives
                    // 0.75.
                    if (index == 1) {
                        Gauge gauge2 = zeroingInfo.getGauge();
                        if (gauge2 != null) {
                            float percentage = gauge2.getPercentage() / 100.0F;
                            zeroingDetailItem.addChildren(new GaugeItem(percentage, level));
                        }
                    }
                    AbstractCollection abstractCollection = (AbstractCollection) zeroingInfo.getElements();
                    // Detects the last row: with three elements nextIndex reaches 3 on the third
                    // pass and that row loses its divider. The flag is set, and the view is also
                    // hidden when it already exists.
                    if (abstractCollection != null && nextIndex == abstractCollection.size()) {
                        // dernière ligne : pas de séparateur
                        zeroingDetailItem.dividerVisible = false;
                        View divider = zeroingDetailItem.dividerView;
                        if (divider != null) {
                            Intrinsics.checkNotNullParameter(divider, "$this$setVisible");
                            divider.setVisibility(View.GONE);
                        }
                    }
                    index = nextIndex;
                }
            }
            loanProduct = (LoanProduct) this.accountLazy.getValue();
            if (loanProduct != null) {
                ContractDetails contractDetails = loanProduct.getSep();
                // The button appears only when the contract details exist and allow zeroing; a tap
                // runs ZeroingLinkAction with this account.
                if (contractDetails != null ? contractDetails.getCanDoPCBZeroing() : false) {
                    String buttonLabel = getString(2131822207);
                    Intrinsics.checkNotNullExpressionValue(buttonLabel, "getString(R.string.credit_zero_my_credit_button)");
                    insertElement(new CancelButtonListItem(buttonLabel, (Function0) new ZeroingLinkAction(loanProduct, this)), null);
                }
            }

            ArrayList<FootNote> footNotes = zeroingInfo.getFootNotes();
            if (footNotes != null) {
                for (FootNote footNote : footNotes) {
                    final String value = footNote.getLabel();
                    // Footnotes without a label are skipped; a null reference becomes empty, so
                    // reference "(1)" with label "text" gives "(1)text".
                    if (value != null) {
                        StringBuilder builder = new StringBuilder();
                        String reference = footNote.getReference();
                        if (reference == null) {
                            reference = "";
                        }
                        insertElement(new ActionCell(builder.append(reference).append(value).toString()), null);
                    }
                }
            }

            Gauge gauge2 = zeroingInfo.getGauge();
            String disclaimer = gauge2 != null ? gauge2.getDisclaimer() : null;
            if (disclaimer != null) {
                insertElement(new ActionCell(disclaimer), null);
            }
        }
    }

    /**
     * This fragment takes no action when its element list changes; the list is built once in
     * onCreate.
     */
    @Override
    public final void onElementsChanged() {
    }
}
