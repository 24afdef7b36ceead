/*
 * Shows a list of items in a RecyclerView and reports the chosen one to a DialogItem listener.
 * create stores the items and puts the DialogItem in dismissListener; onCreateView inflates
 * re_dialog_list, sets title and message, and hands the items to an ItemAdapter that uses this
 * dialog as its PageProvider. Through that interface createPage asks the DialogItem for item
 * views, and bind reports a selection and dismisses.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ListDialog extends BaseDialog implements PageProvider {
	private ArrayList<ItemWrapper> items;

	public ListDialog() {
	}

	public static ListDialog create(CharSequence title, CharSequence message, ArrayList<ItemWrapper> items, DialogItem dismissListener) {
	ListDialog dialog = new ListDialog();
	dialog.title = title;
	dialog.message = message;
	dialog.setLayoutId(R.layout.re_dialog_list);
	// bind and createPage cast this field back to DialogItem, so it must hold one; with null,
	// their calls on it throw a NullPointerException.
	dialog.dismissListener = (DismissListener)dismissListener;
	dialog.items = items;
	return dialog;
}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		if (state != null) {
			this.restoreState(state);
		}

		ViewGroup root = (ViewGroup)inflater.inflate(this.layoutId, container);
		if (this.title != null) {
			TextView titleView = (TextView)root.findViewById(androidx.media.R.id.title);
			titleView.setText(this.title);
		}

		// A null message hides the message view, while a null title leaves the title view as the
		// layout defines it.
		if (this.message != null) {
			TextView messageView = (TextView)root.findViewById(R.id.message);
			messageView.setText(this.message);
		} else {
			View messageView = root.findViewById(R.id.message);
			messageView.setVisibility(View.GONE);
		}

		RecyclerView recyclerView = (RecyclerView)root.findViewById(R.id.recycler_view);
		// The layout manager gets the application-wide App.instance, not the dialog's context.
		Context context = App.instance;
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		ItemAdapter adapter = new ItemAdapter((PageProvider)this);
		recyclerView.setAdapter(adapter);
		// items come only from create; they are not part of the saved state.
		adapter.setItems(items, true);
		ViewGroup dialogRoot = (ViewGroup)root.findViewById(R.id.dialog_root);
		context = dialogRoot.getContext();
		View notificationView = new AttachNotifyView(context, this);
		dialogRoot.addView(notificationView);
		return root;
	}

	@Override
	public final void bind(Object item, ItemViewHolder holder, ItemWrapper wrapper) {
		DialogItem dialogItem = (DialogItem)this.dismissListener;
		// The selection is reported before dismissal; dismissAllowingStateLoss does not throw when
		// state has already been saved.
		dialogItem.onItemSelected(item, (BaseDialog)this);
		this.dismissAllowingStateLoss();
	}

	@Override
	public final BindableItemView createPage(int i) {
		// The index i is ignored; each item view comes from the DialogItem.
		DialogItem dialogItem = (DialogItem)this.dismissListener;
		return dialogItem.createItemView();
	}
}
