@file:JvmName("PfmOperationChecks")

package app.core

/**
 * Property form of [PfmOperation.isChecked] / [PfmOperation.setChecked], as the operations list,
 * the operation row, the edit screen and the refresh handler read and toggle the "checked" mark.
 */
var PfmOperation.isChecked: Boolean
    get() = isChecked()
    set(value) = setChecked(value)
