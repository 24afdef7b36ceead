/*
 * Fills a Characteristics object from its own list of FormField entries, reading each entry by its
 * name or, when it has no name, by its display label. Named entries go through a string switch on
 * fixed element names. Unnamed entries are tried first against the MCRF label arrays, then against
 * PRC2 labels that mix exact texts with prefix patterns. Several routes write the same field, such
 * as the due amount or the instalment amount, so the last matching entry in list order wins. The
 * description labels of three named entries are gathered as foot notes and stored at the end.
 */
package app.core;

import kotlin.text.Regex;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import kotlin.collections.ArraysKt;

public final class AccountElementParser {
    /**
     * Element names are compared with equals against FormField.getName(), so matching is exact and
     * case-sensitive. Each name selects one case of the switch in parseElements.
     */
    private static final String ELEMENT_NAME_ANTICIPATED_REFUND = "anticipedRefund";
    private static final String ELEMENT_NAME_AUTOMATIC_WITHDRAW = "automaticWithdraw";
    private static final String ELEMENT_NAME_AVAILABLE_AMOUNT = "availableAmount";
    private static final String ELEMENT_NAME_BORROWED_AMOUNT = "borrowedAmount";
    private static final String ELEMENT_NAME_DUE_AMOUNT = "dueAmount";
    private static final String ELEMENT_NAME_DUE_AMOUNT_FOR_PERIOD = "dueAmountForPeriod";
    private static final String ELEMENT_NAME_EXPECTED_AMOUNT = "expectedAmount";
    private static final String ELEMENT_NAME_INITIAL_PLAN_AMOUNT = "initialPlanAmount";
    private static final String ELEMENT_NAME_INSTALMENT_AMOUNT = "instalmentAmount";
    private static final String ELEMENT_NAME_INSTALMENT_DATE = "instalmentDate";
    private static final String ELEMENT_NAME_INSURANCE = "insurance";
    private static final String ELEMENT_NAME_LATE_AMOUNT = "lateAmount";
    private static final String ELEMENT_NAME_LATE_DESCRIPTION = "lateDescription";
    private static final String ELEMENT_NAME_NOTE_DESCRIPTION = "noteDescription";
    private static final String ELEMENT_NAME_OTHER_INSTALMENTS = "nTimesAmount";
    private static final String ELEMENT_NAME_WITHDRAWAL_AMOUNT = "withdrawalAmount";
    private static final String ELEMENT_NAME_ZEROING_DATE = "zeroingDate";
    /**
     * Unnamed entries match these only when the whole label is equal. They are checked only after
     * every MCRF array and the instalment pattern have failed.
     */
    private static final String PRC2_CREDIT_AVAILABLE = "Crédit disponible";
    private static final String PRC2_DUE_AMOUNT = "Montant restant dû";
    private static final String PRC2_LATE_AMOUNT = "Retard";
    /**
     * Each MCRF array lists alternative label texts for one field. An unnamed entry matches when
     * its label equals any element exactly, and a null label matches none of them.
     */
    private static final String[] MCRF_PURCHASE_AMOUNT = new String[]{"Montant d'achat", "Importe de la compra"};
    private static final String[] MCRF_PURCHASE_DATE = new String[]{"Date d'achat", "Fecha de compra"};
    private static final String[] MCRF_NEXT_DUE_AMOUNT = new String[]{"Montant de l'échéance", "Importe de la cuota"};
    private static final String[] MCRF_NEXT_DUE_DATE = new String[]{"Votre prochaine échéance sera prélevée le", "Su próximo recibo se cobrará el"};
    private static final String[] MCRF_DUE_AMOUNT_TODAY = new String[]{"Somme attendue à ce jour", "Suma esperada hasta la fecha", "Importe esperado a día de hoy"};
    /**
     * Kotlin Regex.matches must cover the whole label, so the trailing ".*" makes this a prefix
     * test: "Mensualité hors assurance" matches, but a label with text before "Mensualité" does
     * not.
     */
    private static final Regex PRC2_INSTALMENT_AMOUNT = new Regex("^Mensualité.*");
    private static final String[] PRC2_INSTALMENT_DATE = new String[]{"Prélevée le", "Date de prélèvement"};
    private static final Regex PRC2_CREDIT_USED = new Regex("^Crédit utilisé.*");
    /**
     * Compared with Objects.equals as the last label option, so it sets the due date only when no
     * earlier label rule took the entry.
     */
    private static String PRC2_DUE_FOR = "Attendue le";

    /**
     * Reads characteristics.getElements() once and writes results back through setters on the same
     * object. It always ends by replacing the foot notes, with an empty list when the elements are
     * null or none carry a description. Fields with no matching entry keep whatever value they
     * already had.
     */
    public static final void parseElements(Characteristics characteristics) {
        // Collects, in list order, the non-null labels of lateDescription, noteDescription and
        // anticipedRefund entries; for example, elements [lateDescription "A", dueAmount,
        // noteDescription "B"] give ["A", "B"].
        List<String> footNotes = new ArrayList<>();
        ArrayList<FormField> elements = characteristics.getElements();
        if (elements != null) {
            for (FormField element : elements) {
                Money amount;
                Boolean insured;
                if (element.getName() != null) {
                    String name = element.getName();
                    if (name != null) {
                        // The switch dispatches on name.hashCode() and then confirms with equals.
                        // A name whose hash equals a case value but whose text differs fails that
                        // equals and falls into the following cases. Their equals checks test
                        // other constants and also fail until the next unconditional break, so no
                        // setter runs for that name.
                        switch (name.hashCode()) {
                            case -1892222260:
                                if (name.equals(ELEMENT_NAME_BORROWED_AMOUNT)) {
                                    // Amount entries pass getValeur() straight to Money.parse and
                                    // store getLibelle() as the matching label; the similar cases
                                    // below follow the same pattern.
                                    characteristics.setBorrowedAmount(Money.parse(element.getValeur()));
                                    characteristics.setBorrowedAmountLabel(element.getLibelle());
                                    break;
                                }
                            case -1833023915:
                                if (name.equals(ELEMENT_NAME_AUTOMATIC_WITHDRAW)) {
                                    characteristics.setAutomaticWithdraw(element.getValeur());
                                    characteristics.setAutomaticWithdrawLabel(element.getLibelle());
                                    break;
                                }
                            case -1766943370:
                                if (name.equals(ELEMENT_NAME_LATE_DESCRIPTION)) {
                                    characteristics.setLateDescription(element.getLibelle());
                                    // Reads back the libelle just stored. A null description is
                                    // still stored but is not added to the foot notes.
                                    String lateDescription = characteristics.getLateDescription();
                                    if (lateDescription != null) {
                                        footNotes.add(lateDescription);
                                        break;
                                    }
                                }
                                break;
                            case -1561937250:
                                if (name.equals(ELEMENT_NAME_LATE_AMOUNT)) {
                                    // Unlike other amount cases, a null value here leaves
                                    // lateAmount null without calling Money.parse. The
                                    // late-payment flag is set to TRUE either way.
                                    String valeur = element.getValeur();
                                    if (valeur != null) {
                                        amount = Money.parse(valeur);
                                    } else {
                                        amount = null;
                                    }
                                    characteristics.setLateAmount(amount);
                                    characteristics.setLateAmountLabel(element.getLibelle());
                                    characteristics.setHasLatePayment(Boolean.TRUE);
                                    break;
                                }
                            case -1534693206:
                                if (name.equals(ELEMENT_NAME_NOTE_DESCRIPTION)) {
                                    characteristics.setNoteDescription(element.getLibelle());
                                    String noteDescription = characteristics.getNoteDescription();
                                    if (noteDescription != null) {
                                        footNotes.add(noteDescription);
                                        break;
                                    }
                                }
                                break;
                            case -1325077008:
                                if (name.equals(ELEMENT_NAME_OTHER_INSTALMENTS)) {
                                    characteristics.setNTimesAmount(Money.parse(element.getValeur()));
                                    break;
                                }
                            case -1197900948:
                                if (name.equals(ELEMENT_NAME_DUE_AMOUNT)) {
                                    characteristics.setDueAmount(Money.parse(element.getValeur()));
                                    characteristics.setDueAmountLabel(element.getLibelle());
                                    break;
                                }
                            case -936601296:
                                if (name.equals(ELEMENT_NAME_EXPECTED_AMOUNT)) {
                                    characteristics.setExpectedAmount(Money.parse(element.getValeur()));
                                    characteristics.setExpectedAmountLabel(element.getLibelle());
                                    break;
                                }
                            case -620630264:
                                if (name.equals(ELEMENT_NAME_ZEROING_DATE)) {
                                    characteristics.setZeroingDate(DateValue.parse(element.getValeur()));
                                    break;
                                }
                            case -520577683:
                                if (name.equals(ELEMENT_NAME_WITHDRAWAL_AMOUNT)) {
                                    characteristics.setWithdrawalAmount(Money.parse(element.getValeur()));
                                    characteristics.setWithdrawalAmountLabel(element.getLibelle());
                                    break;
                                }
                            case -301714978:
                                if (name.equals(ELEMENT_NAME_DUE_AMOUNT_FOR_PERIOD)) {
                                    characteristics.setDueAmountForPeriod(Money.parse(element.getValeur()));
                                    break;
                                }
                            case -127954169:
                                if (name.equals(ELEMENT_NAME_INSTALMENT_AMOUNT)) {
                                    characteristics.setInstalmentAmount(Money.parse(element.getValeur()));
                                    characteristics.setInstalmentAmountLabel(element.getLibelle());
                                    break;
                                }
                            case -111817599:
                                if (name.equals(ELEMENT_NAME_AVAILABLE_AMOUNT)) {
                                    characteristics.setAvailableAmount(Money.parse(element.getValeur()));
                                    break;
                                }
                            case 73049818:
                                if (name.equals(ELEMENT_NAME_INSURANCE)) {
                                    // Boolean.parseBoolean yields true only for "true" in any
                                    // letter case, so "yes" or "1" store false. A null value
                                    // stores null rather than false.
                                    String insuredText = element.getValeur();
                                    if (insuredText != null) {
                                        insured = Boolean.parseBoolean(insuredText);
                                    } else {
                                        insured = null;
                                    }
                                    characteristics.setInsured(insured);
                                    break;
                                }
                            case 89330205:
                                if (name.equals(ELEMENT_NAME_INSTALMENT_DATE)) {
                                    characteristics.setInstalmentDate(DateValue.parse(element.getValeur()));
                                    break;
                                }
                            case 815752991:
                                if (name.equals(ELEMENT_NAME_ANTICIPATED_REFUND)) {
                                    // Like the two description cases, this entry's label is stored
                                    // and, when non-null, appended to the foot notes.
                                    characteristics.setAnticipedRefund(element.getLibelle());
                                    String anticipedRefund = characteristics.getAnticipedRefund();
                                    if (anticipedRefund != null) {
                                        footNotes.add(anticipedRefund);
                                        break;
                                    }
                                }
                                break;
                            case 881914693:
                                if (name.equals(ELEMENT_NAME_INITIAL_PLAN_AMOUNT)) {
                                    characteristics.setInitialPlanAmount(Money.parse(element.getValeur()));
                                    characteristics.setInitialPlanAmountLabel(element.getLibelle());
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                    // Named elements are never matched by their label
                    continue;
                }
                // Only unnamed entries reach here, and the first rule that matches decides the
                // field, so MCRF labels take precedence over the PRC2 labels below. The named
                // dueAmount case, MCRF_DUE_AMOUNT_TODAY and PRC2_DUE_AMOUNT all write the due
                // amount, and three routes also write the instalment amount. When two of these
                // appear in the list, the later entry's value is the one kept.
                if (ArraysKt.contains(MCRF_PURCHASE_AMOUNT, element.getLibelle())) {
                    characteristics.setPurchaseAmount(Money.parse(element.getValeur()));
                } else if (ArraysKt.contains(MCRF_PURCHASE_DATE, element.getLibelle())) {
                    characteristics.setPurchaseDate(DateValue.parse(element.getValeur()));
                } else if (ArraysKt.contains(MCRF_NEXT_DUE_AMOUNT, element.getLibelle())) {
                    characteristics.setInstalmentAmount(Money.parse(element.getValeur()));
                    characteristics.setInstalmentAmountLabel(element.getLibelle());
                } else if (ArraysKt.contains(MCRF_NEXT_DUE_DATE, element.getLibelle())) {
                    characteristics.setInstalmentDate(DateValue.parse(element.getValeur()));
                } else if (ArraysKt.contains(MCRF_DUE_AMOUNT_TODAY, element.getLibelle())) {
                    characteristics.setDueAmount(Money.parse(element.getValeur()));
                    characteristics.setDueAmountLabel(element.getLibelle());
                } else {
                    // The regex is skipped for a null label because Kotlin's Regex.matches rejects
                    // a null input. A null label then fails every remaining check and sets
                    // nothing.
                    boolean matches;
                    String libelle = element.getLibelle();
                    if (libelle != null) {
                        matches = PRC2_INSTALMENT_AMOUNT.matches((CharSequence) libelle);
                    } else {
                        matches = false;
                    }
                    if (matches) {
                        characteristics.setInstalmentAmount(Money.parse(element.getValeur()));
                        characteristics.setInstalmentAmountLabel(element.getLibelle());
                    } else if (ArraysKt.contains(PRC2_INSTALMENT_DATE, element.getLibelle())) {
                        characteristics.setInstalmentDate(DateValue.parse(element.getValeur()));
                    } else if (Objects.equals(element.getLibelle(), PRC2_CREDIT_AVAILABLE)) {
                        characteristics.setAvailableAmount(Money.parse(element.getValeur()));
                    } else {
                        boolean matches2;
                        String libelle2 = element.getLibelle();
                        if (libelle2 != null) {
                            matches2 = PRC2_CREDIT_USED.matches((CharSequence) libelle2);
                        } else {
                            matches2 = false;
                        }
                        // The credit used amount is reached only through this prefix pattern, for
                        // example with the label "Crédit utilisé sur la réserve".
                        if (matches2) {
                            amount = Money.parse(element.getValeur());
                            characteristics.setCreditUsedAmount(amount);
                            characteristics.setCreditUsedAmountLabel(element.getLibelle());
                        } else if (Objects.equals(element.getLibelle(), PRC2_LATE_AMOUNT)) {
                            amount = Money.parse(element.getValeur());
                            characteristics.setLateAmount(amount);
                            characteristics.setLateAmountLabel(element.getLibelle());
                            characteristics.setHasLatePayment(Boolean.TRUE);
                        } else if (Objects.equals(element.getLibelle(), PRC2_DUE_AMOUNT)) {
                            amount = Money.parse(element.getValeur());
                            characteristics.setDueAmount(amount);
                            characteristics.setDueAmountLabel(element.getLibelle());
                        } else if (Objects.equals(element.getLibelle(), PRC2_DUE_FOR)) {
                            characteristics.setDueFor(DateValue.parse(element.getValeur()));
                            characteristics.setDueForLabel(element.getLibelle());
                        }
                    }
                }
            }
        }
        // Runs even when getElements() returned null, so every call resets the foot notes to a
        // fresh list.
        characteristics.setFootNotes(footNotes);
    }
}
