package app.core;

import app.core.Jb;
import app.core.Jm;
import app.core.Wd;
import app.core.Wg;
import app.core.Wi;
import app.core.Wr;
import app.core.Wt;
import app.core.Wu;
import app.core.Wv;
import app.core.Wz;

/**
 * PFM endpoints, all relative paths under users/{userId}. Each {name} placeholder in a path pairs
 * with the parameter annotated with that same name. In getTransactions, limit is a primitive int
 * and so always has a value, while every other filter is an object type and may be null. Write
 * methods take the changed object as their last parameter. deleteRule returns Jb, not a Jm of a
 * response type.
 */
public interface PfmService {

    /**
     * Empty nested class with no members.
     */
    public static final class UserAgentBuilder {
    }

    /** Gets the categories of a user */
    @Wi(auX = "users/{userId}/categories")
    Jm<CategoryList> getCategories(@Wz(AUx = "userId") String userId);

    /** Gets the rules of a user */
    @Wi(auX = "users/{userId}/rules")
    Jm<RulesResponse> getRules(@Wz(AUx = "userId") String userId);

    /** Updates a rule */
    @Wr(aux = "users/{userId}/rules/{ruleId}")
    Jm<RePfmRule> updateRule(@Wz(AUx = "userId") String userId, @Wz(AUx = "ruleId") String ruleId, @Wd RePfmRule pfmRules);

    /** Creates a rule */
    @Wu(Aux = "users/{userId}/rules")
    Jm<RePfmRule> createRule(@Wz(AUx = "userId") String userId, @Wd RePfmRule rule);

    /** Deletes a rule */
    @Wg(aux = "users/{userId}/rules/{ruleId}")
    Jb deleteRule(@Wz(AUx = "userId") String userId, @Wz(AUx = "ruleId") String ruleId);


    /** Gets the current settings */
    @Wi(auX = "users/{userId}/settings/current")
    Jm<RePfmSettings> getSettings(@Wz(AUx = "userId") String userId);

    /** Updates the current settings */
    @Wt(auX = "users/{userId}/settings/current")
    Jm<RePfmSettings> updateSettings(@Wz(AUx = "userId") String userId, @Wd RePfmSettings pfmSettings);

    /**
     * Retrieve a list of transactions
     * @param startDate start date
     * @param endDate end date filter
     * @param categoryIds category ids
     * @param state operation state filter
     * @param offset offset to apply to the list
     */
    @Wi(auX = "users/{userId}/transactions")
    Jm<TransactionList> getTransactions(
            @Wz(AUx = "userId") String userId,
            @Wv(Aux = "cardId") String cardId,
            @Wv(Aux = "categoryIdList") String categoryIds,
            @Wv(Aux = "parentIdList") String parentIds,
            @Wv(Aux = "dateStart") String startDate,
            @Wv(Aux = "dateEnd") String endDate,
            @Wv(Aux = "offset") Integer offset,
            @Wv(Aux = "accountIdList") String accountIds,
            @Wv(Aux = "type") LoadMode type,
            @Wv(Aux = "typeExclude") LoadMode typeExclude,
            @Wv(Aux = "ongoingMonth") String ongoingMonth,
            @Wv(Aux = "state") ErrorMode state,
            @Wv(Aux = "limit") int limit,
            @Wv(Aux = "amountMin") Double amountMin,
            @Wv(Aux = "amountMax") Double amountMax,
            @Wv(Aux = "amount") Double amount,
            @Wv(Aux = "label") String label
    );

    /** Updates an operation
     * @param transactionId transaction Id
     * @return the operation
     */
    @Wt(auX = "users/{userId}/transactions/{transactionId}")
    Jm<PfmOperation> updateTransaction(
            @Wz(AUx = "userId") String userId,
            @Wz(AUx = "transactionId") String transactionId,
            @Wd PfmOperation operation);

    /** Previews the operations matched by a rule expression */
    @Wi(auX = "users/{userId}/preview-rule")
    Jm<PreviewRuleResponse> previewRule(@Wz(AUx = "userId") String userId, @Wv(Aux = "expression") String pfmRules);

    /**
     * Gets category stats
     * @param startDate start date
     * @param endDate end date
     * @return stats details response
     */
    @Wi(auX = "users/{userId}/category-stats")
    Jm<CategoryStatsResponse> getCategoryStats(
            @Wz(AUx = "userId") String userId,
            @Wv(Aux = "dateStart") String startDate,
            @Wv(Aux = "dateEnd") String endDate,
            @Wv(Aux = "parentIdList") String parentIds,
            @Wv(Aux = "interval") Interval interval);
}
