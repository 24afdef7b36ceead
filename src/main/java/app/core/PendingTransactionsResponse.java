/*
 * Response holding a list of pending transactions, with equality, hash and text form based only on
 * that list.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class PendingTransactionsResponse extends BaseResponse2
{
	public ArrayList<PendingTransaction> objects;

	@Override
	public boolean equals(final Object o) {
		// Inherited BaseResponse2 fields take no part, so two responses with equal lists are
		// equal.
		return this == o || (o instanceof PendingTransactionsResponse && Intrinsics.areEqual((Object)this.objects, (Object)((PendingTransactionsResponse)o).objects));
	}

	@Override
	public int hashCode() {
		final ArrayList<PendingTransaction> objects = this.objects;
		int hashCode;
		if (objects != null) {
			hashCode = objects.hashCode();
		}
		else {
			// A null list hashes to 0, which agrees with equals treating two null lists as equal.
			hashCode = 0;
		}
		return hashCode;
	}

	@Override
	public String toString() {
		final StringBuilder append = new StringBuilder().append("PendingTransactionsResponse(objects=");
		append.append(this.objects);
		append.append(")");
		return append.toString();
	}
}
