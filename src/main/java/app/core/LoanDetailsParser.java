/*
 * Once the base handler has finished the document, maps the characteristic entries of an
 * AccountCharacteristicsDetail onto its typed loan fields. The funding-request flag comes from the
 * first section that has one. Then every entry of every section, in section order, is matched by
 * its key against key arrays from CreditLabels or fixed labels, and the first matching branch
 * decides which field it sets together with its label. Entries whose key matches nothing are
 * ignored, and a later entry with the same key overwrites an earlier one.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

// complète le détail d'un compte crédit à partir des caractéristiques contenues dans la réponse xml
public final class LoanDetailsParser extends CaracteristiquesHandler {
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		Object value = this.webServiceResponse.objects;
		// The cast requires this handler's response object to be an AccountCharacteristicsDetail;
		// any other type fails with a ClassCastException.
		AccountCharacteristicsDetail response = (AccountCharacteristicsDetail) value;
		// la première section qui porte une demande de financement en cours fait foi (null sinon)
		AccountCharacteristicsSection fundingRequestSection = null;
		for (AccountCharacteristicsSection accountCharacteristicsSection : response.getSections()) {
			if(accountCharacteristicsSection.getHasExistingFundingRequest() != null){
				fundingRequestSection = accountCharacteristicsSection;
				break;
			}
		}
		// When no section carries the flag, the detail's flag is set to null rather than left as
		// it was.
		response.setHasExistingFundingRequest(fundingRequestSection != null ? fundingRequestSection.getHasExistingFundingRequest() : null);
		Iterable iterable = response.getSections();
		// Entries are flattened into one list, so the matching below does not depend on which
		// section an entry came from.
		ArrayList entries = new ArrayList();
		for (Object item : iterable) {
			AccountCharacteristicsSection section = (AccountCharacteristicsSection) item;
			entries.addAll(section.getEntries());
		}
		for (Object item : entries) {
			AccountCharacteristicsEntry characteristic = (AccountCharacteristicsEntry) item;
			if (ArraysKt.contains(CreditLabels.getAssociatedAccountCharacteristicKey(), characteristic.getKey())) {
				response.setAssociatedAccount(characteristic.getValue());
			} else if (ArraysKt.contains(CreditLabels.getCreditAccountSubscribeOnTitle(), characteristic.getKey())) {
				response.setSubscriptionDate(DateValue.parse(characteristic.getValue()));
				response.setSubscriptionDateLabel(characteristic.getKey());
			} else if (ArraysKt.contains(CreditLabels.getCreditAccountRateTitle(), characteristic.getKey())) {
				response.setRate(characteristic.getValue());
				response.setRateLabel(characteristic.getKey());
			} else if (Intrinsics.areEqual(characteristic.getKey(), "Taux nominal en cours")) {
				response.setPlanRate(characteristic.getValue());
				response.setPlanRateLabel(characteristic.getKey());
			} else if (Intrinsics.areEqual(characteristic.getKey(), "Début du plan")) {
				response.setPlanStart(DateValue.parse(characteristic.getValue()));
				response.setPlanStartLabel(characteristic.getKey());
			} else if (Intrinsics.areEqual(characteristic.getKey(), "Fin du plan")) {
				response.setPlanEnd(DateValue.parse(characteristic.getValue()));
				response.setPlanEndLabel(characteristic.getKey());
			} else if (Intrinsics.areEqual(characteristic.getKey(), "Durée du plan (en mois)")) {
				// A placeholder value meaning the data is unavailable is not copied, which leaves
				// the plan duration and its label unset.
				if (!Intrinsics.areEqual(characteristic.getValue(), "Données non disponible")) {
					response.setPlanDuration(characteristic.getValue());
					response.setPlanDurationLabel(characteristic.getKey());
				}
			} else if (ArraysKt.contains(CreditLabels.getCreditAccountRemainingDurationTitle(), characteristic.getKey())){
				String periodLeft = characteristic.getValue();
				if (periodLeft != null) {
					// seul le nombre de mois placé avant le premier espace est conservé
					if (StringsKt.contains(periodLeft, " ", false)) {
						List<String> parts = StringsKt.split(periodLeft, new String[]{" "}, false, 0);
						periodLeft = parts.get(0);
					}
					Integer parsedMonths = periodLeft != null ? StringsKt.toIntOrNull(periodLeft) : null;
					if (parsedMonths != null) {
						int months = parsedMonths;
						StringBuilder sb = new StringBuilder();
						sb.append(months);
						sb.append(' ');
						String unit;
						// Zero, one and negative counts take the singular string, so 1 becomes 1
						// followed by the singular month word, while 36 gets the plural.
						if (months <= 1) {
							unit = App.instance.getString(R.string.gen_term_month);
						} else {
							unit = App.instance.getString(R.string.gen_term_months);
						}
						sb.append(unit);
						response.setPeriodLeft(sb.toString());
						response.setPeriodLeftLabel(characteristic.getKey());
					}
				}
			} else if (Intrinsics.areEqual(characteristic.getKey(), "Coût de l'assurance (sur capital emprunté)")) {
				if (!Intrinsics.areEqual(characteristic.getValue(), "Taux non disponible")) {
					response.setInsuranceCost(characteristic.getValue());
					response.setInsuranceCostLabel(characteristic.getKey());
				}
			} else if (Intrinsics.areEqual(characteristic.getKey(), "Durée totale du prêt")) {
				response.setPeriodTotal(characteristic.getValue());
				response.setPeriodTotalLabel(characteristic.getKey());
			} else if (Intrinsics.areEqual(characteristic.getKey(), "Retard")) {
				response.setLateAmount(Money.parse(characteristic.getValue()));
				response.setLateAmountLabel(characteristic.getKey());
			} else if (CollectionsKt.contains((Iterable) CreditLabels.getInsuranceCharacteristicKeyValue().keySet(), characteristic.getKey())) {
				Map<String, String> InsuranceCharacteristicKeyValue = CreditLabels.getInsuranceCharacteristicKeyValue();
				String key = characteristic.getKey();
				Object expectedValue = InsuranceCharacteristicKeyValue.get(key);
				// The insured flag is true only when the value equals the one the map holds for
				// this key; when several entries match, the last one decides.
				boolean isInsured = Intrinsics.areEqual(characteristic.getValue(), (String) expectedValue);
				response.setInsured(isInsured);
			}
		}
	}
}
