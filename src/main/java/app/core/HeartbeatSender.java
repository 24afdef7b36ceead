/*
 * Runs when the heartbeat timer started by PushReceiverEmitter fires. It records an analytics
 * event through PushReceiver.showPushMessage, then sends two heartbeat broadcasts through the
 * receiver's context.
 */
package app.core;

import android.content.Intent;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

final class HeartbeatSender<T> implements Consumer {
   final PushReceiverEmitter parent;

   HeartbeatSender(PushReceiverEmitter parent) {
      this.parent = parent;
   }

   @Override
   public final void accept(Object tick) {
      String action = App.application.getString(2131823348);
      Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
      String label = App.application.getString(2131823350);
      Intrinsics.checkNotNullExpressionValue(label, "EIApplication.getApplication().getString(res)");
      PushReceiver.showPushMessage(action, label);
      // These use Context.sendBroadcast, not the LocalBroadcastManager that carries push data, so
      // they are delivered system-wide rather than only inside the app.
      this.parent.receiver.context.sendBroadcast(new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
      this.parent.receiver.context.sendBroadcast(new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));
   }
}
