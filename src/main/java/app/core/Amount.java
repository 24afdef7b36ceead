/*
 * Holds a monetary value as a double together with a java.util.Currency, and converts between that
 * pair and text. parseAmount reads a string whose last three characters are the currency code, and
 * the two formatters write the value with exactly two decimals followed by the code.
 */
package app.core;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Currency;

public class Amount implements Serializable{
	
	private double value;
	private Currency currency;
	
	public Amount(double value, Currency currency) {
		this.value = value;
		this.currency = currency;
	}
	
	public double getValue() {
		return value;
	}
	
	public Currency getCurrency() {
		return currency;
	}
	
	/**
	 * The last three characters of the trimmed input are the currency code and everything before
	 * them is the number, so "12.50 EUR" gives 12.5 and EUR; an unknown code or a non-numeric
	 * value ends in an IllegalArgumentException or its subclass.
	 */
	public static Amount parseAmount(String pString) throws IllegalArgumentException {
		String trimmed = pString.trim();

		// extract currency
		Currency currency = Currency.getInstance(trimmed.substring(trimmed.length() - 3).trim());
		
		// extract value
		double value = Double.valueOf(trimmed.substring(0, trimmed.length() - 3));
		
		return new Amount(value, currency);
	}

	public String toWSString() {
		DecimalFormat	df;
		df = new DecimalFormat();
		df.applyPattern("##0.00");

		// The pattern gives at least one integer digit and two decimals, and replacing "," forces
		// a dot where the locale uses a comma, so 5 EUR becomes "5.00EUR" with no space.
		return df.format(this.value).replace(",", ".") + this.currency.getCurrencyCode();
	}

	@Override
	public String toString() {
		DecimalFormat	df;
		df = new DecimalFormat();
		df.applyPattern("##0.00");

		return df.format(this.value) + " " + this.currency.getCurrencyCode();
	}

}
