package app.core

/**
 * Builds the screen shown in place of a server page that failed its validity check: a list with
 * one row per error, titled by the error and subtitled by where it was found.
 */
class ErrorListBuilder {
    companion object {
        fun build(result: DebugResult): SpidView {
            val items = ArrayList<SelectableItem>()
            for (error in result.errors) {
                items.add(SelectableItem(
                    layout = "item_generic_simple",
                    outputs = arrayListOf(
                        OutputItem(OutputItem.OutputType.LABEL, error.name, "title"),
                        OutputItem(OutputItem.OutputType.LABEL, error.position, "subtitle")
                    )
                ))
            }
            return SpidView(
                type = SpidView.ViewType.LIST,
                sections = arrayListOf(Section(items, null)),
                title = result.title
            )
        }
    }
}
