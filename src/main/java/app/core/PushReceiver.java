package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

import app.core.JE;
import app.core.JG;
import app.core.Jf;
import app.core.Jh;
import app.core.Ji;
import app.core.Jz;
import app.core.KN;
import app.core.Kz;
import app.core.Lk;
import app.core.On;
import app.core.Ov;

/**
 * Waits for a push relayed as a local broadcast whose action is id. broadcastPushData with the
 * same id delivers it.
 */
public class PushReceiver extends CacheUtils {
   final Context context;
   final String id;

   public PushReceiver(Context context, String id) {
      On.AUx(context, "context");
      On.AUx(id, "id");
      this.context = context;
      this.id = id;
   }

   public final Jf<BaseResult> awaitPushReception(long timeoutSeconds, boolean shouldResetHeartbeat) {
      // These holders let the emitter publish the receiver and timer it creates, so the cleanup
      // below can reach them. Both start null until the emitter runs.
      final Ov.Aux broadcastReceiver = new Ov.Aux<>();
      broadcastReceiver.element = null;
      Ov.Aux heartbeatResetTimer = new Ov.Aux<>();
      heartbeatResetTimer.element = null;
      Jf observable = Jf.aux((Jh)(new PushReceiverEmitter(this, broadcastReceiver, heartbeatResetTimer, shouldResetHeartbeat)));
      On.aUx(observable, "Observable.create<Reacti…}\n            }\n        }");
      TimeUnit unit = TimeUnit.SECONDS;
      Ji scheduler = Lk.auX();
      if (unit == null) {
         throw new NullPointerException("timeUnit is null");
      } else if (scheduler == null) {
         throw new NullPointerException("scheduler is null");
      } else {
         // Bounds the wait to timeoutSeconds on the chosen scheduler.
         Jf timed = new KN<>(observable, timeoutSeconds, unit, scheduler, null);
         // Unregisters on termination so the receiver does not outlive the stream. The null check
         // covers termination before the emitter registered anything.
         Jz unregisterAction = (Jz)(new Jz() {
            @Override
            public final void auX() {
               BroadcastReceiver registered = (BroadcastReceiver)broadcastReceiver.element;
               if (registered != null) {
                  LocalBroadcastManager.getInstance(PushReceiver.this.context).unregisterReceiver(registered);
               }

            }
         });
         Jf withCleanup = timed.auX(JG.aUx(), JG.aUx(), unregisterAction, JG.auX);
         JE timeoutHandler = (JE)(new JE() {
            @Override
            public final Object Aux(Object error) {
               On.AUx((Throwable)error, "it");
               BroadcastReceiver registered = (BroadcastReceiver)broadcastReceiver.element;
               if (registered != null) {
                  LocalBroadcastManager.getInstance(PushReceiver.this.context).unregisterReceiver(registered);
               }

               PushReceiver receiver = PushReceiver.this;
               PushReceiver.reportPushTimeout(receiver, receiver.id);
               // 20001: no push received in time
               return new ReactiveStreamError(null, 20001, null, 5, null);
            }
         });
         Kz fallback = new Kz<>(withCleanup, timeoutHandler);
         On.aUx(fallback, "observable\n             …T_PUSH)\n                }");
         return (Jf)fallback;
      }
   }

   /**
    * The intent action is the id, so only a receiver registered for this id sees it. The data
    * travels under PUSH_EXTRA, the key PushBroadcastReceiver reads.
    */
   public final void broadcastPushData(String data) {
      Intent intent = new Intent(this.id);
      intent.putExtra("PUSH_EXTRA", data);
      LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
   }

   public static final void showPushMessage(String action, String label) {
      String category = BaseApplication.application.getString(2131823347);
      On.aUx(category, "EIApplication.getApplication().getString(res)");
      // A null label is sent as an empty string.
      Analytics.trackEvent(category, action, label == null ? "" : label, null, null, null, 56);
   }

   /**
    * Reports one warning naming the service, then three analytics events with the same category
    * and action. Their labels are empty, the network name and the operator name, in that order.
    */
   public static final void reportPushTimeout(PushReceiver receiver, String service) {
      CharSequence template = (CharSequence)"Security - Push reception timeout for service {service}.";
      CharSequence formatted = new TextTemplate(template).replace("service", (CharSequence)service).build();
      String warning = formatted.toString();
      CharSequence networkText = BaseApplication.application.getText(2131823353);
      TextTemplate networkTemplate = new TextTemplate(networkText);
      NetworkInfo networkInfo = NetworkInfo.INSTANCE;
      formatted = networkTemplate.replace("network", (CharSequence)NetworkInfo.getNetworkName()).build();
      String networkLabel = formatted.toString();
      CharSequence operatorText = BaseApplication.application.getText(2131823352);
      TextTemplate operatorTemplate = new TextTemplate(operatorText);
      NetworkInfo operatorInfo = NetworkInfo.INSTANCE;
      formatted = operatorTemplate.replace("operator", (CharSequence)NetworkInfo.getOperatorName()).build();
      String operatorLabel = formatted.toString();
      Analytics.reportError(warning, ReportLevel.WARNING);
      String action = BaseApplication.application.getString(2131823351);
      On.aUx(action, "EIApplication.getApplication().getString(res)");
      String category = BaseApplication.application.getString(2131823347);
      On.aUx(category, "EIApplication.getApplication().getString(res)");
      Analytics.trackEvent(category, action, "", null, null, null, 56);
      action = BaseApplication.application.getString(2131823351);
      On.aUx(action, "EIApplication.getApplication().getString(res)");
      category = BaseApplication.application.getString(2131823347);
      On.aUx(category, "EIApplication.getApplication().getString(res)");
      if (networkLabel == null) {
         networkLabel = "";
      }

      Analytics.trackEvent(category, action, networkLabel, null, null, null, 56);
      action = BaseApplication.application.getString(2131823351);
      On.aUx(action, "EIApplication.getApplication().getString(res)");
      category = BaseApplication.application.getString(2131823347);
      On.aUx(category, "EIApplication.getApplication().getString(res)");
      if (operatorLabel == null) {
         operatorLabel = "";
      }

      Analytics.trackEvent(category, action, operatorLabel, null, null, null, 56);
   }
}
