/*
 * Wraps a CacheState in a BaseResult created with a null argument.
 */
package app.core

data class ReactiveHotStreamResult(val result: CacheState) : BaseResult(null)
