/*
 * Builds the documents header cell, which shows the selected folder's name and holder label plus
 * icons for changing folder and changing user. createView fills in the texts, hides both icons and
 * clears the user icon's listener. It then subscribes a FolderResultCallback to the users request
 * through HotStreamCache. That callback later shows the icons and wires them to the changeFolder
 * and changeUser functions held here. The two static getters expose the icons to the callback.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.Pair;

public final class FolderHeaderItem extends Cell {
   /**
    * Pair of the selected Folder and its display name. The pair may be null, and so may either
    * part.
    */
   private final Pair<Folder, String> folder;
   /**
    * Called by FolderPopupListener with the folder picked from its menu.
    */
   final Function1<Folder, Unit> changeUser;
   /**
    * Called by the folder-icon click listener that FolderResultCallback installs.
    */
   final Function0<Unit> changeFolder;
   /**
    * Used by FolderPopupListener to build its popup menu.
    */
   final Context context;

   private static KProperty[] properties;

   private final ViewFinder folderName;
   private final ViewFinder holderName;
   private final ViewFinder changeFolderIcon;
   private final ViewFinder changeUserIcon;

   @Override
   public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      View view = super.createView(inflater, viewGroup);
      TextView folderNameView = (TextView)this.folderName.getValue(properties[0]);
      if (folderNameView != null) {
         Pair<Folder, String> folder = this.folder;
         String name;
         if (folder == null || (name = folder.getSecond()) == null) {
            name = "Aucun dossier sélectionné";
         }
         ViewExtensions.setTextAndVisibility(folderNameView, (CharSequence)name);
      }

      TextView holderNameView = (TextView)this.holderName.getValue(properties[1]);
      if (holderNameView != null) {
         Pair<Folder, String> folder = this.folder;
         Folder first;
         String label;
         // The holder label comes from the Folder half of the pair. With no pair or no Folder,
         // null is passed to setTextAndVisibility.
         if (folder != null && (first = folder.getFirst()) != null) {
            label = first.getLabel();
         } else {
            label = null;
         }
         ViewExtensions.setTextAndVisibility(holderNameView, (CharSequence)label);
      }

      ImageView folderIcon = (ImageView)this.changeFolderIcon.getValue(properties[2]);
      if (folderIcon != null) {
         View folderIconView = (View)folderIcon;
         Intrinsics.checkParameterIsNotNull(folderIconView, "$this$setVisible");
         // GONE: the icons stay hidden so they cannot be tapped before the stream result
         // arrives.
         folderIconView.setVisibility(View.GONE);
      }

      ImageView userIcon = (ImageView)this.changeUserIcon.getValue(properties[3]);
      if (userIcon != null) {
         View userIconView = (View)userIcon;
         Intrinsics.checkParameterIsNotNull(userIconView, "$this$setVisible");
         userIconView.setVisibility(View.GONE);
      }

      // Clearing the listener leaves the user icon inert until FolderResultCallback attaches a
      // FolderPopupListener.
      View userIconView = (ImageView)this.changeUserIcon.getValue(properties[3]);
      if (userIconView != null) {
         userIconView.setOnClickListener(null);
      }

      // The change icons are shown again once the folder stream delivers its result
      HotStreamCache.INSTANCE.subscribe(new FolderRequests().listUsers(), (ResultSink)(new FolderResultCallback(this)));
      return view;
   }

   /**
    * Only context and the two callbacks are checked for null; folder may be null. The four
    * ViewFinder fields are bound to this cell and their view ids.
    */
   public FolderHeaderItem(Context context, Pair<? extends Folder, String> folder, Function1<? super Folder, Unit> changeUser, Function0<Unit> changeFolder) {
      super(com.creatis_prod.bad.R.layout.re_molecule_documents_header);
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(changeUser, "changeUser");
      Intrinsics.checkParameterIsNotNull(changeFolder, "changeFolder");
      this.context = context;
      this.folder = (Pair<Folder, String>)folder;
      this.changeUser = (Function1<Folder, Unit>)changeUser;
      this.changeFolder = changeFolder;
      this.folderName = new ViewFinder<>(com.creatis_prod.bad.R.id.folder, this);
      this.holderName = new ViewFinder<>(com.creatis_prod.bad.R.id.holder, this);
      this.changeFolderIcon = new ViewFinder<>(com.creatis_prod.bad.R.id.change_folder_icon, this);
      this.changeUserIcon = new ViewFinder<>(com.creatis_prod.bad.R.id.change_user_icon, this);
   }

   /**
    * Gives FolderResultCallback the folder icon, using index 2 to match changeFolderIcon.
    */
   public static final ImageView getChangeFolderIcon2(FolderHeaderItem item) {
      return (ImageView)item.changeFolderIcon.getValue(properties[2]);
   }

   /**
    * Same as above for the user icon, with index 3. FolderPopupListener also uses this icon as the
    * popup anchor.
    */
   public static final ImageView getChangeUserIcon2(FolderHeaderItem item) {
      return (ImageView)item.changeUserIcon.getValue(properties[3]);
   }

   static {
      // The order fixes the indices used above: 0 folderName, 1 holderName, 2 changeFolderIcon, 3
      // changeUserIcon.
      KProperty[] references = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FolderHeaderItem.class), "folderName", "getFolderName()Landroid/widget/TextView;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FolderHeaderItem.class), "holderName", "getHolderName()Landroid/widget/TextView;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FolderHeaderItem.class), "changeFolderIcon", "getChangeFolderIcon()Landroid/widget/ImageView;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FolderHeaderItem.class), "changeUserIcon", "getChangeUserIcon()Landroid/widget/ImageView;"))};
      properties = references;
   }

}
