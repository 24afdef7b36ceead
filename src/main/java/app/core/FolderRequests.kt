/*
 * Builds reactive request pipelines for users, folders, search criteria and file pages, and wraps
 * each one in an EntryObservable whose EntityId key is built from the request parameters.
 * listUsers caches a config request. createUserListFetch chains off that request through
 * UserListLoader, which runs either a folder search or a numbered page request. The two mappers
 * turn an error with return code 1010 into an empty successful result. FolderCriteriaLoader checks
 * a folder reference against a folder list result and zips that result with a criteria fetch.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class FolderRequests : CacheUtils() {

    /**
     * Passes the fixed THIRDS_ID key, the config request observable and the inherited cache to
     * cachedObservable, then wraps the result under the same key.
     */
    fun listUsers(): EntryObservable {

        val key = EntityId("THIRDS_ID")
        val fl = EntityId("THIRDS_ID")
        val jf = ConfigRequest().observe()
        val kb = cache
        val mb = cachedObservable(fl, jf, kb)

        return EntryObservable(key, mb)
    }

    companion object {

        fun createUserListFetch(h: FolderRequests, t: Folder? = null, ux: InitialList.FolderType,
                                s: String? = null, page: Int = 1, list: ArrayList<SearchCriterion>? = null): EntryObservable {

            // REC folders are paged 30 entries at a time, and every other folder type 20.
            val nbElemByPage = if (ux == InitialList.FolderType.REC) 30 else 20


            // Every parameter is written into the key as text, and nulls appear as "null". For
            // example, with no folder, type REC, s "x", page 1 and no list, the key is
            // "FOLDERS_IDnullRECx1null".
            val fl = EntityId("FOLDERS_ID${t?.number}$ux$s$page$list")
            // Each emission of the user list request goes through UserListLoader, which receives
            // the page size computed above along with the caller's page and criteria.
            val jf = h.listUsers().observable.flatMap(UserListLoader(h, t, ux, s, nbElemByPage, list, page))
            return EntryObservable(fl, jf)
        }

        fun createFolderFetch(folderType: InitialList.FolderType, userNumber: String, s: String?): EntryObservable {

            val fl = EntityId("FOLDERS_ID$userNumber$folderType$s")
            val jf = FolderListRequest(folderType.toString(), userNumber, s).observe()
            // A 1010 error from the folder list request becomes a success holding an empty
            // FoldersList.
            val kb = jf.map(FoldersEmptyMapper)

            return EntryObservable(fl, kb)
        }

        fun createCriteriaFetch(folderType: InitialList.FolderType, folderRef: String, userNumber: String,
                                s: String?): EntryObservable {
            val fl = EntityId("CRITERIA_ID$folderType$folderRef$userNumber$s")
            val jf = FolderRequest(folderType.name, folderRef, userNumber, s).observe()

            return EntryObservable(fl, jf)
        }

        fun createFileFetch(third: Folder, folderType: InitialList.FolderType,
                            folderRef: String, file: FileDocument, lpt: Annex?, s: String?,
                            list: ArrayList<SearchCriterion>?): EntryObservable {

            // Each criterion is the value of the first entry of that type, or "" when the list is
            // null or has no such entry. DateValue.parse can therefore receive "".
            val rub = list?.firstOrNull { it.criterionType == SearchCriterion.CriterionType.rub }?.value ?: ""
            val datDeb = list?.firstOrNull { it.criterionType == SearchCriterion.CriterionType.datDeb }?.value ?: ""
            val dateD = DateValue.parse(datDeb)
            val datFi = list?.firstOrNull { it.criterionType == SearchCriterion.CriterionType.datFin }?.value ?: ""
            val dateF = DateValue.parse(datFi)
            val crit1 = list?.firstOrNull { it.criterionType == SearchCriterion.CriterionType.crit1 }?.value ?: ""
            val crit2 = list?.firstOrNull { it.criterionType == SearchCriterion.CriterionType.crit2 }?.value ?: ""
            val crit3 = list?.firstOrNull { it.criterionType == SearchCriterion.CriterionType.crit3 }?.value ?: ""

            val pieceTypeId = lpt?.id

            // The key includes the annex's gedApplication, or "null" when there is no annex.
            val fl = EntityId("FILE_ID${third.number}$folderType$folderRef${file.documentReference}${lpt?.gedApplication}$s$list")
            // When an annex is given, its gedApplication and gnfSite are used in place of the
            // file's own values.
            val jf = FilePagesRequest(folderType.name, folderRef, third.number, lpt?.gedApplication
                ?: file.gedApplication, file.documentReference, lpt?.gnfSite
                ?: file.gnfSite, file.documentIndex, pieceTypeId, s, file.pageIndex,
                file.fileDate, rub, dateD, dateF, crit1, crit2, crit3).observe()

            return EntryObservable(fl, jf)
        }
    }

    private class UserListLoader(private val owner: FolderRequests,
                         private val user: Folder?,
                         private val folderType: InitialList.FolderType?,
                         private val folderRef: String?,
                         private val nbElemByPage: Int,
                         private val searchCriteria: ArrayList<SearchCriterion>?,
                         private val page: Int) : Function<BaseResult, Observable<BaseResult>> {

        @Throws(Exception::class)
        override fun apply(fp: BaseResult): Observable<BaseResult> {

            // Results that are not a success, such as loading states, skip this block and are
            // re-emitted unchanged at the end.
            if (fp is ReactiveStreamSuccess) {
                val usersResponse = fp.response as UserListResponse
                val list = usersResponse.objects as ArrayList<Folder>

                // The loader targets the given user, or else the first user in the response. If
                // there is no given user and the list is empty, it emits a ReactiveStreamError.
                val t = user ?: list.firstOrNull()

                return if (t != null) {
                    // A paged folder search runs only when the user, the folder type and the
                    // folder reference are all present. Its 1010 error becomes an empty first
                    // page.
                    if (user != null && folderType != null && folderRef != null) {

                        val rub = searchCriteria?.firstOrNull { it.criterionType == SearchCriterion.CriterionType.rub }?.value ?: ""
                        val datDeb = searchCriteria?.firstOrNull { it.criterionType == SearchCriterion.CriterionType.datDeb }?.value
                                ?: ""
                        val dateD = DateValue.parse(datDeb)
                        val datFi = searchCriteria?.firstOrNull { it.criterionType == SearchCriterion.CriterionType.datFin }?.value
                                ?: ""
                        val dateF = DateValue.parse(datFi)

                        val crit1 = searchCriteria?.firstOrNull { it.criterionType == SearchCriterion.CriterionType.crit1 }?.value
                                ?: ""
                        val crit2 = searchCriteria?.firstOrNull { it.criterionType == SearchCriterion.CriterionType.crit2 }?.value
                                ?: ""
                        val crit3 = searchCriteria?.firstOrNull { it.criterionType == SearchCriterion.CriterionType.crit3 }?.value
                                ?: ""

                        FolderSearchRequest(folderType.name, folderRef, user.number, rub, dateD, dateF, crit1, crit2, crit3, page,
                                nbElemByPage).observe().map(EmptyResponseMapper)
                    } else {
                        // Observable.just emits once, so zip pairs that single list result with
                        // the first non-loading result of the page request, and it emits at most
                        // one item.
                        val delay = Observable.just(fp)
                        val one = Observable.zip(delay, NumberedPageRequest(t.number, nbElemByPage).observe().filter { it !is LoadingResult },
                                BiFunction { _, initResult ->
                                    if (initResult is ReactiveStreamSuccess) {
                                        val initResponse = initResult.response as? LoginInitResponse
                                        if (initResponse != null) {
                                            // On a LoginInitResponse, the response receives the
                                            // full user list and the chosen user as currentUser.
                                            // That user's isEmployee flag is set from isSalaried,
                                            // which changes the Folder object that came from the
                                            // list.
                                            initResponse.objects.userList = list
                                            t.isEmployee = initResponse.objects.iniResponse.isSalaried
                                            initResponse.objects.currentUser = t
                                        }
                                    }
                                    // The page request result is returned even when it is not a
                                    // success or not a LoginInitResponse, so its errors reach the
                                    // subscriber as they are.
                                    return@BiFunction initResult
                                })
                        one
                    }
                } else {
                    Observable.just<BaseResult>(ReactiveStreamError())
                }
            }
            return Observable.just(fp)
        }
    }

    /**
     * Converts a 1010 error from the folder search into an OptionResponse holding an empty
     * FilesList with currentPage set to 1.
     */
    private object EmptyResponseMapper : Function<BaseResult, BaseResult> {

        override fun apply(fp: BaseResult): BaseResult {

            if (fp is ReactiveStreamError && fp.returnCode == 1010) {
                val response = OptionResponse()
                val pt = FilesList()
                pt.currentPage = 1
                response.objects = pt
                return ReactiveStreamSuccess(response)
            }

            return fp
        }
    }

    private object FoldersEmptyMapper : Function<BaseResult, BaseResult> {

        override fun apply(fp: BaseResult): BaseResult {

            if (fp is ReactiveStreamError && fp.returnCode == 1010) {
                val response = OptionListResponse()
                val pt = FoldersList()
                response.objects = pt
                return ReactiveStreamSuccess(response)
            }

            return fp
        }
    }

    /**
     * Checks a folder list success against the requested reference, then fetches criteria for the
     * resolved reference and joins both results.
     */
    internal class FolderCriteriaLoader(private val owner: FolderRequests, private val folderRef: String?,
                                        private val folderType: InitialList.FolderType, private val userNumber: String?,
                                        private val contextId: String?) : Function<BaseResult, Observable<BaseResult>> {


        @Throws(Exception::class)
        override fun apply(fp: BaseResult): Observable<BaseResult> {

            if (fp is ReactiveStreamSuccess) {
                val response = fp.response as? OptionListResponse
                val pt = response?.objects


                val s: String
                // A null folderRef resolves to the first folder's reference, or to "" when the
                // list is empty. A non-null folderRef must equal some folder's reference, compared
                // with case sensitivity, or the no_folder error is emitted.
                if (folderRef == null || pt?.foldersList?.any {
                        folderRef.equals(it.reference, false)
                    } == true) {
                    s = folderRef ?: pt?.foldersList?.firstOrNull()?.reference ?: ""
                } else {
                    val string = App.instance.getString(R.string.no_folder)
                    // The error observable is emitted for a reference missing from the folder list
                    return Observable.just<BaseResult>(ReactiveStreamError(returnMessage = string))
                }

                val delay = Observable.just(fp)
                // userNumber must be non-null once a folder list success arrives, because the !!
                // throws otherwise. Loading results from the criteria fetch are filtered out, so
                // zip waits for a final result.
                val one = Observable.zip(delay, createCriteriaFetch(folderType, s, userNumber!!, contextId).observable.filter { it !is LoadingResult },
                        BiFunction<BaseResult, BaseResult, BaseResult> { folderResult, criteriaResult ->
                            if (criteriaResult is ReactiveStreamSuccess) {
                                // On success, the folder result and the criteria result are
                                // emitted together as a Pair inside a new success. A failed
                                // criteria result is passed on by itself.
                                return@BiFunction ReactiveStreamSuccess(Pair(folderResult, criteriaResult))
                            } else {
                                return@BiFunction criteriaResult
                            }
                        })

                // takeUntil emits the first success or error and then completes the stream.
                return one.takeUntil(Predicate<BaseResult> { it is ReactiveStreamSuccess || it is ReactiveStreamError })
            }

            // Non-success folder results, such as loading states, are re-emitted unchanged.
            return Observable.just(fp)
        }
    }

}
