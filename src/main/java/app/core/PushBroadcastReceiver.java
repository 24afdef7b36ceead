/*
 * Handles the single local broadcast that a push-reception wait listens for and turns it into the
 * final item of the emitter's stream. It unregisters itself first. It then either forwards the
 * PUSH_EXTRA string as a success, or reports a warning and emits an error; the stream completes in
 * both cases. It also settles the heartbeat timer shared through the parent emitter.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public final class PushBroadcastReceiver extends BroadcastReceiver {
   final PushReceiverEmitter parent;
   final ObservableEmitter emitter;

   PushBroadcastReceiver(PushReceiverEmitter parent, ObservableEmitter emitter) {
      this.parent = parent;
      this.emitter = emitter;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      // Unregistering up front makes the receiver one-shot, so a later broadcast on the same
      // action cannot emit after the stream has completed.
      LocalBroadcastManager.getInstance(context).unregisterReceiver((BroadcastReceiver)this);
      Bundle extras = intent.getExtras();
      if (extras != null) {
         String pushData = extras.getString("PUSH_EXTRA");
         if (pushData != null) {
            Disposable timer = (Disposable)this.parent.heartbeatResetTimer.element;
            // A timer that exists and is already disposed is recorded as an analytics event. A
            // timer that is still pending is cancelled, so HeartbeatSender does not run after the
            // push has arrived.
            if (timer != null && timer.isDisposed()) {
               String action = App.application.getString(2131823348);
               Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
               String label = App.application.getString(2131823349);
               Intrinsics.checkNotNullExpressionValue(label, "EIApplication.getApplication().getString(res)");
               PushReceiver.showPushMessage(action, label);
            } else {
               timer = (Disposable)this.parent.heartbeatResetTimer.element;
               if (timer != null) {
                  timer.dispose();
               }
            }

            this.emitter.onNext(new ReactiveStreamSuccess(pushData, null));
            this.emitter.onComplete();
            return;
         }
      }

      // Reached when the intent has no extras or no PUSH_EXTRA string. The warning names the
      // service by the receiver's id.
      String service = this.parent.receiver.id;
      CharSequence template = (CharSequence)"Security - Push received by service {service} is null.";
      CharSequence formatted = new TextTemplate(template).replace("service", (CharSequence)service).build();
      Analytics.reportError(formatted.toString(), ReportLevel.WARNING);
      this.emitter.onNext(new ReactiveStreamError());
      this.emitter.onComplete();
   }
}
