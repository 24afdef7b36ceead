/*
 * Consumer that hands its permission controller to the presenter's addElement on every emission.
 */
package app.core

import io.reactivex.functions.Consumer

internal class ElementResetAction(private val presenter: SpidFormPresenter, private val permission: PermissionController) : Consumer<Any> {

    override fun accept(value: Any) {
        presenter.addElement(permission)
    }
}
