/*
 * Serializable availability answer holding a Boolean flag, a description string and a
 * TransactionInfo delivery. The three fields are independent: nothing here requires a description
 * when the flag is off or a delivery when it is on, so readers check each for null.
 */
package app.core;

import java.io.Serializable;

public class DeliveryAvailability implements Serializable {
	private static final long serialVersionUID = 1;
	private Boolean available = Boolean.valueOf("");
	private String unavailabilityDescription = null;
	private TransactionInfo delivery = null;
	
	public Boolean isAvailable() {
		return available;
	}
	public void setAvailable(Boolean available) {
		this.available = available;
	}
	public String getUnavailabilityDescription() {
		return unavailabilityDescription;
	}
	public void setUnavailabilityDescription(String unavailabilityDescription) {
		this.unavailabilityDescription = unavailabilityDescription;
	}
	public TransactionInfo getDelivery() {
		return delivery;
	}
	public void setDelivery(TransactionInfo delivery) {
		this.delivery = delivery;
	}
}
