/*
 * Receives the result of the users request that FolderHeaderItem subscribes to, and finishes
 * setting up the header. The change-folder icon is always revealed and wired. The change-user icon
 * is revealed only for a successful UserListResponse that lists more than one folder. The
 * listeners installed here call back into the header's changeFolder and changeUser functions.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class FolderResultCallback implements ResultSink {
   /**
    * Header whose icons and callbacks this result updates; FolderPopupListener also reads it
    * through this field.
    */
   final FolderHeaderItem headerItem;

   @Override
   public void deliver(EntityId streamEntry, BaseResult result) {
      Intrinsics.checkParameterIsNotNull(streamEntry, "streamEntry");
      Intrinsics.checkParameterIsNotNull(result, "result");
      // The folder icon is shown and wired for every result, success or not.
      ImageView folderIcon = FolderHeaderItem.getChangeFolderIcon2(this.headerItem);
      if (folderIcon != null) {
         View folderIconView = (View)folderIcon;
         Intrinsics.checkParameterIsNotNull(folderIconView, "$this$setVisible");
         folderIconView.setVisibility(View.VISIBLE);
      }

      View folderIconView = FolderHeaderItem.getChangeFolderIcon2(this.headerItem);
      if (folderIconView != null) {
         folderIconView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               FolderResultCallback.this.headerItem.changeFolder.invoke();
            }
         }));
      }

      if (result instanceof ReactiveStreamSuccess) {
         Object response = ((ReactiveStreamSuccess)result).getResponse();
         UserListResponse users = (UserListResponse)(!(response instanceof UserListResponse) ? null : response);
         if (users != null) {
            Object objects = users.objects;
            // objects behaves like an uninitialized late property: if it was never set, this call
            // throws rather than treating the list as empty.
            if (objects == null) {
               Intrinsics.throwUninitializedPropertyAccessException("objects");
            }

            ArrayList folders = (ArrayList)objects;
            // Switching user only makes sense with more than one folder
            if (folders != null && folders.size() > 1) {
               ImageView userIcon = FolderHeaderItem.getChangeUserIcon2(this.headerItem);
               if (userIcon != null) {
                  View userIconView = (View)userIcon;
                  Intrinsics.checkParameterIsNotNull(userIconView, "$this$setVisible");
                  userIconView.setVisibility(View.VISIBLE);
               }

               View userIconView = FolderHeaderItem.getChangeUserIcon2(this.headerItem);
               if (userIconView != null) {
                  userIconView.setOnClickListener((View.OnClickListener)(new FolderPopupListener(folders, this)));
               }
            }
         }
      }
   }

   FolderResultCallback(FolderHeaderItem headerItem) {
      super();
      this.headerItem = headerItem;
   }

}
