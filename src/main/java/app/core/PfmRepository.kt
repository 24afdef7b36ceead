/*
 * Builds the Rx streams behind the PFM screens: init status, settings, accounts, categories,
 * operations, statistics and rules, each wrapped in an EntryObservable with a stream id. Requests
 * for settings, categories, operations, statistics and rules first pass through the cached API
 * configuration in getConfigurationStream. Results are kept through withCache, in the login cache
 * under EntityId or TransactionFilter keys, except categories, which go to SessionCache. Sources
 * are joined with combineLatest, so a joined stream emits only after every source has emitted
 * once. Update methods patch cached objects and counters and drop matching cache entries, then
 * hand their request to HotStreamCache so that hot streams chosen by TransactionFilter flags
 * refresh.
 */
package app.core

import android.graphics.Color
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Calendar
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.BiFunction

open class PfmRepository : CacheUtils() {

    /**
     * Final, so every subclass reads and writes the same login-scoped cache.
     */
    final override fun getCache(): CacheAccess = LoginCache.INSTANCE

    /**
     * Sends the INIT action and caches the mapped response under PFM_INIT_CACHE_ID. updateStatus
     * writes its own response under that same key, so later calls replay the latest enable or
     * disable result.
     */
    fun pfmInit(): EntryObservable {
        val streamId = EntityId("PFM_INIT_STREAM_ID")
        val cacheEntry = EntityId("PFM_INIT_CACHE_ID")

        // getPfmInitServiceObservable also stores the extracted user settings under
        // PFM_SETTINGS_ID as a side effect, before this mapping runs.
        val pfmInitRequest = getPfmInitServiceObservable(ClientCategoriesRequest.ActionType.INIT)
                .map { PfmEmptyResponseMapper.apply(it) as BaseResult }

        return EntryObservable(
                streamId,
                withCache(cacheEntry, pfmInitRequest, cache))
    }

    /**
     * Uses the PFM_SETTINGS_ID entry filled by the init request when it is present. Otherwise it
     * fetches the settings and caches the result under that key.
     */
    fun getSettingsStream(): EntryObservable {
        val streamId = EntityId("PFM_SETTINGS_ID")
        val pfmSettings = withCache(
                EntityId("PFM_SETTINGS_ID"),
                getConfigurationStream(PfmInitAction),
                cache)

        return EntryObservable(streamId, pfmSettings)
    }

    /**
     * Enables or disables PFM, then refreshes the PFM hot streams
     */
    fun updateStatus(enable: Boolean): EntryObservable {
        // The enable flag only chooses the action type. The same init endpoint serves INIT, ENABLE
        // and DISABLE.
        val action = if (enable) ClientCategoriesRequest.ActionType.ENABLE else ClientCategoriesRequest.ActionType.DISABLE
        val request = getPfmInitServiceObservable(action).doOnNext {
            if (it is ReactiveStreamSuccess) {
                // The whole login cache is evicted before the new init response is written. If the
                // order were reversed, the eviction would also remove the response just saved.
                OnRebootCacheClear()
                val response = it.response
                // saving the new init response
                if (response != null) {
                    // pfmInit reads this entry, so status streams built after the change see the
                    // new enabled state without another request.
                    LoginCache.cache.lruCache.put(EntityId("PFM_INIT_CACHE_ID"), response)
                }

                // invalidating lists
                ListInvalidator()
                ListInvalidator.invalidate()

                // Marks all four PFM areas as outdated, so screens that check these flags reload
                // instead of showing data from before the change.
                RefreshFlags.accountsOutdated = true
                RefreshFlags.operationsOutdated = true
                RefreshFlags.categoriesOutdated = true
                RefreshFlags.settingsOutdated = true
            }
        }

        val observable = request.map { InitInfoWrapper.apply(it) as BaseResult }
        val streamId = EntityId("PFM_UPDATE_STATUS_STREAM_ID")
        val destinationEntry = EntryObservable(streamId, observable)

        // Every hot stream whose key is a TransactionFilter is passed along with the update
        // stream. Status, accounts, operations and statistics streams with such keys are therefore
        // refreshed together.
        return HotStreamCache.createHotStream(destinationEntry,
                HotStreamCache.hotStreamSubjects.keys.toList().filter { it is TransactionFilter })
    }

    /**
     * Combines the PFM status with the push preferences result
     */
    fun getCombinedPfmStatus(): Observable<BaseResult> {
        // The stream comes from a new repository instance. It goes through pfmInit and, when PFM
        // is enabled, loads the accounts.
        val pfmStatus: Observable<BaseResult> = PfmRepository().getPfmStatus()

        // The second source is a single ReactiveStreamError. Each status emission is therefore
        // combined with that error.
        return Observable.combineLatest(
                pfmStatus.subscribeOn(Schedulers.io()),
                Observable.just<BaseResult>(ReactiveStreamError()),
                BiFunction<BaseResult, BaseResult, BaseResult> { pfmResult, nomoResult ->
                    val result: BaseResult
                    val sessionInfo = SessionManager.getSessionInfo()
                    // A null session leaves uniqueId null, and the tracker key then ends in the
                    // text "null".
                    val uniqueId = sessionInfo?.getUniqueId()

                    if (pfmResult is ReactiveStreamSuccess && nomoResult is ReactiveStreamSuccess) {
                        val response = pfmResult.response as? PfmAccountsCounters
                        val preferences = (nomoResult.response as EnrollmentResponse).preferences
                        val showTutorial = preferences?.firstOrNull()?.preferenceItems?.firstOrNull()?.hasSeenTuto == true
                        val redirected = trackerLoadedAction(uniqueId)

                        result = ReactiveStreamSuccess(
                            PfmRedirectionResponse(
                                response,
                                showTutorial,
                                redirected
                            )
                        )
                        trackerNomopapErrorAction(uniqueId)
                    } else if (pfmResult is ReactiveStreamSuccess && nomoResult is ReactiveStreamError) {
                        // A successful status combined with a failed preferences result forces
                        // showTutorial to true. The redirected flag comes from the stored tracker
                        // value.
                        val response = pfmResult.response as? PfmAccountsCounters

                        result = ReactiveStreamSuccess(
                            PfmRedirectionResponse(
                                response,
                                true,
                                trackerLoadedAction(uniqueId)
                            )
                        )
                    } else {
                        // A status that is still loading or has failed is reported as
                        // LoadingResult, not as the failure itself.
                        result = LoadingResult()
                    }

                    result
                }
        )
    }

    /**
     * Fetches the synchronized accounts, caches them under PFM_ACCOUNTS_CACHE_ID and combines them
     * with the settings stream. AccountSettingsCombiner then receives the same filterReceivedCards
     * flag that was sent to the service.
     */
    fun getAccountStream(useCache: Boolean = false, filterReceivedCards: Boolean): EntryObservable {
        val streamId = TransactionFilter("PFM_ACCOUNT_STREAM_ID")
        val cacheEntry = TransactionFilter("PFM_ACCOUNTS_CACHE_ID")

        // useCache = true asks the service for SynchronizeMode.ALL, and false asks for DEFAULT.
        val synchronizeMode = if (useCache) SynchronizeRequest.SynchronizeMode.ALL else SynchronizeRequest.SynchronizeMode.DEFAULT
        val synchronizedAccounts = PfmPrcService(synchronizeMode, filterReceivedCards)
                .toObservable()
                .map { AccountsListMapper.apply(it) }

        val observable = withCache(cacheEntry, synchronizedAccounts, cache)
                .subscribeOn(Schedulers.io())

        val settingsObservable = getSettingsStream().observable
                .subscribeOn(Schedulers.io())

        // Combine those two observables together
        val combinedObservable = Observable.combineLatest(
                observable,
                settingsObservable,
                AccountSettingsCombiner(filterReceivedCards)
        )

        return EntryObservable(streamId, combinedObservable)
    }

    /**
     * Collects the accounts from every cached entry whose key starts with PFM_ACCOUNTS_CACHE_ID.
     * The counters that updateOperationCategory and updateOperationChecked change are changed on
     * the objects returned here.
     */
    fun getAccounts(): List<BankAccount> {
        return CacheUtils.listCachedByKeyStart(this, PFM_ACCOUNTS_CACHE_ID)
                .map { it as AccountsResponse<*> }
                .flatMap { it.accounts }
                .filterIsInstance<BankAccount>()
    }

    /**
     * Matches on webid only. When no cached account matches, the argument itself is returned, so
     * the result is never null.
     */
    fun findAccount(account: BankAccount): BankAccount =
            getAccounts().find { it.webid == account.webid } ?: account

    @Suppress("UNCHECKED_CAST")
    fun getCustomPeriodCache(): Pair<DateValue, DateValue>? {
        val cacheEntry = EntityId(PFM_CUSTOM_PERIOD_CACHE_ID)
        // Returns null when nothing is cached or the value is not a Pair. The DateValue element
        // types are not checked at runtime because of type erasure.
        return LoginCache.cache.lruCache.get(cacheEntry) as? Pair<DateValue, DateValue>
    }

    fun getFilteredOperations(
            saveInCache: Boolean,
            accountId: String?,
            checked: Boolean?,
            toCategorized: Boolean?): EntryObservable {
        // accountId is parsed as the request offset. For example, "12" gives 12, while "abc"
        // throws and gives null, so no offset is sent.
        val offset: Int? = accountId?.let {
            try {
                Integer.parseInt(it)
            } catch (e: Throwable) {
                null
            }
        }
        val filteredOperations = PfmRepository().getCategoryOperations(offset = offset, unchecked = checked, toCategorized = toCategorized).observable
                .run {
                    // The status counters are joined only for exactly two combinations: checked
                    // true with toCategorized false, or checked false with toCategorized true. In
                    // every other case, including any null, the operations stream is returned
                    // unchanged.
                    if (checked == true && toCategorized == false || checked == false && toCategorized == true) {
                        Observable.combineLatest(getPfmStatus().subscribeOn(Schedulers.io()),
                                this.subscribeOn(Schedulers.io()),
                                PfmCountersCombiner(checked))
                    } else {
                        this
                    }
                }
        val streamId = if (saveInCache) {
            // The hot-stream key encodes both filters, so each combination gets its own stream.
            // The last flag is true only when checked is true.
            TransactionFilter("PFM_FILTERED_OPERATIONS_LIST_HOT_STREAM_ID unchecked $checked toCategorized $toCategorized", true, true, checked == true)
        } else {
            // Without caching, the id also encodes accountId, so different accounts never share a
            // stream.
            EntityId("PFM_FILTERED_OPERATIONS_LIST_STREAM_ID $checked $toCategorized $accountId")
        }
        @Suppress("UNCHECKED_CAST")
        return EntryObservable(streamId, filteredOperations as Observable<BaseResult>)
    }

    private fun getPfmStatus(): Observable<BaseResult> {
        // For a successful init, this switches to the accounts stream when PFM is enabled and not
        // in maintenance mode. Otherwise it emits empty counters. Results that are not a success
        // are passed on as they are.
        val observable = pfmStatus().observable.flatMap {
            if (it is ReactiveStreamSuccess) {
                val status = it.response as PfmStatusResponse
                val isPfmEnabled = status.pfmInit.userInfos == UserSettings.UserInfosState.pfm_enabled
                        && !status.pfmInit.isInMaintenanceMode

                if (isPfmEnabled) {
                    // pfm is enabled, so try to load accounts
                    val hasAccountAggregation = status.pfmInit.hasAccountAggregation()

                    // Received cards are filtered exactly when the status reports account
                    // aggregation.
                    getAccountStream(filterReceivedCards = hasAccountAggregation).observable.map {
                        FirstSelectedAccountMapper.apply(it)
                    }
                } else {
                    Observable.just<BaseResult>(ReactiveStreamSuccess(PfmAccountsCounters()))
                }
            } else {
                Observable.just(it)
            }
        }
        return observable
    }

    /**
     * Sends the init request together with the categories version currently saved in preferences,
     * which is null when none has been stored.
     */
    private fun getPfmInitServiceObservable(action: ClientCategoriesRequest.ActionType): Observable<BaseResult> {
        return ClientInitRequest(getInitCategoriesVersion(), action)
                .toObservable()
                .map {
                    if (it is ReactiveStreamSuccess) {
                        // Writes the settings to the same key that getSettingsStream and
                        // updateSettings use, so the settings stream can be served from cache
                        // after any init call.
                        val cacheEntry = EntityId("PFM_SETTINGS_ID")
                        val response = it.response as PfmInitResponse
                        // saving user settings extracted from the init response
                        LoginCache.cache.lruCache.put(cacheEntry, PfmHelper.extractSettings(response.objects))
                    }
                    it
                }
                .doOnNext(CategoriesVersionSaver)
    }

    fun getCategoriesStream(): EntryObservable {
        // The categories version from init is compared with the version saved alongside the stored
        // categories. A missing saved version falls back to "-1", so a missing or different init
        // version forces a fetch.
        val initCategoriesVersion = getInitCategoriesVersion()
        val restCategoriesVersion = UserPreferences.getForUser(PFM_REST_CATEGORIES_VERSION, TypeToken.get(String::class.java), null, SessionManager.getSessionInfo()?.id)
                ?: "-1"
        val isCategoriesUpToDate = initCategoriesVersion == restCategoriesVersion

        @Suppress("UNCHECKED_CAST")
        val categoriesType = TypeToken.getParameterized(ArrayList::class.java, RePfmCategory::class.java) as TypeToken<ArrayList<RePfmCategory>>

        @Suppress("UNCHECKED_CAST")
        val storedCategories = if (isCategoriesUpToDate) {
            // The stored list is read back as RePfmCategory elements, through a TypeToken that is
            // cast to the declared PfmCategory list type.
            UserPreferences.getForUser(PFM_REST_CATEGORIES, categoriesType as TypeToken<ArrayList<PfmCategory>?>, null, SessionManager.getSessionInfo()?.id)
        } else {
            null
        }

        val streamId = EntityId("PFM_CATEGORIES_STREAM_ID")
        val cacheEntry = EntityId("PFM_CATEGORIES_CACHE_ID")

        // Stored categories are served without any request. Otherwise the endpoint is called, and
        // the result, if successful, is written back to preferences.
        val observable = if (storedCategories != null) {
            Observable.just<BaseResult>(ReactiveStreamSuccess(PfmCategoriesResponse(storedCategories)))
        } else {
            getConfigurationStream(CategoriesFetchLambda).map {
                if (it is ReactiveStreamSuccess) {
                    // For each category, the color is looked up among the CategoryColor names. A
                    // final category is matched by its parentId, and any other category by its own
                    // id.
                    val categories = (it.response as PfmCategoriesResponse).objects

                    // assigning the gradient colors of each category, white when none matches
                    categories.map { category ->
                        val colorStart = CategoryColor.values().firstOrNull { color ->
                            if (category.isFinalCategory) category.parentId == color.name else category.id == color.name
                        }?.colorStart ?: "#${Integer.toHexString(-1)}"
                        val colorEnd = CategoryColor.values().firstOrNull { color ->
                            if (category.isFinalCategory) category.parentId == color.name else category.id == color.name
                        }?.colorEnd ?: "#${Integer.toHexString(-1)}"
                        // Integer.toHexString(-1) is "ffffffff", so the fallback "#ffffffff"
                        // parses as opaque white.
                        category.startColor = Color.parseColor(colorStart)
                        category.endColor = Color.parseColor(colorEnd)
                    }

                    // Saving the init version with the list is what makes the version comparison
                    // at the top of this method succeed on the next call.
                    UserPreferences.putForCurrentUser(PFM_REST_CATEGORIES_VERSION, getCategoriesVersion())
                    UserPreferences.putForCurrentUser(PFM_REST_CATEGORIES, categories)
                    UserPreferences.putForCurrentUser(PFM_REST_LANGUAGE, App.getLocale().language)

                    ReactiveStreamSuccess(PfmCategoriesResponse(categories))
                } else {
                    it
                }
            }
        }

        // Categories are cached in SessionCache, not the login cache, so evicting the login cache
        // does not drop them.
        return EntryObservable(streamId, withCache(cacheEntry, observable, SessionCache.INSTANCE))
    }

    fun updateOperationCategory(
            previousCategory: RePfmCategory?,
            newCategory: RePfmCategory?,
            operation: PfmOperation): EntryObservable {

        // Only drops entries when the category actually changed. Streams filtered by the previous
        // or the new category are then reloaded from the server instead of the cache.
        clearCategoryCache(previousCategory, newCategory)

        HotStreamRefresh@ run {
            // Every hot stream whose filter reacts to label changes receives a REFRESH result.
            HotStreamCache.emitResult(
                    ReactiveHotStreamResult(CacheState.REFRESH),
                    TransactionFilter.Filters.filterByLabelChanged(HotStreamCache.hotStreamSubjects.keys.toList())
            )
        }

        // Only moving an operation out of the to-categorize category into a regular one lowers the
        // account's notCategorizedOperationsCount. For example, 3 becomes 2.
        if (previousCategory != null && previousCategory.isCategoryToCategorize && newCategory != null && !newCategory.isCategoryToCategorize) {
            getAccounts().find { operation.belongsToAccount(it) }?.let {
                it.notCategorizedOperationsCount = it.notCategorizedOperationsCount - 1
            }
            ListInvalidator()
            ListInvalidator.invalidate()
        }

        // The cached operation copies are patched before the hot stream is created.
        val observable = updateOperation(operation)

        // launch a refresh on all streams filtered by the previous or the new category
        return HotStreamCache.createHotStream(observable,
                TransactionFilter.Filters.filterByCategories(HotStreamCache.hotStreamSubjects.keys.toList(), previousCategory,
                        operation.category))
    }

    fun updateOperationChecked(operation: PfmOperation): EntryObservable {
        // Uncategorized-check entries are dropped only when the operation is now unchecked.
        clearOperationCache(operation)

        getAccounts().find { operation.belongsToAccount(it) }?.let {
            // A newly checked operation lowers notPointedOperationsCount by one, and an unchecked
            // one raises it. For example, a count of 5 becomes 4 after checking.
            it.notPointedOperationsCount = it.notPointedOperationsCount + if (operation.isChecked) -1 else 1
        }

        HotStreamCache.emitResult(
                ReactiveHotStreamResult(CacheState.REFRESH),
                TransactionFilter.Filters.filterByLabelChanged(HotStreamCache.hotStreamSubjects.keys.toList())
        )
        ListInvalidator()
        ListInvalidator.invalidate()
        val observable = updateOperation(operation)

        // launch a refresh on all streams filtered by checked status
        return HotStreamCache.createHotStream(observable,
                TransactionFilter.Filters.filterByUnchecked(HotStreamCache.hotStreamSubjects.keys.toList(), operation.isChecked))
    }

    /**
     * Copies the editable fields onto every cached page entry with the same id, sends the save
     * request, and joins the response with the categories so the details view gets a categorized
     * operation.
     */
    fun updateOperation(operation: PfmOperation): EntryObservable {

        // updating the cached copies of the operation
        val operations = CacheUtils.listCachedByKeyStart(this, PFM_TRANSACTIONS_CACHE_ID)
                .map { it as OperationsPage }
                .flatMap { page -> page.operations }
                .filterIsInstance<PfmOperation>()
        // All cached copies that share the id are updated, not just the first one found.
        operations.filter { it.id == operation.id }.forEach { cachedOperation ->
            cachedOperation.dateUser = operation.dateUser

            cachedOperation.userLabel = operation.userLabel

            cachedOperation.categoryId = operation.categoryId

            cachedOperation.category = operation.category

            cachedOperation.isChecked = operation.isChecked
        }

        // An operation with no id sends no request and yields a single ReactiveStreamError.
        val observable = operation.id?.let { getConfigurationStream(SaveOperationAction(it, this, operation)) }
                ?: Observable.just<BaseResult>(ReactiveStreamError())
        val streamId = TransactionFilter("PFM_UPDATE_TRANSACTION_STREAM_ID${operation.id}")

        // rebuild categorized operation to display on details view
        val combinedObservable =
                Observable.combineLatest(
                        getCategoriesStream().observable.subscribeOn(Schedulers.computation()),
                        observable.subscribeOn(Schedulers.io()),
                        CategoryOperationCombiner)

        return EntryObservable(streamId, combinedObservable)
    }

    /**
     * Combines the categories with the per-category statistics for an optional period and account.
     * The result is cached under a key built from the account and dates, and the period is
     * attached afterwards.
     */
    fun getCategoryStats(timePeriod: PfmPeriodContainer?, accountId: String?): EntryObservable {
        // building endpoint config first
        val categoryAppConf = getCategoriesStream().observable.run {
            this.subscribeOn(Schedulers.io())
        }

        // A null period or date is sent as an empty string, and so is a null accountId.
        val startDate = timePeriod?.dateStart?.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER) ?: ""
        val endDate = timePeriod?.dateEnd?.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER) ?: ""

        // then build service url with its date params
        val categoryStats = getConfigurationStream(CategoryStatsFetch(startDate, endDate, accountId ?: "", null))
                .run {
                    this.subscribeOn(Schedulers.io())
                }

        val cacheEntry = getCategoryStatsCacheEntry(accountId, timePeriod?.dateStart, timePeriod?.dateEnd)
        // The period setter runs after the cache, so a cached value is also given the period
        // requested by this call.
        val observable = Observable.combineLatest(categoryAppConf, categoryStats, CategoryStatsCombiner).let {
            withCache(cacheEntry, it, cache)
        }.map(CategoriesStatPeriodSetter(timePeriod))

        val streamId = getCategoryStatsStreamId(accountId)

        return EntryObservable(streamId, observable)
    }

    /**
     * Loads the monthly statistics between PfmHelper's start and end dates for one account or
     * category id. It caches them and maps them with the period container. The default cache key
     * embeds accountId and is marked as a balance filter.
     */
    fun getStreamFor(
            accountId: String?,
            timePeriod: PfmPeriodContainer? = null,
            cacheEntry: TransactionFilter = TransactionFilter("PFM_BALANCE_CACHE_ID$accountId", isBalanceFilter = true)): EntryObservable {

        val observable = if (accountId == null) {
            // A null accountId emits one error and sends no request.
            Observable.just<BaseResult>(ReactiveStreamError())
        } else {
            // building endpoint config first
            val categoryAppConf = getCategoriesStream().observable.run {
                this.subscribeOn(Schedulers.io())
            }

            val calendarStart = PfmHelper.startDate()
            val calendarEnd = PfmHelper.endDate()

            // then build service url with its date params
            val categoryStats = getConfigurationStream(CategoryStatsFetch(
                    calendarStart.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER),
                    calendarEnd.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER),
                    accountId,
                    Interval.month))
                    .run {
                        this.subscribeOn(Schedulers.io())
                    }

            // timePeriod is applied only after the cache, so it does not change which entry is
            // read.
            Observable.combineLatest(categoryAppConf, categoryStats, PfmCategoriesCombiner)
                    .let { combined ->
                        withCache(cacheEntry, combined, cache)
                    }.map { PeriodContainerMapper(timePeriod).apply(it) as BaseResult }
        }

        return EntryObservable(getBalanceStreamId(accountId), observable)
    }

    fun getRulesStream(): EntryObservable {

        // Rules are fetched and joined with the categories by AttachCategoriesToRules. The joined
        // result is cached under a TransactionFilter marked as a rules filter.
        val categoryAppConf = getConfigurationStream(PfmRulesFetch()).run {
            this.subscribeOn(Schedulers.io())
        }

        val streamId = TransactionFilter("PFM_RULES_STREAM_ID")

        val cacheEntry = TransactionFilter("PFM_RULES_CACHE_ID", isRulesFilter = true)

        val observable = Observable.combineLatest(categoryAppConf, getCategoriesStream().observable.subscribeOn(Schedulers.io()), AttachCategoriesToRules)

        return EntryObservable(streamId, withCache(cacheEntry, observable, cache))
    }

    /**
     * Wraps an update request supplied by the caller. After a success it clears the cached lists
     * and refreshes every hot stream keyed by a TransactionFilter.
     */
    fun updateRule(updateObservable: Observable<BaseResult>): EntryObservable {
        val streamId = TransactionFilter("PFM_UPDATE_RULE_STREAM_ID")

        val observable = updateObservable.map {
            if (it is ReactiveStreamSuccess) {
                // Clearing happens inside the map, before the result reaches subscribers.
                invalidateRulesCache()
            }

            it
        }

        val destinationEntry = EntryObservable(streamId, observable)

        return HotStreamCache.createHotStream(destinationEntry,
                HotStreamCache.hotStreamSubjects.keys.toList().filter { it is TransactionFilter })
    }

    fun updateSettings(settings: RePfmSettings): Observable<BaseResult> {
        // The old settings are removed first. Without this, withCache would replay them and never
        // send the update request.
        CacheUtils.removeCached(this, EntityId("PFM_SETTINGS_ID"))

        val observable = withCache(EntityId("PFM_SETTINGS_ID"), getConfigurationStream(PfmSettingsUpdate(settings)), cache)
                .map { streamResult ->
                    if (streamResult is ReactiveStreamSuccess) {
                        // On success, each cached entry under PFM_TRANSACTIONS_CACHE_ID is given
                        // the new settings, and every cached account gets the new checking flag.
                        val responses = CacheUtils.listCachedByKeyStart(this, PFM_TRANSACTIONS_CACHE_ID)
                                .map { it as PfmPreviewRequest }
                        responses.forEach { response ->
                            response.settings = streamResult.response as RePfmSettings

                            // optimistically update cached saved accounts
                            getAccounts().forEach { account ->
                                account.setHasChecking(response.settings.isCheckingActivated)
                            }
                            // invalidating lists
                            ListInvalidator()
                            ListInvalidator.invalidate()
                        }
                    }

                    streamResult
                }

        return observable
    }

    /**
     * The cached value of the entry when the cache holds one, else the given observable, whose
     * successful results are kept in the cache.
     */
    @Suppress("UNCHECKED_CAST")
    private fun withCache(cacheEntry: EntityId, observable: Observable<*>, cache: CacheAccess): Observable<BaseResult> =
            CacheUtils.cachedObservable(cacheEntry, observable as Observable<out BaseResult>, cache)

    /**
     * The operations a rule with this expression would categorize.
     */
    fun previewRule(expression: String?): Observable<BaseResult> {
        // Goes through the API configuration like every other endpoint call, and is not cached.
        return getConfigurationStream(PreviewRuleFetch(expression))
    }

    /**
     * The PFM status stream of an accounts tab.
     */
    fun getStatusStreamFor(tabName: String?): EntryObservable = pfmStatus(tabName)

    val statusStream: EntryObservable
        get() = pfmStatus()

    val categories: EntryObservable
        get() = getCategoriesStream()

    val rulesStream: EntryObservable
        @JvmName("rulesStreamEntry") get() = getRulesStream()

    val settingsStream: EntryObservable
        @JvmName("settingsStreamEntry") get() = getSettingsStream()

    /**
     * The monthly balance stream of a category ("root" for incomes and spendings).
     */
    fun getBalanceStream(accountId: String?): EntryObservable = getStreamFor(accountId)

    val apiConfiguration: Observable<BaseResult>
        get() = pfmApiConfiguration()

    /**
     * The API configuration is fetched once and then replayed from the login cache until that
     * cache is evicted.
     */
    fun pfmApiConfiguration(): Observable<BaseResult> {
        val cacheEntry = EntityId("PFM_API_CONFIGURATION_CACHE_ID")
        val configuration = ApiVersionRequest().applyFilters()
        return withCache(cacheEntry, configuration, cache)
    }

    /**
     * Each configuration result is turned into the endpoint request through ApiConfigLoader and
     * the request builder nk. The configuration therefore always comes before the endpoint call.
     */
    private fun getConfigurationStream(nk: (UserApiClient) -> Unit): Observable<BaseResult> {
        return pfmApiConfiguration().flatMap(ApiConfigLoader(nk))
    }

    private fun trackerLoadedAction(uniqueId: String?): Boolean {
        // Returns false when no value is stored or the stored value is not a Boolean.
        val value = LoginCache.INSTANCE.lookup("$PFM_HAS_BEEN_REDIRECTED_TO_SPID$uniqueId")
        return (value as? Boolean) ?: false
    }

    private fun trackerNomopapErrorAction(uniqueId: String?) {
        LoginCache.cache.lruCache.put(EntityId("$PFM_HAS_BEEN_REDIRECTED_TO_SPID$uniqueId"), true)
    }

    /**
     * Builds the operations list for the filters given. The hot-stream id and the cache key are
     * both derived from those filters, so different filter sets never share cached pages.
     */
    fun getCategoryOperations(
            filter: LoadMode? = null,
            additionalFilter: LoadMode? = null,
            startDate: DateValue? = null,
            endDate: DateValue? = null,
            category: RePfmCategory? = null,
            account: BankAccount? = null,
            card: OrderInfo? = null,
            month: String? = null,
            offset: Int? = null,
            unchecked: Boolean? = null,
            toCategorized: Boolean? = null,
            saveInCache: Boolean = false,
            amountMin: Double? = null,
            amountMax: Double? = null,
            label: String? = null): EntryObservable {
        // With saveInCache, the id carries the category flags, using parentCategoryId for a parent
        // category and categoryId otherwise. HotStreamCache filters can then select the stream.
        val streamId = if (saveInCache) {
            if (category != null && category.isParentCategory) {
                TransactionFilter("PFM_CATEGORY_OPERATIONS_HOT_STREAM_ID $unchecked $toCategorized", true, true,
                        isStatsRequestFilter = true, parentCategoryId = category.id)
            } else {
                TransactionFilter("PFM_CATEGORY_OPERATIONS_HOT_STREAM_ID $unchecked $toCategorized", true, true,
                        isStatsRequestFilter = true, categoryId = category?.id)
            }
        } else {
            // Without caching, only the offset tells streams apart, and a null offset gives "...
            // null".
            TransactionFilter("PFM_CATEGORY_OPERATIONS_STREAM_ID $offset")
        }

        val operations = getConfigurationStream(FilteredOperationsFetchLambda(filter, additionalFilter, startDate, endDate, category,
                offset, account, card, month, unchecked, toCategorized, amountMin, amountMax, null, label))

        // categories and settings are used to build the categorized operations
        val combinedObservable = Observable.combineLatest(
                getCategoriesStream().observable.subscribeOn(Schedulers.io()),
                operations.subscribeOn(Schedulers.io()),
                getSettingsStream().observable.subscribeOn(Schedulers.io()),
                CombinePfmResults)

        val offsetValue = offset.toString()
        val start = startDate?.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER)
        val end = endDate?.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER)
        // The key text for a parent category leaves out the account, card and month, which are
        // kept only in the filter fields. The other key includes them.
        val cacheEntry = if (category != null && category.isParentCategory) {
            TransactionFilter(
                    "PFM_TRANSACTIONS_CACHE_ID $offsetValue$start$end unchecked $unchecked toCategorized $toCategorized amountMin $amountMin amountMax $amountMax amount null label $label}",
                    isUncheckedFilter = unchecked == true,
                    isStatsRequestFilter = true,
                    accountId = account?.webid,
                    cardReferenceKey = card?.referenceKey,
                    parentCategoryId = category.id)
        } else {
            TransactionFilter(
                    "PFM_TRANSACTIONS_CACHE_ID account ${account?.webid} card ${card?.referenceKey} month $month offset $offsetValue $start$end unchecked $unchecked toCategorized $toCategorized amountMin $amountMin amountMax $amountMax amount null label $label",
                    isUncheckedFilter = unchecked == true,
                    isStatsRequestFilter = true,
                    accountId = account?.webid,
                    cardReferenceKey = card?.referenceKey,
                    categoryId = category?.id)
        }

        return EntryObservable(streamId, withCache(cacheEntry, combinedObservable, cache), false)
    }

    companion object {

        /**
         * Returns each card whose outstanding for the same calendar month and year as
         * toCategorized was found, with its amount set to that outstanding. A card with several
         * matching outstandings is added once per match, and its amount is the last one.
         */
        fun applyOutstandings(cards: ArrayList<Card>, toCategorized: DateValue): ArrayList<OrderInfo> {
            val outstandingCards = arrayListOf<OrderInfo>()
            cards.forEach { card ->
                card.outstandings
                    .forEach { outstanding ->
                        val outstandingMonth = Calendar.getInstance().apply { time = outstanding.month.date }.get(Calendar.MONTH)
                        val outstandingYear = Calendar.getInstance().apply { time = outstanding.month.date }.get(Calendar.YEAR)
                        val selectedMonth = Calendar.getInstance().apply { time = toCategorized.date }.get(Calendar.MONTH)
                        val selectedYear = Calendar.getInstance().apply { time = toCategorized.date }.get(Calendar.YEAR)
                        // Month and year are compared separately, so March 2023 does not match
                        // March 2024.
                        if (outstandingMonth == selectedMonth && outstandingYear == selectedYear) {
                            card.amount = outstanding.amount
                            // The cast throws when a card is not an OrderInfo.
                            outstandingCards.add(card as OrderInfo)
                        }
                    }
            }
            return outstandingCards
        }

        private fun getInitCategoriesVersion(): String? {
            // A null session looks up preferences with a null user id.
            return UserPreferences.getForUser(PFM_INIT_CATEGORIES_VERSION, TypeToken.get(String::class.java), null, SessionManager.getSessionInfo()?.id)
        }

        fun getCategoriesVersion(): String? {
            return getInitCategoriesVersion()
        }

        fun pfmStatus(): EntryObservable {
            return pfmStatus(null)
        }

        /**
         * Each call builds a new repository and a new stream from pfmInit, so it uses the same
         * cached init response. A null accountId gives the id "PFM_STATUS_STREAM_IDnull".
         */
        fun pfmStatus(accountId: String?): EntryObservable {
            val streamId = TransactionFilter("PFM_STATUS_STREAM_ID$accountId")
            val observable = PfmRepository().pfmInit().observable.map { InitInfoWrapper.apply(it) as BaseResult }
            return EntryObservable(streamId, observable)
        }

        private fun clearCategoryCache(
                previousCategory: RePfmCategory?,
                newCategory: RePfmCategory?) {
            // Uses equals, so two null categories also count as unchanged.
            if (previousCategory == newCategory) {
                // clear not required
                return
            }

            // Works on a snapshot of the keys, so entries are not removed while the live key set
            // is being iterated.
            TransactionFilter.Filters.filterByCategories(LoginCache.cache.lruCache.snapshot().keys.toList(), previousCategory, newCategory)
                    .forEach {
                        LoginCache.cache.lruCache.remove(it)
                    }
        }

        private fun clearOperationCache(operation: PfmOperation) {
            if (operation.isChecked) {
                // clear not required
                return
            }

            // This runs only for an unchecked operation, so isChecked is always false here.
            TransactionFilter.Filters.filterByUnchecked(LoginCache.cache.lruCache.snapshot().keys.toList(), operation.isChecked)
                    .forEach {
                        LoginCache.cache.lruCache.remove(it)
                    }
        }

        fun OnRebootCacheClear() {
            // Removes every login-cache entry, including the init response, settings and API
            // configuration.
            LoginCache.cache.lruCache.evictAll()
        }

        fun invalidateRulesCache() {
            // Removes every entry keyed by a TransactionFilter, not only the rules entry.
            LoginCache.cache.lruCache.snapshot().filter {
                it.key is TransactionFilter
            }
                    .keys.forEach {
                        LoginCache.cache.lruCache.remove(it)
                    }
        }

        private fun getCategoryStatsCacheEntry(accountId: String?, start: DateValue?, end: DateValue?): TransactionFilter {
            // Single-segment ids fill statsParentId and a graph id from parentIdFrom. Other ids
            // fill parentCategoryId and a stats id from categoryIdFrom. Null dates show up as
            // "null" in the key.
            return if (PfmCategory.isSingleSegment(accountId)) {
                TransactionFilter(
                        "PFM_CATEGORY_STATS_LIST_CACHE_ID${start?.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER)}${end?.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER)}",
                        isStatsRequestFilter = true,
                        statsParentId = accountId,
                        graphCategoryId = RePfmCategory.parentIdFrom(accountId))
            } else {
                TransactionFilter(
                        "PFM_CATEGORY_STATS_LIST_CACHE_ID${start?.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER)}${end?.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER)}",
                        isStatsRequestFilter = true,
                        parentCategoryId = accountId,
                        statsCategoryId = RePfmCategory.categoryIdFrom(accountId))
            }
        }

        private fun getCategoryStatsStreamId(accountId: String?): TransactionFilter {
            // The key text is the same for every account. Only the filter fields tell these stream
            // ids apart.
            val streamId = if (PfmCategory.isSingleSegment(accountId)) {
                TransactionFilter("PFM_CATEGORY_STATS_LIST_HOT_STREAM_ID", isStatsRequestFilter = true, statsParentId = accountId, graphCategoryId = accountId)
            } else {
                TransactionFilter("PFM_CATEGORY_STATS_LIST_HOT_STREAM_ID", isStatsRequestFilter = true, parentCategoryId = accountId, statsCategoryId = accountId)
            }
            return streamId
        }

        fun getCategoryGraphStreamId(categoryId: String?): TransactionFilter {
            // "root" stands for the whole balance and carries no category id.
            return if (categoryId == "root") {
                TransactionFilter("PFM_CATEGORY_STATS_GRAPH_HOT_STREAM_ID", isStatsRequestFilter = true, isBalanceFilter = true)
            } else {
                TransactionFilter("PFM_CATEGORY_STATS_GRAPH_HOT_STREAM_ID$categoryId", isStatsRequestFilter = true, graphCategoryId = categoryId)
            }
        }

        fun getCategoryGraphCacheEntry(categoryId: String?): TransactionFilter {
            // Both branches are marked as balance filters. Only a category other than "root" also
            // carries graphCategoryId.
            return if (categoryId == "root") {
                TransactionFilter("PFM_CATEGORY_STATS_GRAPH_CACHE_ID$categoryId", isStatsRequestFilter = true, isBalanceFilter = true)
            } else {
                TransactionFilter("PFM_CATEGORY_STATS_GRAPH_CACHE_ID$categoryId", isStatsRequestFilter = true, isBalanceFilter = true, graphCategoryId = categoryId)
            }
        }

        /**
         * Cache entry of the monthly statistics graph of a category.
         */
        @JvmStatic
        fun cacheKey(categoryId: String?): TransactionFilter = getCategoryGraphCacheEntry(categoryId)

        /**
         * Hot stream id of the monthly statistics graph of a category.
         */
        @JvmStatic
        fun entityId(categoryId: String?): TransactionFilter = getCategoryGraphStreamId(categoryId)

        /**
         * Drops every cached PFM list and reloads the PFM hot streams, after a change that affects
         * them all (such as the accounts followed).
         */
        @JvmStatic
        fun evictHotStreams() {
            // Cache entries are dropped first, so streams that reload after INVALIDATED fetch
            // again instead of replaying cached values.
            invalidateRulesCache()
            HotStreamCache.emitResult(
                    ReactiveHotStreamResult(CacheState.INVALIDATED),
                    HotStreamCache.hotStreamSubjects.keys.toList().filter { it is TransactionFilter })
        }

        @JvmStatic
        fun evictFromCache(key: EntityId, cache: CacheAccess) {
            CacheUtils.removeFromCache(key, cache)
        }

        /**
         * Saves the settings and keeps them as the current ones.
         */
        @JvmStatic
        fun settingsStream(repository: PfmRepository, settings: RePfmSettings): Observable<BaseResult> =
                repository.updateSettings(settings)

        private fun getBalanceStreamId(accountId: String?): TransactionFilter {
            // Shares the isBalanceFilter flag with the default cache key in getStreamFor, so
            // filters on balance hit both the stream and its cache entry.
            return TransactionFilter("PFM_BALANCE_STREAM_ID$accountId", isBalanceFilter = true)
        }

    }

}


/**
 * These keys are used both as cache key prefixes, matched with listCachedByKeyStart, and as user
 * preference keys.
 */
const val PFM_ACCOUNTS_CACHE_ID = "PFM_ACCOUNTS_CACHE_ID"
const val PFM_TRANSACTIONS_CACHE_ID = "PFM_TRANSACTIONS_CACHE_ID"
const val PFM_REST_CATEGORIES_VERSION = "PFM_REST_CATEGORIES_VERSION"
const val PFM_REST_CATEGORIES = "PFM_REST_CATEGORIES"
const val PFM_REST_LANGUAGE = "PFM_REST_LANGUAGE"
/**
 * The version saved by the init flow. getCategoriesStream compares it with
 * PFM_REST_CATEGORIES_VERSION to decide whether the stored categories are still valid.
 */
const val PFM_INIT_CATEGORIES_VERSION = "PFM_INIT_CATEGORIES_VERSION"

const val PFM_CUSTOM_PERIOD_CACHE_ID = "PFM_CUSTOM_PERIOD_CACHE_ID"

/**
 * The login-cache key for the redirect flag. The session's unique id is appended to it.
 */
const val PFM_HAS_BEEN_REDIRECTED_TO_SPID = "PFM_HAS_BEEN_REDIRECTED_TO_SPID"
