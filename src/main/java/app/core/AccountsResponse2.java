/*
 * Response whose payload is a public list of OperationsSummary entries.
 */
package app.core;

import java.util.ArrayList;

public final class AccountsResponse2 extends BaseResponse2
{
	public ArrayList<OperationsSummary> accounts;
}
