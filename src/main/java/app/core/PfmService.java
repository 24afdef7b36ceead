package app.core;

import io.reactivex.Single;
import io.reactivex.Completable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * PFM endpoints, all relative paths under users/{userId}. Each {name} placeholder in a path pairs
 * with the parameter annotated with that same name. In getTransactions, limit is a primitive int
 * and so always has a value, while every other filter is an object type and may be null. Write
 * methods take the changed object as their last parameter. deleteRule returns a Completable, not a Single of a
 * response type.
 */
public interface PfmService {

    /**
     * Empty nested class with no members.
     */
    public static final class UserAgentBuilder {
    }

    /** Gets the categories of a user */
    @GET("users/{userId}/categories")
    Single<CategoryList> getCategories(@Path("userId") String userId);

    /** Gets the rules of a user */
    @GET("users/{userId}/rules")
    Single<RulesResponse> getRules(@Path("userId") String userId);

    /** Updates a rule */
    @PUT("users/{userId}/rules/{ruleId}")
    Single<RePfmRule> updateRule(@Path("userId") String userId, @Path("ruleId") String ruleId, @Body RePfmRule pfmRules);

    /** Creates a rule */
    @POST("users/{userId}/rules")
    Single<RePfmRule> createRule(@Path("userId") String userId, @Body RePfmRule rule);

    /** Deletes a rule */
    @DELETE("users/{userId}/rules/{ruleId}")
    Completable deleteRule(@Path("userId") String userId, @Path("ruleId") String ruleId);


    /** Gets the current settings */
    @GET("users/{userId}/settings/current")
    Single<RePfmSettings> getSettings(@Path("userId") String userId);

    /** Updates the current settings */
    @PATCH("users/{userId}/settings/current")
    Single<RePfmSettings> updateSettings(@Path("userId") String userId, @Body RePfmSettings pfmSettings);

    /**
     * Retrieve a list of transactions
     * @param startDate start date
     * @param endDate end date filter
     * @param categoryIds category ids
     * @param state operation state filter
     * @param offset offset to apply to the list
     */
    @GET("users/{userId}/transactions")
    Single<PfmOperationList> getTransactions(
            @Path("userId") String userId,
            @Query("cardId") String cardId,
            @Query("categoryIdList") String categoryIds,
            @Query("parentIdList") String parentIds,
            @Query("dateStart") String startDate,
            @Query("dateEnd") String endDate,
            @Query("offset") Integer offset,
            @Query("accountIdList") String accountIds,
            @Query("type") LoadMode type,
            @Query("typeExclude") LoadMode typeExclude,
            @Query("ongoingMonth") String ongoingMonth,
            @Query("state") ErrorMode state,
            @Query("limit") int limit,
            @Query("amountMin") Double amountMin,
            @Query("amountMax") Double amountMax,
            @Query("amount") Double amount,
            @Query("label") String label
    );

    /** Updates an operation
     * @param transactionId transaction Id
     * @return the operation
     */
    @PATCH("users/{userId}/transactions/{transactionId}")
    Single<PfmOperation> updateTransaction(
            @Path("userId") String userId,
            @Path("transactionId") String transactionId,
            @Body PfmOperation operation);

    /** Previews the operations matched by a rule expression */
    @GET("users/{userId}/preview-rule")
    Single<PreviewRuleResponse> previewRule(@Path("userId") String userId, @Query("expression") String pfmRules);

    /**
     * Gets category stats
     * @param startDate start date
     * @param endDate end date
     * @return stats details response
     */
    @GET("users/{userId}/category-stats")
    Single<CategoryStatsResponse> getCategoryStats(
            @Path("userId") String userId,
            @Query("dateStart") String startDate,
            @Query("dateEnd") String endDate,
            @Query("parentIdList") String parentIds,
            @Query("interval") Interval interval);
}
