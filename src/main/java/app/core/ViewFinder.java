package app.core;

import android.view.View;

import kotlin.reflect.KProperty;

public final class ViewFinder<T extends View>  {
   private final int viewId;
   private final Cell element;


   public ViewFinder(int id, Cell element) {

      this.viewId = id;
      this.element = element;


   }

   /**
    * Looks the view up again on each call, so it returns null while the cell has no view.
    */
   public final T getValue(KProperty<?> property) {
      View view = this.element.view;

      return (T) ((view != null) ? view.findViewById(this.viewId) : null);
   }

   /**
    * Same lookup, in the form Kotlin property delegation calls.
    */
   public final T getValue(Object thisRef, KProperty<?> property) {
      return getValue(property);
   }

   /**
    * The view, looked up now (Kotlin callers write provider()).
    */
   public final T invoke() {
      return getValue(null);
   }



}
