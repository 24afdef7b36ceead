package app.core;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

import app.core.JA;
import app.core.JG;
import app.core.Jf;
import app.core.Jg;
import app.core.Jh;
import app.core.Js;
import app.core.On;
import app.core.Ov;

/**
 * Emits loading, registers a one-shot receiver for the service id and optionally starts the
 * heartbeat timer.
 */
final class PushReceiverEmitter implements Jh<BaseResult> {
   final Ov.Aux broadcastReceiver;
   final Ov.Aux heartbeatResetTimer;
   final boolean shouldResetHeartbeat;
   final PushReceiver receiver;

   PushReceiverEmitter(PushReceiver receiver, Ov.Aux broadcastReceiver, Ov.Aux heartbeatResetTimer, boolean shouldResetHeartbeat) {
      this.receiver = receiver;
      this.broadcastReceiver = broadcastReceiver;
      this.heartbeatResetTimer = heartbeatResetTimer;
      this.shouldResetHeartbeat = shouldResetHeartbeat;
   }

   @Override
   public final void auX(Jg<BaseResult> emitter) {
      On.AUx(emitter, "emitter");
      emitter.onNext((BaseResult)(new LoadingResult()));
      // The receiver is stored in the shared holder before registering so the cleanup in
      // PushReceiver can unregister it on completion or error.
      this.broadcastReceiver.element = (BroadcastReceiver)(new PushBroadcastReceiver(this, emitter));
      BroadcastReceiver registered = (BroadcastReceiver)this.broadcastReceiver.element;
      if (registered != null) {
         LocalBroadcastManager.getInstance(this.receiver.context).registerReceiver(registered, new IntentFilter(this.receiver.id));
      }

      // The timer starts only when requested and only if none is stored yet. A resubscription with
      // the same holder does not start a second one.
      if ((Js)this.heartbeatResetTimer.element == null && this.shouldResetHeartbeat) {
         Ov.Aux timerRef = this.heartbeatResetTimer;
         TimeUnit unit = TimeUnit.SECONDS;
         RxSchedulers schedulers = RxSchedulers.INSTANCE;
         // after 20 seconds, send heartbeat broadcasts to wake up the push connection
         timerRef.element = Jf.auX(20L, unit, RxSchedulers.getIoScheduler()).aUx((JA)(new HeartbeatSender(this)), JG.Aux, JG.auX, JG.aUx());
      }

   }
}
