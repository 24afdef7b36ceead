/*
 * Turns a push data map into a PushMessage. The "type" entry picks a PushType, whose content class
 * is instantiated reflectively with a plain PushMessage as fallback, and the chosen message then
 * fills itself from the same map. Null data returns null.
 */
package app.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class PushMessageFactory {
    public static final class Factory {
        private Factory() {
        }

        public Factory(byte b) {
            this();
        }

        public static PushMessage fromData(Map<String, String> data) {
            PushMessage instance;
            if (data == null) {
                return null;
            } else {
                Iterable<String> keys = data.keySet();

                Iterator<String> iterator;
                for (iterator = keys.iterator(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    String value = data.get(key);
                    String msg = String.format("%s %s (%s)", Arrays.copyOf(new Object[]{key, String.valueOf(value), value}, 3));
                }
                PushType type = null;
                try {
                     // A missing "type" becomes an empty name. Any exception from valueOf is
                     // swallowed and leaves type null, so an unknown or absent type ends in a
                     // plain PushMessage.
                     String className = data.get("type");
                     String defaultName = "";
                     if (className == null) {
                         className = defaultName;
                     }

                     type = PushType.valueOf(className);
                }
                catch (Exception hidden) { }

                instance = createInstance(type);

                // Dispatches to the subclass override, so for example a SpidLinkPushMessage also
                // reads its link keys here.
                instance.fillWithExtras(data);
            }

            return instance;
        }

        /**
         * A null type, a null content class, a failing newInstance or content that is not a
         * PushMessage all yield a new plain PushMessage, so the result is never null.
         */
        private static PushMessage createInstance(PushType pushType) {
           PushMessage message = null;

           try {
              if (pushType != null) {
                 Class<?> contentClass = pushType.getPushContentClass();
                 if (contentClass != null) {
                    Object content = contentClass.newInstance();
                    message = content instanceof PushMessage ? (PushMessage) content : null;
                 }
              }
           } catch (Exception ignored) {}

           PushMessage pushNotification = message;
           if (message == null) {
              pushNotification = new PushMessage();
           }

           return pushNotification;
        }
    }

    public static final Factory INSTANCE = new Factory((byte) 0);
}
