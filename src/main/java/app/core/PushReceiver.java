/*
 * Waits for a push message delivered as a local broadcast whose action is this receiver's id, and
 * exposes the wait as an RxJava stream of BaseResult values. broadcastPushData is the sending
 * side: it posts the data under PUSH_EXTRA with that action, and PushBroadcastReceiver, registered
 * by PushReceiverEmitter, picks it up. awaitPushReception shares two holders with the emitter, one
 * for the registered receiver and one for the heartbeat timer, so its cleanup steps can unregister
 * whatever the subscription registered. The static helpers record push analytics events and
 * timeout diagnostics.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.observable.ObservableTimeoutTimed;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableOnErrorReturn;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public class PushReceiver extends CacheUtils {
   final Context context;
   /**
    * Serves as the broadcast action, as the intent filter and as the service name in reports, so
    * the sender and the waiter must use the same id.
    */
   final String id;

   public PushReceiver(Context context, String id) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(id, "id");
      this.context = context;
      this.id = id;
   }

   /**
    * The stream emits a loading result, then either the push data or an error result. The timeout
    * restarts after each emission and is counted on the computation scheduler, so it effectively
    * starts after the immediate loading item. Any failure in the chain, a timeout or otherwise, is
    * replaced by a single error item followed by completion.
    */
   public final Observable<BaseResult> awaitPushReception(long timeoutSeconds, boolean shouldResetHeartbeat) {
      // The holders are created per call, so each returned observable has its own receiver and
      // timer slots. Subscribing twice to the same observable makes the second subscription
      // overwrite the first one's receiver slot.
      final Ref.ObjectRef broadcastReceiver = new Ref.ObjectRef<>();
      broadcastReceiver.element = null;
      Ref.ObjectRef heartbeatResetTimer = new Ref.ObjectRef<>();
      heartbeatResetTimer.element = null;
      Observable observable = Observable.create((ObservableOnSubscribe)(new PushReceiverEmitter(this, broadcastReceiver, heartbeatResetTimer, shouldResetHeartbeat)));
      Intrinsics.checkNotNullExpressionValue(observable, "Observable.create<Reacti…}\n            }\n        }");
      TimeUnit unit = TimeUnit.SECONDS;
      Scheduler scheduler = Schedulers.computation();
      if (unit == null) {
         throw new NullPointerException("timeUnit is null");
      } else if (scheduler == null) {
         throw new NullPointerException("scheduler is null");
      } else {
         Observable timed = new ObservableTimeoutTimed<>(observable, timeoutSeconds, unit, scheduler, null);
         Action unregisterAction = (Action)(new Action() {
            @Override
            public final void run() {
               BroadcastReceiver registered = (BroadcastReceiver)broadcastReceiver.element;
               if (registered != null) {
                  LocalBroadcastManager.getInstance(PushReceiver.this.context).unregisterReceiver(registered);
               }

            }
         });
         // Runs only on normal completion. The error handler below repeats the unregistration
         // because doOnComplete is skipped when the stream fails.
         Observable withCleanup = timed.doOnComplete(unregisterAction);
         Function timeoutHandler = (Function)(new Function() {
            @Override
            public final Object apply(Object error) {
               Intrinsics.checkNotNullParameter((Throwable)error, "it");
               BroadcastReceiver registered = (BroadcastReceiver)broadcastReceiver.element;
               if (registered != null) {
                  LocalBroadcastManager.getInstance(PushReceiver.this.context).unregisterReceiver(registered);
               }

               PushReceiver receiver = PushReceiver.this;
               PushReceiver.reportPushTimeout(receiver, receiver.id);
               // 20001: no push received in time
               return new ReactiveStreamError(null, 20001, null);
            }
         });
         // Wraps the chain so that the handler's error result replaces the failure and the stream
         // then completes normally.
         ObservableOnErrorReturn fallback = new ObservableOnErrorReturn<>(withCleanup, timeoutHandler);
         Intrinsics.checkNotNullExpressionValue(fallback, "observable\n             …T_PUSH)\n                }");
         return (Observable)fallback;
      }
   }

   /**
    * Delivers the data to every receiver in this process that is waiting on this id. If none is
    * registered, nothing receives it.
    */
   public final void broadcastPushData(String data) {
      Intent intent = new Intent(this.id);
      intent.putExtra("PUSH_EXTRA", data);
      LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
   }

   /**
    * A null label is sent as an empty string. The category comes from a fixed string resource.
    */
   public static final void showPushMessage(String action, String label) {
      String category = App.application.getString(2131823347);
      Intrinsics.checkNotNullExpressionValue(category, "EIApplication.getApplication().getString(res)");
      Analytics.trackEvent(category, action, label == null ? "" : label, null, null, null, 56);
   }

   /**
    * Builds three texts: a warning naming the service, plus two labels filled in from the current
    * network name and operator name. The warning goes to error reporting first. Then three
    * analytics events follow with the same category and action, differing only in label: empty,
    * network, then operator.
    */
   public static final void reportPushTimeout(PushReceiver receiver, String service) {
      CharSequence template = (CharSequence)"Security - Push reception timeout for service {service}.";
      CharSequence formatted = new TextTemplate(template).replace("service", (CharSequence)service).build();
      String warning = formatted.toString();
      CharSequence networkText = App.application.getText(2131823353);
      TextTemplate networkTemplate = new TextTemplate(networkText);
      NetworkInfo networkInfo = NetworkInfo.INSTANCE;
      formatted = networkTemplate.replace("network", (CharSequence)NetworkInfo.getNetworkName()).build();
      String networkLabel = formatted.toString();
      CharSequence operatorText = App.application.getText(2131823352);
      TextTemplate operatorTemplate = new TextTemplate(operatorText);
      NetworkInfo operatorInfo = NetworkInfo.INSTANCE;
      formatted = operatorTemplate.replace("operator", (CharSequence)NetworkInfo.getOperatorName()).build();
      String operatorLabel = formatted.toString();
      Analytics.reportError(warning, ReportLevel.WARNING);
      String action = App.application.getString(2131823351);
      Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
      String category = App.application.getString(2131823347);
      Intrinsics.checkNotNullExpressionValue(category, "EIApplication.getApplication().getString(res)");
      Analytics.trackEvent(category, action, "", null, null, null, 56);
      action = App.application.getString(2131823351);
      Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
      category = App.application.getString(2131823347);
      Intrinsics.checkNotNullExpressionValue(category, "EIApplication.getApplication().getString(res)");
      if (networkLabel == null) {
         networkLabel = "";
      }

      Analytics.trackEvent(category, action, networkLabel, null, null, null, 56);
      action = App.application.getString(2131823351);
      Intrinsics.checkNotNullExpressionValue(action, "EIApplication.getApplication().getString(res)");
      category = App.application.getString(2131823347);
      Intrinsics.checkNotNullExpressionValue(category, "EIApplication.getApplication().getString(res)");
      if (operatorLabel == null) {
         operatorLabel = "";
      }

      Analytics.trackEvent(category, action, operatorLabel, null, null, null, 56);
   }
}
