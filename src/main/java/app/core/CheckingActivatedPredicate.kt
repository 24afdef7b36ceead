/*
 * Tests a settings value's checking flag, treating a null flag as false.
 */
package app.core

object CheckingActivatedPredicate: (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        return (value as RePfmSettings).isCheckingActivated ?: false
    }
}
