package app.core;

/**
 * Where a ReadOnlyIterator stands: no element computed yet, one element waiting, no more
 * elements, or a computation that did not finish.
 */
enum LoanState {
    Ready,
    NotReady,
    Done,
    Failed
}
