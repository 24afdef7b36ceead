/*
 * Serializable holder for one nullable account function code string.
 */
package app.core

import java.io.Serializable

data class AccountFunctionCode(var cod_fat : String? = null) : Serializable {
    override fun toString(): String {
        return "SepAccountFunctionCode(cod_fat=$cod_fat)"
    }


}
