package app.core

import io.reactivex.Observable

/*
 * Other names under which the PFM code knows its models: the categories, their statistics, and
 * the responses of the categories, rules, counters and status requests.
 */
typealias RePfmCategory = PfmCategory
typealias RePfmCategoryStat = PfmCategoryStat
typealias PfmCategoriesResponse = CategoryList
typealias PfmRulesResponse = RulesResponse
typealias PfmAccountsCountersResponse = PfmAccountsCounters
typealias PfmStatusResponse = PfmInit
typealias PfmSettings = RePfmSettings

/*
 * The filters that pick the PFM cache keys and hot streams an operation's change affects.
 */
typealias PfmCacheKey = TransactionFilter.Filters

/*
 * Other names of the PFM requests: the PFM init and client categories request, the PFM accounts
 * synchronization request.
 */
internal typealias ClientInitRequest = ClientCategoriesRequest
typealias PfmPrcService = SynchronizeRequest

/**
 * The result stream of this request: loading, then its outcome.
 */
fun RemoteRequest.toObservable(): Observable<BaseResult> = observe()
