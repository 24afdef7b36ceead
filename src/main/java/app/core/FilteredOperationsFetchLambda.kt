package app.core

class FilteredOperationsFetchLambda(
	private val type: LoadMode?,
	private val typeExclude: LoadMode?,
	private val dateStart: DateValue?,
	private val dateEnd: DateValue?,
	private val pfmCategory: PfmCategory?,
	private val currentOffset: Int?,
	private val account: BankAccount?,
	private val card: OrderInfo?,
	private val ongoingMonth: String?,
	private val unchecked: Boolean?,
	private val toCategorized: Boolean?,
	private val amountMin: Double?,
	private val amountMax: Double?,
	private val amount: Double?,
	private val label: String?
): Function1<UserApiClient, Unit> {

	/**
	 * Appelle l'API getTransactions en récupérant les informations de
	 * l'UserApiClient en instance et créé la fonctione Single
	 *
	 * @param it
	 * L'UserApiClient en instance qui sert pour définir le single à appeler
	 */
	override fun invoke(it: UserApiClient) {
		val startDateStr = dateStart?.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER)
		val endDateStr = dateEnd?.format(DateValue.SHORT_DASHED_WS_DATE_FORMATTER)
		val categoryId = pfmCategory?.id
		// The same value is sent as the page size argument.
		val pageSize = 50

		// This is the offset plus one page, e.g. 100 gives 150. A null offset sends null.
		val pageNumber = currentOffset?.plus(pageSize)

		// Card and account ids are prefixed with the user id and a dash. toCategorized replaces
		// the category with "uncategorized".
		it.single = it.api.getTransactions(
			it.userId,
			card?.let { c ->
				"${it.userId}-${c.referenceKey}"
			},
			if (toCategorized == true) "uncategorized" else categoryId,
			null,
			startDateStr,
			endDateStr,
			pageNumber,
			account?.let { acc ->
				"${it.userId}-${acc.webid}"
			},
			type,
			typeExclude,
			ongoingMonth,
			if (unchecked == true) ErrorMode.unchecked else null,
			pageSize,
			amountMin,
			amountMax,
			amount,
			label
		)
	}
}
