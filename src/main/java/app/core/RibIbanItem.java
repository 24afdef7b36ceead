/*
 * Builds the RIB cell with four columns: bank code, branch code, account number and key. Each
 * column is a holder view containing a title text and a value text. createView describes each
 * column as a holder id paired with a map from inner view id to text. It then gives each column a
 * LinearLayout weight based on its longest text and writes each text into its view.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Displays the bank, branch, account and key parts of a RIB.
 */
public final class RibIbanItem extends Cell {

	/**
	 * RIB whose codes fill the value views; createView reads it on every call.
	 */
	private final RibIban rib;

	public RibIbanItem(RibIban rib) {
		super(com.creatis_prod.bad.R.layout.re_molecule_ribiban);
		this.rib = rib;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
		View view = super.createView(inflater, viewGroup);
		view.getContext();
		// Each column maps a holder id to its title and value view ids; titles get their label and
		// values come from the RIB.
		Pair<Integer, String> bankTitle = new Pair<>(androidx.media.R.id.title, view.getContext().getString(com.creatis_prod.bad.R.string.rib_label_bank_code));
		Pair<Integer, String> bankEntry = new Pair<>(com.creatis_prod.bad.R.id.value, rib.getBankCode());
		Pair<Integer, Map<Integer, String>> bankPair;
		bankPair = new Pair<>(com.creatis_prod.bad.R.id.bank, MapsKt.mapOf(bankTitle, bankEntry));
		view.getContext();
		Pair<Integer, String> branchTitle = new Pair<>(androidx.media.R.id.title, view.getContext().getString(com.creatis_prod.bad.R.string.rib_label_branch_code));
		Pair<Integer, String> branchEntry = new Pair<>(com.creatis_prod.bad.R.id.value, rib.getBranchCode());
		Pair<Integer, Map<Integer, String>> branchPair;
		branchPair = new Pair<>(com.creatis_prod.bad.R.id.branch, MapsKt.mapOf(branchTitle, branchEntry));
		view.getContext();
		Pair<Integer, String> accountTitle = new Pair<>(androidx.media.R.id.title, view.getContext().getString(com.creatis_prod.bad.R.string.rib_label_account_number));
		Pair<Integer, String> accountEntry = new Pair<>(com.creatis_prod.bad.R.id.value, rib.getAccountNumber());
		Pair<Integer, Map<Integer, String>> accountPair;
		accountPair = new Pair<>(com.creatis_prod.bad.R.id.account, MapsKt.mapOf(accountTitle, accountEntry));
		view.getContext();
		Pair<Integer, String> keyTitle = new Pair<>(androidx.media.R.id.title, view.getContext().getString(com.creatis_prod.bad.R.string.rib_label_key));
		Pair<Integer, String> keyEntry = new Pair<>(com.creatis_prod.bad.R.id.value, rib.getKey());
		Pair<Integer, Map<Integer, String>> keyPair = new Pair<>(com.creatis_prod.bad.R.id.key, MapsKt.mapOf(keyTitle, keyEntry));
		// Columns are processed in the order bank, branch, account, key, and each holder is found
		// by its id in the inflated view.
		for (Pair<Integer, Map<Integer, String>> pair : Arrays.asList(bankPair, branchPair, accountPair, keyPair)) {
			View holder = view.findViewById(pair.getFirst());
			ViewGroup.LayoutParams layoutParams = holder.getLayoutParams();
			if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
				layoutParams = null;
			}

			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layoutParams;
			// The weight is set only when the holder's layout parameters are LinearLayout ones.
			// Example: a 9-character title and a 5-character value give a weight of 9, so columns
			// with longer text get more room. When lengths are equal, the title, which comes first
			// in the map, is kept.
			if (param != null) {
				// Each column is weighted by its longest text, a null text counting as 1
				Iterator<String> values = pair.getSecond().values().iterator();
				String max;
				if (!values.hasNext()) {
					max = null;
				} else {
					max = values.next();
					if (values.hasNext()) {
						int maxLength = max != null ? max.length() : 1;

						do {
							String next = values.next();
							int length = next != null ? next.length() : 1;
							if (maxLength < length) {
								max = next;
								maxLength = length;
							}
						} while (values.hasNext());
					}
				}

				Float weight;
				if (max != null) {
					weight = Float.valueOf((float) max.length());
				} else {
					weight = null;
				}

				param.weight = weight.floatValue();
			}

			// The title and value views are looked up inside the holder rather than the whole
			// view, because every column reuses the same title and value ids.
			Iterator<Map.Entry<Integer, String>> entries = pair.getSecond().entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<Integer, String> entry = entries.next();
				TextView textView = holder.findViewById(entry.getKey());
				ViewExtensions.setTextAndVisibility(textView, (CharSequence) entry.getValue());
			}
		}

		return view;
	}
}
