/*
 * Reads a JSON object into Money with Gson, needing both "amount" and "currency" keys. Invalid
 * JSON, non-object JSON and missing keys all yield null. The nested AnimatedItem holds per-row
 * list state: it starts visible and not animated, with an empty animator list, expanded as the
 * caller asks, and it prints as its wrapped item.
 */
package app.core;

import android.animation.ObjectAnimator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public final class JsonAmountParser
implements ResourceFinder {
    @Override
    public final FormattableValue findResource(String json) {
        if (json != null) {
            try {
                JsonElement jsonElement = new JsonParser().parse(json);
                if (jsonElement instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) jsonElement;
                    double amount = jsonObject.get("amount").getAsDouble();
                    String currency = jsonObject.get("currency").getAsString();
                    return new Money(amount, currency);
                }
            }
            catch (Exception exception) {
                return null;
            }
        }
        return null;
    }

    public static class AnimatedItem {
        public int position;
        public ViewType viewType;
        public boolean expanded;
        public boolean animated;
        public ArrayList<ObjectAnimator> animators;
        public boolean visible;
        public Object item;

        private AnimatedItem() {
        }

        /**
         * viewType and expanded take the arguments and replace the defaults set just before, so a
         * null viewType stays null.
         */
        public AnimatedItem(ViewType viewType, Object object, boolean flag) {
            this.viewType = ViewType.VIEW_TYPE_1;
            this.expanded = false;
            this.animated = false;
            this.animators = new ArrayList<>();
            this.visible = true;
            this.viewType = viewType;
            this.item = object;
            this.expanded = flag;
        }

        @Override
        public String toString() {
            Object object = this.item;
            if (object != null) {
                return object.toString();
            }
            return super.toString();
        }
    }

}
