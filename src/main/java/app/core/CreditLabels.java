/*
 * Holds fixed French label texts as public constants, plus lists of equivalent labels in French,
 * Spanish and Dutch for several fields. The private arrays and the map can only be reached through
 * the static getters, which hand back those same objects on every call.
 */
package app.core;

import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class CreditLabels {
    public static final String CREDIT_ACCOUNT_PLAN_START="Début du plan";
    public static final String CREDIT_ACCOUNT_PLAN_END="Fin du plan";
    public static final String CREDIT_ACCOUNT_PLAN_RATE="Taux nominal en cours";
    public static final String CREDIT_ACCOUNT_PLAN_DURATION="Durée du plan (en mois)";
    public static final String CREDIT_ACCOUNT_PLAN_DURATION_VALUE_NOT_AVAILABLE="Données non disponible";

    public static final String CREDIT_DETAIL_INSURANCE_COST_VALUE_NOT_AVAILABLE="Taux non disponible";

    public static final String CREDIT_DETAIL_INSURANCE_COST_TITLE="Coût de l'assurance (sur capital emprunté)";

    public static final String CREDIT_DETAIL_PERIOD_TOTAL="Durée totale du prêt";

    public static final String CREDIT_DETAIL_LATE_PAYMENT_TITLE="Retard";


    /**
     * Each getter returns the stored array or map itself rather than a copy, so all callers share
     * one instance.
     */
    public static final String[] getCreditAccountSubscribeOnTitle() {
        return CREDIT_ACCOUNT_SUBSCRIBE_ON_TITLE;
    }

    public static final String[] getCreditAccountRateTitle() {
        return CREDIT_ACCOUNT_RATE_TITLE;
    }

    public static final String[] getCreditAccountRemainingDurationTitle() {
        return CREDIT_ACCOUNT_REMAINING_DURATION_TITLE;
    }

    public static final Map<String, String> getInsuranceCharacteristicKeyValue() {
        return INSURANCE_CHARATERISTIC_KEY_VALUE;
    }

    public static final String[] getAssociatedAccountCharacteristicKey() {
        return ASSOCIATED_ACCOUNT_CHARATERISTIC_KEY;
    }

    /**
     * Each array groups the variants of one label across languages.
     */
    private static final String[] CREDIT_ACCOUNT_SUBSCRIBE_ON_TITLE = new String[]{"Souscrit le", "Fecha de apertura", "Date de souscription"};
    private static final String[] CREDIT_ACCOUNT_RATE_TITLE = new String[]{"TAEG", "TAE", "Tarief (JKP)"};
    private static final String[] CREDIT_ACCOUNT_REMAINING_DURATION_TITLE = new String[]{"Durée restante (en mois)", "Aantal resterende maanden", "Nombre de mois restants", "Nombre de mensualités restantes"};
    /**
     * Pairs a label with the value text shown beside it, per language; Kotlin's mapOf keeps
     * insertion order, so iteration follows the order written here.
     */
    private static final Map<String, String> INSURANCE_CHARATERISTIC_KEY_VALUE = MapsKt.mapOf(new Pair[]{new Pair<>("Seguro", "Sí"), new Pair<>("Assurance de votre crédit", "Oui"), new Pair<>("Assurance", "Activée"), new Pair<>("Verzekering", "Geactiveerd")});
    private static final String[] ASSOCIATED_ACCOUNT_CHARATERISTIC_KEY = new String[]{"Cuenta bancaria asociada", "Compte bancaire associé"};

}
