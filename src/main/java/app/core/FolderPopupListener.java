/*
 * Click and menu handler for the change-user icon. Each click builds a fresh PopupMenu anchored on
 * that icon, with one item per folder. A menu selection is matched back to its Folder and passed
 * to the header's changeUser function.
 */
package app.core;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

final class FolderPopupListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
   private ArrayList folders;
   private FolderResultCallback owner;

   @Override
   public void onClick(View view) {
      PopupMenu holdPopup = new PopupMenu(this.owner.headerItem.context, (View)FolderHeaderItem.getChangeUserIcon2(this.owner.headerItem));
      Iterator iterator = ((Iterable)this.folders).iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         Folder folder = (Folder)element;
         Menu menu = holdPopup.getMenu();
         // The item id is the hash code of the folder number, which is how onMenuItemClick finds
         // the folder again; the folder label is the visible title.
         menu.add(0, folder.getNumber().hashCode(), 0, (CharSequence)folder.getLabel());
      }

      holdPopup.setOnMenuItemClickListener((PopupMenu.OnMenuItemClickListener)this);
      holdPopup.show();
   }

   @Override
   public boolean onMenuItemClick(MenuItem menuItem) {
      // Scans the folders in order and stops at the first one whose number hash equals the item
      // id. If none matches, nothing is invoked; either way the click is reported as handled.
      Iterator iterator = ((Iterable)this.folders).iterator();
      Object found;
      Folder folder;
      do {
         if (!iterator.hasNext()) {
            found = null;
            break;
         }

         found = iterator.next();
         folder = (Folder)found;
         Intrinsics.checkExpressionValueIsNotNull(menuItem, "menuItem");
      } while(menuItem.getItemId() != folder.getNumber().hashCode());

      Folder selected = (Folder)found;
      if (selected != null) {
         this.owner.headerItem.changeUser.invoke(selected);
      }

      return true;
   }

   FolderPopupListener(ArrayList folders, FolderResultCallback owner) {
      super();
      this.folders = folders;
      this.owner = owner;
   }

}
