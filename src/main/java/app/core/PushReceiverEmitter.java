/*
 * Runs once per subscription to the stream built by PushReceiver.awaitPushReception. It emits a
 * loading result, registers a PushBroadcastReceiver for the receiver's id, and may start a
 * heartbeat timer. The receiver and timer are published through Ref holders shared with
 * PushReceiver and PushBroadcastReceiver, which later unregister the receiver and inspect or
 * dispose the timer.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

final class PushReceiverEmitter implements ObservableOnSubscribe<BaseResult> {
   final Ref.ObjectRef broadcastReceiver;
   final Ref.ObjectRef heartbeatResetTimer;
   final boolean shouldResetHeartbeat;
   final PushReceiver receiver;

   PushReceiverEmitter(PushReceiver receiver, Ref.ObjectRef broadcastReceiver, Ref.ObjectRef heartbeatResetTimer, boolean shouldResetHeartbeat) {
      this.receiver = receiver;
      this.broadcastReceiver = broadcastReceiver;
      this.heartbeatResetTimer = heartbeatResetTimer;
      this.shouldResetHeartbeat = shouldResetHeartbeat;
   }

   @Override
   public final void subscribe(ObservableEmitter<BaseResult> emitter) {
      Intrinsics.checkNotNullParameter(emitter, "emitter");
      // Loading goes out before registration, so subscribers see it even if no push ever arrives.
      emitter.onNext((BaseResult)(new LoadingResult()));
      // Stored in the shared holder before registering so that PushReceiver's cleanup steps can
      // find it on completion or timeout.
      this.broadcastReceiver.element = (BroadcastReceiver)(new PushBroadcastReceiver(this, emitter));
      BroadcastReceiver registered = (BroadcastReceiver)this.broadcastReceiver.element;
      if (registered != null) {
         LocalBroadcastManager.getInstance(this.receiver.context).registerReceiver(registered, new IntentFilter(this.receiver.id));
      }

      // Starts the timer only when asked to and when no timer is stored in this holder yet, so a
      // repeated subscription does not stack a second one.
      if ((Disposable)this.heartbeatResetTimer.element == null && this.shouldResetHeartbeat) {
         Ref.ObjectRef timerRef = this.heartbeatResetTimer;
         TimeUnit unit = TimeUnit.SECONDS;
         RxSchedulers schedulers = RxSchedulers.INSTANCE;
         // after 20 seconds, send heartbeat broadcasts to wake up the push connection
         timerRef.element = Observable.timer(20L, unit, RxSchedulers.getIoScheduler()).subscribe((Consumer)(new HeartbeatSender(this)), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
      }

   }
}
