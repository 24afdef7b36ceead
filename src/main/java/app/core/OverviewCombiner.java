/*
 * Combiner for combineLatest that joins the accounts result and the credits result into one
 * overview result. Errors take precedence, accounts before credits, followed by any loading state.
 * Only when both sides succeed are their account lists merged. The merge keeps account order,
 * swaps in a credit that shares an account's contract reference, and appends the remaining credits
 * in their own order.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.BiFunction;

final class OverviewCombiner<T1, T2, R> implements BiFunction<BaseResult, BaseResult, BaseResult> {
    @Override
    public final BaseResult apply(BaseResult accountsResult, BaseResult creditsResult) {
        Intrinsics.checkParameterIsNotNull(accountsResult, "accounts");
        Intrinsics.checkParameterIsNotNull(creditsResult, "credits");
        BaseResult result = accountsResult;
        // Order of checks: an accounts error is returned as is, then a credits error, then
        // LoadingResult if either side is still loading.
        if (!(accountsResult instanceof ReactiveStreamError)) {
            if (creditsResult instanceof ReactiveStreamError) {
                result = creditsResult;
            } else if (!(accountsResult instanceof LoadingResult) && !(creditsResult instanceof LoadingResult)) {
                // Any result that is neither an error nor loading is assumed to be a
                // ReactiveStreamSuccess, and another subtype would fail this cast. A payload that
                // is not an AccountsResponse counts as no list.
                Object creditsResponse = ((ReactiveStreamSuccess)creditsResult).getResponse();
                AccountsResponse creditsAccounts = (AccountsResponse)(!(creditsResponse instanceof AccountsResponse) ? null : creditsResponse);
                ArrayList credits;
                if (creditsAccounts != null) {
                    credits = creditsAccounts.accounts;
                } else {
                    credits = null;
                }

                Object accountsResponse = ((ReactiveStreamSuccess)accountsResult).getResponse();
                AccountsResponse accountsAccounts = (AccountsResponse)(!(accountsResponse instanceof AccountsResponse) ? null : accountsResponse);
                ArrayList accounts;
                if (accountsAccounts != null) {
                    accounts = accountsAccounts.accounts;
                } else {
                    accounts = null;
                }

                // Example: accounts [A(r1), B(r2)] and credits [C(r2), D(r3)] give [A, C, D]. With
                // no lists on either side, the result is a success holding an empty list.
                ArrayList<FundingAccount> merged = new ArrayList<>();
                // Accounts are replaced by the credit entry with the same contract reference
                if (accounts != null) {
                    for (FundingAccount account : (ArrayList<FundingAccount>)accounts) {
                        FundingAccount entry = account;
                        if (credits != null) {
                            FundingAccount match = null;
                            for (FundingAccount credit : (ArrayList<FundingAccount>)credits) {
                                // areEqual is null-safe and treats two nulls as equal, so an
                                // account and a credit that both lack a contract reference match.
                                // Only the first matching credit is used.
                                if (credit == account || Intrinsics.areEqual((Object)account.externalContractRef, (Object)credit.externalContractRef)) {
                                    match = credit;
                                    break;
                                }
                            }

                            if (match != null) {
                                entry = match;
                            }
                        }

                        merged.add(entry);
                    }
                }

                // Credits without a matching account are appended
                if (credits != null) {
                    // A credit already placed through replacement is skipped, as is a later credit
                    // repeating a listed reference, so each reference appears once. Each check
                    // scans the growing merged list, so the work grows with the product of the
                    // list sizes.
                    for (FundingAccount credit : (ArrayList<FundingAccount>)credits) {
                        boolean alreadyListed = false;
                        for (FundingAccount listed : merged) {
                            if (listed == credit || Intrinsics.areEqual((Object)credit.externalContractRef, (Object)listed.externalContractRef)) {
                                alreadyListed = true;
                                break;
                            }
                        }

                        if (!alreadyListed) {
                            merged.add(credit);
                        }
                    }
                }

                result = (BaseResult)(new ReactiveStreamSuccess(new AccountsResponse(merged), null, 2, null));
            } else {
                result = (BaseResult)(new LoadingResult());
            }
        }

        return result;
    }

    /**
     * Stateless shared instance, used as the combiner in OverviewStreamFactory.
     */
    public static final OverviewCombiner INSTANCE;

    static {
        OverviewCombiner combiner = new OverviewCombiner();
        INSTANCE = combiner;
    }
}
