package app.core

import android.graphics.Path

class InstallmentsSource: OperationsFragment2()
{
    override val title: String?
        get() = account?.name

    override fun createHeader(): OperationsHeaderAmount?
    {
        return account?.getAmount(false)?.let { OperationsHeaderAmount(it) }
    }

    override fun createRequest(refresh: Boolean): EntryObservable<*>
    {
        val loanStreams = LoanDetailStreams()

        return loanStreams.buildLoanStream(account)
    }

    override fun getOperations(any: Any?): ArrayList<out Transaction2>
    {
        // SettingsResponse results carry the loan's echeances as operations. Any other result goes
        // to the parent.
        return if(any is SettingsResponse<*>)
        {
            (any.objects as LoanDetails).echeances as ArrayList<Transaction2>
        }
        else super.getOperations(any)
    }

    // Description of a fill shape that builds its drawing content
    class FillModel: ContentModel
    {
        // Public mutable fields, all nullable except hidden, which defaults to false.
        @JvmField var kind: FillKind? = null
        @JvmField var fillType: Path.FillType? = null
        @JvmField var colors: FillColors? = null
        @JvmField var opacity: FillOpacity? = null
        @JvmField var start: FillPoint? = null
        @JvmField var end: FillPoint? = null
        @JvmField var name: String? = null
        @JvmField var hidden: Boolean = false

        // Leaves every field at its default and can only be called from inside this class.
        private constructor()

        // Takes name first, but assigns each argument to its same-named field whatever the order.
        constructor(name: String?, kind: FillKind?, fillType: Path.FillType?, colors: FillColors?,
                    opacity: FillOpacity?, start: FillPoint?, end: FillPoint?, hidden: Boolean)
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

        // Passes this model itself, along with the drawable and layer, into the new FillContent.
        override fun createContent(drawable: ContentDrawable?, layer: ContentLayer?): Content =
            FillContent(drawable, layer, this)
    }
}
