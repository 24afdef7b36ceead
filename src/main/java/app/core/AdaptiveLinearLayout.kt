/*
 * Chooses how an adapter-backed radio group lays out its children by trying roomier arrangements
 * after each layout pass. Setting an adapter registers a one-shot global layout listener. That
 * listener starts from equal-weight horizontal and steps the mode once per child text view that
 * wrapped onto several lines. It then applies the new mode through the enum's stored function and
 * re-registers itself so the next pass can check again.
 */
package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.Adapter
import android.widget.LinearLayout

class AdaptiveLinearLayout(context: Context, attrs: AttributeSet?) : AdapterRadioGroup(context, attrs) {

    private var layoutMode: LayoutMode? = null

    override fun setAdapter(adapter: Adapter?){
        super.setAdapter(adapter)

        viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this))
    }

    companion object {

        fun wrapChildrenHorizontal(layout: AdaptiveLinearLayout) {
            layout.applyHorizontalChildren()
        }
        
        fun setLayoutMode(layout: AdaptiveLinearLayout, mode: LayoutMode?) {
            layout.layoutMode = mode
        }
        
        fun getLayoutMode(layout: AdaptiveLinearLayout): LayoutMode? {
            return layout.layoutMode
        }
        
        fun createLayoutListener(layout: AdaptiveLinearLayout) = LayoutListener(layout)

        inline fun distributeSameWeight(incoming: AdaptiveLinearLayout) {
            for (i in 0 until incoming.childCount) {
                val child = incoming.getChildAt(i)
                val params = (child.getLayoutParams() as LinearLayout.LayoutParams)
                // Zero width with weight 1 on every child makes LinearLayout split the row
                // equally; the cast throws ClassCastException if a child's params are not
                // LinearLayout.LayoutParams.
                params.width = 0
                params.weight = 1f
                child.layoutParams = params
            }
            incoming.orientation = LinearLayout.HORIZONTAL
        }

        fun stackVertically(layout: AdaptiveLinearLayout) {

            // Reuses the per-child reset of the horizontal mode, then overrides the orientation it
            // sets.
            layout.applyHorizontalChildren()
            layout.orientation = LinearLayout.VERTICAL

        }
        
        class LayoutListener(private val owner: AdaptiveLinearLayout): ViewTreeObserver.OnGlobalLayoutListener {
            
            override fun onGlobalLayout() {
                
                // Removed first so the layout this pass triggers does not re-enter the same
                // listener; a fresh one is added only when the mode changed.
                owner.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val before = getLayoutMode(owner)
                
                if(before == null) setLayoutMode(owner, LayoutMode.SAME_WEIGHT_HORIZONTAL)
                
                // Each child text wrapping onto several lines falls back to a roomier mode
                (0 until owner.childCount)
                        .asSequence()
                        .map { owner.getChildAt(it) }
                        .forEach {
                            // Each wrapping child advances the mode one step, so starting at
                            // SAME_WEIGHT_HORIZONTAL, two wrapping children give WRAP_HORIZONTAL
                            // and then VERTICAL in one pass.
                            if (it is CustomFontTextView && it.lineCount > 1) {
                                setLayoutMode(owner, getLayoutMode(owner)?.addSpace())
                            }
                        }
                
                // On the first pass before is null, so the default always counts as a change and
                // is enforced. Later passes stop once no child wraps or the mode is already
                // VERTICAL, because VERTICAL.addSpace returns VERTICAL.
                if (getLayoutMode(owner) != before) {
                    getLayoutMode(owner)?.enforce(owner)
                    owner.viewTreeObserver.addOnGlobalLayoutListener(createLayoutListener(owner))
                }
                
            }
            
        }
        
    }

    private fun applyHorizontalChildren(){

        for (i in 0 until childCount) {
            LayoutParamsUtil.wrapContent(getChildAt(i))
        }
        orientation = HORIZONTAL

    }
    
    enum class LayoutMode (private val enforceFunction: (AdaptiveLinearLayout) -> Unit) {
        WRAP_HORIZONTAL ( { wrapChildrenHorizontal(it) } ),
        SAME_WEIGHT_HORIZONTAL ( { distributeSameWeight(it) } ),
        VERTICAL ( { stackVertically(it) } );

        fun enforce(radioGroup: AdaptiveLinearLayout) {
            enforceFunction(radioGroup)
        }

        fun addSpace(): LayoutMode {
            return when (this) {
                WRAP_HORIZONTAL -> VERTICAL
                SAME_WEIGHT_HORIZONTAL -> WRAP_HORIZONTAL
                else -> VERTICAL
            }
        }
    }
}
