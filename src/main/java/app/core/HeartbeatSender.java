package app.core;

import android.content.Intent;

import app.core.JA;
import app.core.On;

final class HeartbeatSender<T> implements JA {
   final PushReceiverEmitter parent;

   HeartbeatSender(PushReceiverEmitter parent) {
      this.parent = parent;
   }

   @Override
   public final void AUx(Object tick) {
      String action = BaseApplication.application.getString(2131823348);
      On.aUx(action, "EIApplication.getApplication().getString(res)");
      String label = BaseApplication.application.getString(2131823350);
      On.aUx(label, "EIApplication.getApplication().getString(res)");
      PushReceiver.showPushMessage(action, label);
      this.parent.receiver.context.sendBroadcast(new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
      this.parent.receiver.context.sendBroadcast(new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));
   }
}
