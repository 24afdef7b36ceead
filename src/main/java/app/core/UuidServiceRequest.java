/*
 * ServiceRequest built with a null path and a null listener; UuidHolder draws a random UUID string
 * when it is created.
 */
package app.core;

import java.util.UUID;

public abstract class UuidServiceRequest extends ServiceRequest {
	public static class UuidHolder {
		public String uuid = UUID.randomUUID().toString();
	}

	private UuidHolder helper;

	protected UuidServiceRequest() {
		super(null, null);
	}
}
