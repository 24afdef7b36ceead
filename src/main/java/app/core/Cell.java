/*
 * A tree of UI cells, each inflated from a layout resource, with child and button cells placed
 * into holder views found by fixed ids. Visibility, enabled flag, divider, click listener and
 * accessibility order are kept in fields and reapplied in createView, so setters work before or
 * after inflation. inflate runs createView, then every registered listener with the new view.
 * Traversal links to cells not yet inflated are deferred by adding a listener to the target cell.
 * Children or buttons added after inflation are inflated straight into the existing holders.
 */
package app.core;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.collections.ArraysKt;

public  class Cell {
   public View dividerView;
   private Cell previousElement;
   /**
    * The view that receives the item background when clickable; chosen anew in each createView.
    */
   private View clickableBackground;
   private View.OnClickListener clickListener;
   private Cell nextElement;
   /**
    * Root of the most recent inflation; null until createView runs, and replaced by each later
    * inflation.
    */
   public View view;
   private final int layoutRes;
   private final int holderId;
   private final int buttonHolderId;
   private final int dividerId;
   private final int clickableBackgroundId;
   public ArrayList<Cell> children;
   private ArrayList<Cell> buttons;
   // Called with this cell and its freshly inflated view after each inflation.
   public final ArrayList<Function2<Cell, View, Unit>> listeners;
   private boolean enabled;
   public boolean visible;
   public boolean dividerVisible;

   public boolean isEnabled() {
      return this.enabled;
   }

   /**
    * Applies only to the root view; child cells keep their own enabled state.
    */
   public void setEnabled(boolean value) {
      this.enabled = value;
      View view = this.view;
      if (view != null) {
         view.setEnabled(value);
      }

   }

   /**
    * GONE rather than INVISIBLE, so a hidden cell takes no space in its parent.
    */
   public final void setVisible(boolean value) {
      this.visible = value;
      View view = this.view;
      if (view != null) {
         view.setVisibility(value ? View.VISIBLE : View.GONE);
      }

   }

   /**
    * A null listener makes the view non-clickable. The background is set only when the view is
    * clickable and BackgroundResources returns a nonzero resource, so clearing the listener leaves
    * any earlier background in place.
    */
   public final void setOnClickListener2(View.OnClickListener value) {
      this.clickListener = value;
      View view = this.view;
      if (view != null) {
         view.setOnClickListener(value);
         int backgroundRes = 0;
         view.setClickable(value != null);
         View background = this.clickableBackground;
         if (background != null) {
            if (view.isClickable()) {
               backgroundRes = BackgroundResources.INSTANCE.getItemBackground();
            }
            if (backgroundRes != 0) {
               ViewCompat.setBackground(background, ContextCompat.getDrawable(background.getContext(), backgroundRes));
            }
         }
      }

   }

   /**
    * Records the target, then on API 22 and above with this cell inflated, makes accessibility
    * move from this view to the target's view by its id. createView calls this again, so the link
    * is rebuilt on every inflation.
    */
   public final void setTraversalBefore(Cell element) {

      this.nextElement = element;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
         View view = this.view;
         if (view != null) {
            View targetView;
            if (element != null) {
               targetView = element.view;
            } else {
               targetView = null;
            }

            if (targetView != null) {
               view.setAccessibilityTraversalBefore(targetView.getId());
               return;
            }

            // The target is not inflated yet; link once it is.
            if (element != null) {
               ArrayList<Function2<Cell, View, Unit>> targetListeners = element.listeners;
               if (targetListeners != null) {
                  targetListeners.add(new TraversalBeforeInvoker(view));
               }
            }
         }
      }

   }

   /**
    * Cells are always recorded so a later inflation includes them. If this cell is already
    * inflated, only the new cells are inflated into the lisa_holder view.
    */
   public void addChildren(Cell... elements) {
      this.children.addAll(Arrays.asList(elements));
      View view = this.view;
      if (view != null) {
         List newElements = ArraysKt.asList(elements);
         LayoutInflater inflater = LayoutInflater.from(view.getContext());
         View holder = view.findViewById(R.id.lisa_holder);
         inflateChildren(newElements, inflater, (ViewGroup) holder);
      }

   }

   public final void addButtons(Cell... buttonElements) {
      this.buttons.addAll(Arrays.asList(buttonElements));
      View view = this.view;
      if (view != null) {
         List newButtons = ArraysKt.asList(buttonElements);
         LayoutInflater inflater = LayoutInflater.from(view.getContext());
         View holder = view.findViewById(R.id.lisa_button_holder);
         inflateChildren(newButtons, inflater, (ViewGroup) holder);
      }

   }

   /**
    * Makes the holder visible even for an empty list, then appends each cell's view in list order.
    * It goes through inflate, not createView, so each child's listeners run.
    */
   private static void inflateChildren(List<? extends Cell> subElements, LayoutInflater inflater, ViewGroup holder) {
      holder.setVisibility(View.VISIBLE);
      for (Cell element : subElements) {
         holder.addView(element.inflate(inflater, holder));
      }
   }

   /**
    * Listeners run after createView has set this.view, so deferred traversal links get this cell's
    * new view. Listeners stay registered and run again on every inflation.
    */
   public final View inflate(LayoutInflater inflater, ViewGroup parent) {
      View view = this.createView(inflater, parent);
      for (Function2<Cell, View, Unit> listener : this.listeners) {
         listener.invoke(this, view);
      }

      return view;
   }

   public View createView(LayoutInflater inflater, ViewGroup parent) {
      // Not attached here; the caller adds the view to its parent, as inflateChildren does with
      // addView.
      View inflated = inflater.inflate(this.layoutRes, parent, false);
      this.view = inflated;
      this.dividerView = inflated != null ? inflated.findViewById(this.dividerId) : null;

      View background = this.view != null ? this.view.findViewById(this.clickableBackgroundId) : null;
      if (background == null) {
         // Without a dedicated view, the root is used only while it has no background.
         background = this.view;
         if ((background != null ? background.getBackground() : null) != null) {
            background = null;
         }
      }
      // Null here means setOnClickListener2 will not change any background.
      this.clickableBackground = background;

      // Stored state is replayed through overridable setters, so a subclass's own enabled
      // handling, as in ButtonEnabler or RibSource, runs on the new view.
      this.setVisible(this.visible);
      this.setEnabled(this.isEnabled());
      boolean showDivider = this.dividerVisible;
      View divider = this.dividerView;
      if (divider != null) {
         divider.setVisibility(!showDivider ? View.GONE : View.VISIBLE);
      }
      // Reapplies the click listener and, where allowed, the clickable background to the new view.
      this.setOnClickListener2(this.clickListener);
      this.setTraversalBefore(this.nextElement);
      Cell previous = this.previousElement;
      this.previousElement = previous;
      // Links this view after the previous cell's view by id, or, when that cell is not inflated,
      // defers the link to its inflation listeners.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
         View view = this.view;
         if (view != null) {
            View previousView = null;
            if (previous != null) {
               previousView = previous.view;
            }
            if (previousView != null) {
               view.setAccessibilityTraversalAfter(previousView.getId());
            } else if (previous != null) {
               ArrayList<Function2<Cell, View, Unit>> previousListeners = previous.listeners;
               if (previousListeners != null) {
                  previousListeners.add(new TraversalAfterInvoker(view));
               }
            }
         }
      }

      // Buttons are inflated before children; a layout lacking either holder id simply skips that
      // group.
      ViewGroup it = (ViewGroup) inflated.findViewById(this.buttonHolderId);
      if (it != null) {
         inflateChildren(this.buttons, inflater, it);
      }

      it = (ViewGroup) inflated.findViewById(this.holderId);
      if (it != null) {
         inflateChildren(this.children, inflater, it);
      }

      return inflated;
   }

   /**
    * Every new cell starts enabled, visible and with its divider shown; the holder, divider and
    * background ids are the same for all cells.
    */
   public Cell(int layoutRes) {
      this.layoutRes = layoutRes;
      this.holderId = R.id.lisa_holder;
      this.buttonHolderId = R.id.lisa_button_holder;
      this.dividerId = R.id.lisa_divider;
      this.clickableBackgroundId = R.id.lisa_clickable_background_view;
      this.children = new ArrayList<Cell>();
      this.buttons = new ArrayList<Cell>();
      this.listeners = new ArrayList<Function2<Cell, View, Unit>>();
      this.enabled = true;
      this.visible = true;
      this.dividerVisible = true;
   }

}
