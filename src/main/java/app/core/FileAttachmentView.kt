/*
 * Renders a file document as a list cell: title, subtitle and one inflated row per annex, each row
 * clickable. The constructor picks the layout from the view type and the platform version, and
 * bind keeps the page listener. onBindItem rebuilds the annex rows, and a tap passes that annex to
 * the listener in a new item of view type -5508.
 */
package app.core

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.creatis_prod.bad.R

class FileAttachmentView(context: Context, viewType: Int) : BindableItemView(context) {

	private val titleView: TextView
	private val subtitleView: TextView
	private val attachmentRoot: ViewGroup
	private var listener: PageProvider? = null

	init {

		// The position of the document in the list selects the layout
		val layoutResId = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) when (viewType) {
			-5506 -> R.layout.re_molecule_document_bottom
			-5505 -> R.layout.re_molecule_document_top
			-5504 -> R.layout.re_molecule_document
			else -> R.layout.re_molecule_document_between
		} else R.layout.re_molecule_document
		setContentView(layoutResId)

		titleView = findViewById(R.id.title)!!
		subtitleView = findViewById(R.id.subtitle)!!
		attachmentRoot = findViewById(R.id.attachment_root)!!
	}

	override fun bind(item: ItemWrapper?, previous: ItemWrapper?, next: ItemWrapper?, holder: ItemViewHolder?, listener: PageProvider?) {
		super.bind(item, previous, next, holder, listener)

		this.listener = listener
	}

	override fun onBindItem(data: Any?, item: ItemWrapper) {
		val document = data as FileDocument
		// Clearing first keeps a rebound view from stacking rows left over from its previous
		// document.
		attachmentRoot.removeAllViews()

		ViewExtensions.setTextAndVisibility(titleView, document.fileLabel)
		ViewExtensions.setTextAndVisibility(subtitleView, document.labelCompl)

		for (annex in document.annexList) {
			val annexItem = AnnexItem(annex)
			val view = annexItem.inflate(LayoutInflater.from(context), findViewById(R.id.root))
			attachmentRoot.addView(view)
			// Each listener captures its own annex, so a tap reports the row that was touched.
			view.setOnClickListener(AnnexClickListener(annex, this))
		}
	}

	private class AnnexClickListener(private val annex: Annex, private val owner: FileAttachmentView) : View.OnClickListener {

		override fun onClick(v: View) {
			val location = owner.listener
			if (location != null) {
				val item = owner.currentItem
				val holder = owner.currentHolder
				// -5508: view type of the opened attachment
				location.bind(annex, holder, ItemWrapper(-5508, item.data, item.checkable))
			}
		}
	}
}
