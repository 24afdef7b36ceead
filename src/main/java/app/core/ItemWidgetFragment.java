/*
 * Base for widget fragments that wrap content built by DetailElementFragment in a frame chosen by
 * ItemType. The type is read lazily from the arguments, and a second lazy maps it to a layout.
 * createView inflates that layout and, for every type except MORE_BUTTON, builds the inner view
 * and adds it to the frame's container. The companion's newInstance stores the holder and the type
 * in the arguments that these lazies read.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ItemWidgetFragment extends DetailElementFragment {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * The layout lazy and createView both read this, so the type is resolved once and shared.
     */
    final Lazy itemType$delegate;
    private final Lazy layoutResId$delegate;

    public ItemWidgetFragment() {
        final class ItemTypeInitializer extends Lambda<ItemType> implements Function0<ItemType> {
            @Override
            public final ItemType invoke() {
                Bundle arguments = ItemWidgetFragment.this.getArguments();
                Serializable serializable;
                if (arguments != null) {
                    serializable = arguments.getSerializable("EXTRA_ITEM_TYPE");
                } else {
                    serializable = null;
                }
                // Missing arguments or a value of another type give null, which selects the
                // generic layout and still builds inner content.
                return (ItemType) (serializable instanceof ItemType ? serializable : null);
            }

            ItemTypeInitializer() {
                super(0);
            }
        }
        this.itemType$delegate = LazyKt.lazy(new ItemTypeInitializer());

        final class LayoutResInitializer extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                return resolveLayout();
            }

            /**
             * For example, RIGHT gives the right-hand widget layout, while CENTER and null fall
             * through to the generic layout.
             */
            public final int resolveLayout() {
                ItemType itemType = (ItemType) ItemWidgetFragment.this.itemType$delegate.getValue();
                if (itemType != null) {
                    switch (itemType) {
                        case LEFT:
                            return com.creatis_prod.bad.R.layout.re_organism_widget_left;
                        case RIGHT:
                            return com.creatis_prod.bad.R.layout.re_organism_widget_right;
                        case SINGLE:
                            return com.creatis_prod.bad.R.layout.re_organism_widget_single;
                        case MORE_BUTTON:
                            return com.creatis_prod.bad.R.layout.re_organism_widget_more;
                        default:
                            break;
                    }
                }

                return com.creatis_prod.bad.R.layout.re_organism_widget;
            }

            LayoutResInitializer() {
                super(0);
            }
        }
        this.layoutResId$delegate = LazyKt.lazy(new LayoutResInitializer());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // A null inflater or a null inflate result falls back to a bare View on the application
        // context, which has no container.
        if (inflater == null
                || (rootView = inflater.inflate(((Number) this.layoutResId$delegate.getValue()).intValue(), container, false)) == null) {
            rootView = new View(App.instance);
        }

        // The "more" widget has no inner content
        if ((ItemType) this.itemType$delegate.getValue() != ItemType.MORE_BUTTON) {
            // The content is built with the container as its parent argument and then added
            // explicitly. When the frame has no container, the content is built but not attached.
            View content = super.createView(inflater, (ViewGroup) rootView.findViewById(com.creatis_prod.bad.R.id.container), savedInstanceState);
            ViewGroup container2 = (FrameLayout) rootView.findViewById(com.creatis_prod.bad.R.id.container);
            if (container2 != null) {
                container2.addView(content);
            }
        }

        return rootView;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Puts the holder under EXTRA_ITEM_HOLDER and the type under EXTRA_ITEM_TYPE, then
         * instantiates the class by name on the application context. The result is cast to T
         * without a check, so the class given decides the real type.
         */
        public static <T extends ItemWidgetFragment> T newInstance(Class<? extends T> fragmentClass, ItemType itemType, Serializable itemHolder) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("EXTRA_ITEM_HOLDER", itemHolder);
            arguments.putSerializable("EXTRA_ITEM_TYPE", (Serializable) itemType);
            return (T) (Object) Fragment.instantiate(App.instance, fragmentClass.getName(), arguments);
        }
    }

    /**
     * CENTER has no layout of its own and uses the generic one. The order of the constants sets
     * the ordinals used by ItemTypeSwitchMap.
     */
    public enum ItemType {
        LEFT,
        RIGHT,
        CENTER,
        MORE_BUTTON,
        SINGLE
    }
}
