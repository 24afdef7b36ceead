/*
 * A list row for document folders. The constructor sets a chevron or the selected status once,
 * from the folder type. onBindItem sets only the title, from a String, ParentFolder or SubFolder
 * item.
 */
package app.core;

import android.content.Context;

import com.creatis_prod.bad.R;

public final class FolderItem extends SimpleListItemView {
    public FolderItem(final Context context, final FolderType folderState){
        super(context);
        // Parent folders get an expand-more chevron, or expand-less when selected. Selected
        // sub-folders and folders are marked with setStatus; unselected ones are left unchanged. A
        // null folderState throws NullPointerException at the switch.
        switch(folderState) {
            case PARENT_FOLDER:
                this.setChevron(R.drawable.ic_expand_more, false);
                break;
            case PARENT_FOLDER_SELECTED:
                this.setChevron(R.drawable.ic_expand_less, false);
                break;
            case SUB_FOLDER:
                break;
            case SUB_FOLDER_SELECTED:
                this.setStatus(true);
                break;
            case FOLDER:
                break;
            case FOLDER_SELECTED:
                this.setStatus(Boolean.valueOf(true));
        }

    }

    public final boolean isChevronVisible(){
        return false;
    }

    @Override
    public final int getLayoutResId(){
        return R.layout.item_generic_simple;
    }

    @Override
    public final void onBindItem(final Object item, final ItemWrapper w){
        if (item instanceof String ) {
            this.setTitle((String)item);
        }
        if(item instanceof ParentFolder){
            this.setTitle(((ParentFolder)item).getName());
        }
        if(item instanceof SubFolder){
            this.setTitle(((SubFolder)item).getName());
        }

    }

    public enum FolderType {
        PARENT_FOLDER,
        PARENT_FOLDER_SELECTED,
        SUB_FOLDER,
        SUB_FOLDER_SELECTED,
        FOLDER,
        FOLDER_SELECTED;

        private FolderType() {
        }
    }

}
