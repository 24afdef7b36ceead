/*
 * Builds a detail screen from two ordered lists of Cell objects, one for content and one for
 * buttons, each mirrored into its own holder ViewGroup. Cells added before the view exists are
 * only recorded, and createView inflates them all at once. Once the holders exist, insertElement,
 * replaceElement, addButton and clearElements change the list at once and apply the matching view
 * change on the main thread, either directly or by posting to the UiThread.Main handler, which is
 * created lazily. Each of these mutations ends with onElementsChanged, the hook subclasses
 * override.
 */
package app.core

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.creatis_prod.bad.R

abstract class DetailElementFragment : BaseFragment() {
    /**
     * Stays null until createView finds R.id.lisa_holder; while it is null, mutations change only
     * the elements list.
     */
    private var elementHolder: ViewGroup? = null
    private var buttonHolder: ViewGroup? = null

    private val layoutRes = R.layout.re_lisa_detail_layout
    /**
     * Positions in this list are expected to match the children of elementHolder, since
     * insertElement and replaceElement use one index for both.
     */
    val elements = ArrayList<Cell>()
    private val buttons = ArrayList<Cell>()

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater?.inflate(getLayoutResId(), parent, false)
        elementHolder = rootView?.findViewById(R.id.lisa_holder)
        buttonHolder = rootView?.findViewById(R.id.lisa_button_holder)

        // Saved view state is turned off for the root and both holders, so the hierarchy is
        // rebuilt from the elements and buttons lists rather than restored by the framework.
        rootView?.isSaveEnabled = false
        rootView?.isSaveFromParentEnabled = false
        elementHolder?.isSaveFromParentEnabled = false
        buttonHolder?.isSaveFromParentEnabled = false

        // Inflates every recorded cell in list order, so cells added before the view existed
        // appear now; later additions are inflated one at a time by insertElement and addButton.
        if(inflater != null) {
            elementHolder?.let { elementHolder: ViewGroup ->
                for (it in elements) {
                    elementHolder.addView(it.inflate(inflater, elementHolder))
                }
            }

            buttonHolder?.let {buttonHolder: ViewGroup ->
                for(btn in buttons) {
                    buttonHolder.addView(btn.inflate(inflater, buttonHolder))
                }
            }
        }

        // If no root was inflated, an empty View on the application context is returned so the
        // caller never gets null.
        return rootView ?: View(App.instance)
    }

    open fun clearElements() {
        @Suppress("UNCHECKED_CAST")
        val elementsCpy = elements.clone() as ArrayList<Cell>
        for (it in elementsCpy) {
            elements.remove(it)
            elementHolder?.let { views ->
                val task = Runnable { views.removeView(it.view) }
                // run directly on the main thread, otherwise post to the shared main-looper handler
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    task.run()
                } else {
                    if (UiThread.Main.handler == null) {
                        UiThread.Main.handler = Handler(Looper.getMainLooper())
                    }
                    UiThread.Main.handler!!.post(task)
                }
            }
            // Runs after each removed cell and once more at the end, so it fires at least once
            // even when both lists are empty; removals posted from a background thread may still
            // be pending when it runs.
            onElementsChanged()
        }

        @Suppress("UNCHECKED_CAST")
        val elementsBtns = buttons.clone() as ArrayList<Cell>
        for (it in elementsBtns) {
            buttons.remove(it)
            buttonHolder?.let { btns ->
                val task = Runnable { btns.removeView(it.view) }
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    task.run()
                } else {
                    if (UiThread.Main.handler == null) {
                        UiThread.Main.handler = Handler(Looper.getMainLooper())
                    }
                    UiThread.Main.handler!!.post(task)
                }
            }
            onElementsChanged()
        }

        onElementsChanged()
    }

    open fun getLayoutResId(): Int {
        return layoutRes
    }

    open fun onElementsChanged() {
        //do nothing
    }

    /**
     * A null position appends in both places, because ViewGroup.addView treats -1 as the end. A
     * given position must lie within 0..elements.size, or ArrayList.add throws before any view
     * work.
     */
    open fun <T : Cell> insertElement(element: T, atPosition: Int? = null): T {
        if(atPosition != null) {
            elements.add(atPosition, element)
        } else {
            elements.add(element)
        }

        elementHolder?.let { views ->
            val task = Runnable {
                val inflater = LayoutInflater.from(views.context)
                val inflate = element.inflate(inflater, views)
                views.addView(inflate, atPosition ?: -1)
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run()
            } else {
                if (UiThread.Main.handler == null) {
                    UiThread.Main.handler = Handler(Looper.getMainLooper())
                }
                UiThread.Main.handler!!.post(task)
            }
        }

        onElementsChanged()
        return element
    }

    /**
     * oldElement must be in elements, because indexOf returns -1 otherwise and add(-1, ...)
     * throws. The view index is looked up separately from the old view, so the new view takes its
     * slot; for example, replacing B in [A, B, C] by D puts D's view at child index 1.
     */
    fun <T: Cell> replaceElement(oldElement: Cell, newElement: T): T {
        val index = elements.indexOf(oldElement)
        elements.remove(oldElement)
        elements.add(index, newElement)

        elementHolder?.let { views ->
            val task = Runnable {
                val index = views.indexOfChild(oldElement.view)
                views.removeView(oldElement.view)

                val inflater = LayoutInflater.from(views.context)
                val inflate = newElement.inflate(inflater, views)
                views.addView(inflate, index)
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run()
            } else {
                if (UiThread.Main.handler == null) {
                    UiThread.Main.handler = Handler(Looper.getMainLooper())
                }
                UiThread.Main.handler!!.post(task)
            }
        }

        onElementsChanged()
        return newElement
    }

    /** Name under which the fragments add a cell (insertElement). */
    fun <T : Cell> addCell(element: T, atPosition: Int?): T = insertElement(element, atPosition)

    /** Name under which the fragments replace a cell (replaceElement). */
    fun <T : Cell> replaceCell(oldElement: Cell, newElement: T): T = replaceElement(oldElement, newElement)

    /**
     * Buttons always go to the end of both the buttons list and buttonHolder.
     */
    fun <T : Cell> addButton(button: T): T {
        buttons.add(button)

        buttonHolder?.let { views ->
            val task = Runnable {
                val inflater = LayoutInflater.from(views.context)
                views.addView(button.inflate(inflater, views))
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run()
            } else {
                if (UiThread.Main.handler == null) {
                    UiThread.Main.handler = Handler(Looper.getMainLooper())
                }
                UiThread.Main.handler!!.post(task)
            }
        }

        onElementsChanged()
        return button
    }

    /**
     * Depth-first pre-order: each cell is followed by all its descendants before its next sibling.
     * Example: [A(children B, C(child D)), E] yields [A, B, C, D, E].
     */
    protected fun flattenElements(elementsSubList: List<Cell>): ArrayList<Cell> {
        val flatElements = ArrayList<Cell>()
        for (it: Cell in elementsSubList) {
            flatElements.add(it)
            flatElements.addAll(flattenElements(it.children))
        }
        return flatElements
    }

    open fun getAllElements(): ArrayList<Cell> {
        return flattenElements(elements)
    }

    companion object {
        /**
         * Adds the element at the end of the fragment's list (insertElement without a position).
         */
        @JvmStatic
        fun appendElement(fragment: DetailElementFragment, element: Cell) {
            fragment.insertElement(element)
        }
    }
}
