package app.core

import io.reactivex.functions.Function

/**
 * Exécute un fonction function pour mapper différents BaseResult en
 * un seul BaseResult
 */
class StreamResultsMapper(
	private val repository: PfmRepository
) : Function<Array<Any>, BaseResult> {

	/**
	 * Envoi des évènements de loading and error
	 */
	override fun apply(streamResults: Array<Any>): BaseResult {
		// Any success evicts hot streams, even when the result returned is loading.
		if (streamResults.filterIsInstance<ReactiveStreamSuccess>().isNotEmpty()) {
			PfmRepository.evictHotStreams()
		}

		// Loading outranks errors. Otherwise the first error is returned, or a success with a null
		// payload when there is none.
		return if (streamResults.any { it is LoadingResult }) {
			LoadingResult()
		} else {
			val errors = streamResults.filterIsInstance<ReactiveStreamError>()
			val error = errors.firstOrNull()
			if (error != null) {
				error
			} else {
				ReactiveStreamSuccess(null)
			}
		}
	}
}
