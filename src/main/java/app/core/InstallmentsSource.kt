/*
 * Lists a loan's instalments under the account's name and amount, and defines a gradient fill
 * model for Lottie drawings. The request is the loan stream built for the account. A
 * SettingsResponse result yields the loan details' echeances, and any other result goes to the
 * base class. The fill model keeps its gradient settings in public, mutable fields and turns them
 * into gradient fill content when a layer asks for it.
 */
package app.core

import android.graphics.Path
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.animation.content.Content
import com.airbnb.lottie.animation.content.GradientFillContent
import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatablePointValue
import com.airbnb.lottie.model.content.ContentModel
import com.airbnb.lottie.model.content.GradientFill
import com.airbnb.lottie.model.content.GradientType
import com.airbnb.lottie.model.layer.BaseLayer

class InstallmentsSource: BaseOperationsFragment()
{
    override val title: String?
        get() = account?.name

    override fun createHeader(): OperationsHeaderAmount?
    {
        return account?.getAmount(false)?.let { OperationsHeaderAmount(it, false, null, 6) }
    }

    /**
     * The refresh flag is not used: each call returns the stream built from the current account.
     */
    override fun createRequest(refresh: Boolean): EntryObservable
    {
        val loanStreams = LoanDetailStreams()

        return LoanDetailStreams.buildLoanStream(account)
    }

    override fun getOperations(any: Any?): ArrayList<out Operation>
    {
        return if(any is SettingsResponse)
        {
            (any.objects as LoanDetails).echeances as ArrayList<Operation>
        }
        else super.getOperations(any)
    }

    // Description of a fill shape that builds its drawing content
    class FillModel: ContentModel
    {
        // Each field is exposed as a plain Java field and stays mutable after construction, so a
        // change made before toContent shows up in the content built next.
        @JvmField var kind: GradientType? = null
        @JvmField var fillType: Path.FillType? = null
        @JvmField var colors: AnimatableGradientColorValue? = null
        @JvmField var opacity: AnimatableIntegerValue? = null
        @JvmField var start: AnimatablePointValue? = null
        @JvmField var end: AnimatablePointValue? = null
        @JvmField var name: String? = null
        @JvmField var hidden: Boolean = false

        // Only the class itself can create an instance with every field left at its default.
        private constructor()

        constructor(name: String?, kind: GradientType?, fillType: Path.FillType?, colors: AnimatableGradientColorValue?,
                    opacity: AnimatableIntegerValue?, start: AnimatablePointValue?, end: AnimatablePointValue?, hidden: Boolean)
        {
            this.kind = kind
            this.fillType = fillType
            this.colors = colors
            this.opacity = opacity
            this.start = start
            this.end = end
            this.name = name
            this.hidden = hidden
        }

        // Passes this model's values, along with the drawable and layer, into the new gradient fill content.
        override fun toContent(drawable: LottieDrawable?, layer: BaseLayer?): Content =
            GradientFillContent(drawable, layer, GradientFill(name, kind, fillType, colors, opacity, start, end, null, null, hidden))
    }
}
