/*
 * Handles incoming push messages for the security flows and clears session state on flush. track
 * parses the raw data map into a typed message and acts only on security messages. An enrollment
 * push carrying a random value is broadcast to the registration flow, after reporting how late it
 * arrived when a reception issue was recorded. A mobile-usage push is broadcast in-app to the
 * matching logged-in user. Any other security push either opens its screen directly or posts a
 * high-priority notification. Other message types are ignored.
 */
package app.core;

import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.Disposable;

public class SecurePushListener extends PushService {
    @Override
    public final void flush() {
        // Evicts every cached session entry and disposes the security monitor's subscription, then
        // clears the reference so a later subscription starts from null.
        SessionCache.INSTANCE.getCache().lruCache.evictAll();
        Disposable subscription = SecuritySessionMonitor.getSubscription();
        if (subscription != null) {
            subscription.dispose();
        }
        SecuritySessionMonitor.setSubscription((Disposable) null);
    }

    @Override
    public final void track(Map<String, String> map) {
        PushMessageFactory.Factory factory = PushMessageFactory.INSTANCE;
        // fromData may return null or a message without a type; both fall through and nothing is
        // done.
        PushMessage fromData = PushMessageFactory.Factory.fromData(map);
        if (fromData != null) {
            PushType type = fromData.getType();
            if (type != null) {
                switch (type) {
                    case SECURITY:
                        // When the repository reports a random-push issue, every security push is
                        // dropped.
                        if (!new SecurityRepository().hasRandomPushIssue()) {
                            SecurityPushContent securityPushContent = (SecurityPushContent) fromData;
                            // A non-empty random value marks an enrollment push; it is handled
                            // here and the method returns.
                            if (!TextUtils.isEmpty(securityPushContent.getRandomPush())) {
                                Attrs.ContextHolder holder = new Attrs.ContextHolder((Context) this);
                                SecurityRepository.Companion helpers2 = SecurityRepository.Companion;
                                // A stored issue date means an earlier reception problem was
                                // recorded. The delay since then is put into a bucket (7000 ms
                                // falls into the 5 to 10 second label) and sent as an analytics
                                // event, and the date is cleared so the delay is reported only
                                // once.
                                if (SecurityRepository.Companion.getPushReceptionIssueDate() != null) {
                                    long issueDate = SecurityRepository.Companion.getPushReceptionIssueDate().longValue();
                                    long timeInMillis = new DateValue().getTimeInMillis() - issueDate;
                                    String delayLabel;
                                    if (timeInMillis < TimeUnit.SECONDS.toMillis(5)) {
                                        delayLabel = "Reçu entre 0 et 5 secondes plus tard";
                                    } else if (timeInMillis < TimeUnit.SECONDS.toMillis(10)) {
                                        delayLabel = "Reçu entre 5 et 10 secondes plus tard";
                                    } else if (timeInMillis < TimeUnit.SECONDS.toMillis(30)) {
                                        delayLabel = "Reçu entre 10 et 30 secondes plus tard";
                                    } else if (timeInMillis < TimeUnit.SECONDS.toMillis(60)) {
                                        delayLabel = "Reçu entre 30 et 60 secondes plus tard";
                                    } else if (timeInMillis < TimeUnit.MINUTES.toMillis(5)) {
                                        delayLabel = "Reçu entre 1 et 5 minutes plus tard";
                                    } else if (timeInMillis < TimeUnit.MINUTES.toMillis(10)) {
                                        delayLabel = "Reçu entre 5 et 10 minutes plus tard";
                                    } else {
                                        delayLabel = "Reçu plus de 10 minutes plus tard";
                                    }
                                    SecretKeyManager.KeyStoreHelper analytics = SecretKeyManager.KeyStoreHelper;
                                    String actionName = App.application.getString(R.string.inscription_echec_push_nom_action);
                                    Intrinsics.checkNotNullExpressionValue(actionName, "EIApplication.getApplication().getString(res)");
                                    SecretKeyManager.KeyStoreHelper.sendAnalyticsEvent("Echec enrôlement - Push non reçu", delayLabel, actionName);
                                    SecurityRepository.Companion.clearPushReceptionIssueDate();
                                }
                                new PushReceiver(holder.context, "SECURITY_PUSH_REGISTRATION").broadcastPushData(securityPushContent.getRandomPush());
                                return;
                            }
                            // Non-null usages other than website end here: mobile pushes are
                            // broadcast in-app and any other usage is ignored. Null and website
                            // usages continue to the notification path below.
                            if (securityPushContent.getUsage() != null && securityPushContent.getUsage() != SecurityPushContent.PushUsage.website) {
                                if (securityPushContent.getUsage() == SecurityPushContent.PushUsage.mobile) {
                                    Attrs.ContextHolder contextHolder = new Attrs.ContextHolder((Context) this);
                                    // The in-app broadcast needs a logged-in session, non-empty
                                    // ids, and a unique id on the push equal to the locally stored
                                    // one.
                                    if (AppSettings.isLoggedIn() && securityPushContent != null && !TextUtils.isEmpty(securityPushContent.getUniqueId()) && !TextUtils.isEmpty(securityPushContent.getTransactionId()) && SecurityUtils.getUniqueId().equals(securityPushContent.getUniqueId())) {
                                        new PushReceiver(contextHolder.context, "SECURITY_IN_APP_PUSH").broadcastPushData(securityPushContent.getTransactionId());
                                    }
                                }
                                break;
                            }
                            Attrs.PushIntentFactory pushIntentFactory = new Attrs.PushIntentFactory((Context) this);
                            // The push is shown only with non-empty ids and a unique id accepted
                            // by isValidUrl, and is skipped when the same logged-in user already
                            // has this transaction in the operation log.
                            if (securityPushContent != null && !TextUtils.isEmpty(securityPushContent.getUniqueId()) && !TextUtils.isEmpty(securityPushContent.getTransactionId()) && Attrs.PushIntentFactory.isValidUrl(securityPushContent.getUniqueId()) && (!AppSettings.isLoggedIn() || !securityPushContent.getUniqueId().equals(SecurityUtils.getUniqueId()) || !OperationLog.containsOperation(securityPushContent.getTransactionId()))) {
                                // Notification channels exist only from API level O; on older
                                // versions the channel id set on the builder has no effect.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannel notificationChannel = new NotificationChannel("SECURE_NOTIF_CHANNEL_ID", "Notifications de sécurité", NotificationManager.IMPORTANCE_HIGH);
                                    App.application.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
                                }
                                boolean isDeviceLocked = ((KeyguardManager) pushIntentFactory.context.getSystemService("keyguard")).inKeyguardRestrictedInputMode();
                                PowerManager powerManager = (PowerManager) pushIntentFactory.context.getSystemService("power");
                                // With the app in the foreground, the screen unlocked and the
                                // phone state permission granted, the push screen opens directly
                                // and no notification is posted.
                                if (AppSettings.isAppVisible() && !isDeviceLocked) {
                                    if (SecurityRepository.Companion.isPhoneStatePermissionGranted()) {
                                        pushIntentFactory.context.startActivity(pushIntentFactory.createPushIntent(securityPushContent));
                                        return;
                                    }
                                }
                                // Acquiring and then releasing a full wake lock with
                                // ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE
                                // keeps it lit a little longer so the notification can be seen.
                                PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "BAD:SecureWebOperationListenerService");
                                newWakeLock.acquire();
                                newWakeLock.release();
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(pushIntentFactory.createPushIntent(securityPushContent));
                                // When logged out, the login screen intent is put first with
                                // NEW_TASK and CLEAR_TASK, so it starts a fresh task below the
                                // push screen, which stays on top.
                                if (!AppSettings.isLoggedIn()) {
                                    Intent createIntent = LogoScreenActivity.Companion.createIntent(pushIntentFactory.context, null, null, null, null);
                                    createIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    arrayList.add(0, createIntent);
                                }
                                // FLAG_ONE_SHOT lets the pending intent fire only once, and
                                // FLAG_UPDATE_CURRENT replaces the extras of an existing matching
                                // pending intent with the new ones.
                                PendingIntent activities = PendingIntent.getActivities(pushIntentFactory.context, 0, (Intent[]) arrayList.toArray(new Intent[0]), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(pushIntentFactory.context);
                                builder.setSmallIcon(R.drawable.common_ic_notif);
                                builder.setTicker(securityPushContent.getAlertText());
                                builder.setContentTitle("Norvane");
                                builder.setContentText(securityPushContent.getAlertText());
                                builder.setContentIntent(activities);
                                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                                builder.setWhen(System.currentTimeMillis());
                                builder.setChannelId("SECURE_NOTIF_CHANNEL_ID");
                                // The full-screen intent is set only when the device is unlocked;
                                // on a locked device the notification is posted without it.
                                if (!isDeviceLocked) {
                                    builder.setFullScreenIntent(activities, true);
                                }
                                builder.setAutoCancel(true);
                                ((NotificationManager) pushIntentFactory.context.getSystemService("notification")).notify(515471053, builder.build());
                            }
                        }
                        break;
                    // Messages of this type, like unlisted types, are not acted on.
                    case NOMO:
                        return;
                    default:
                        break;
                }
            }
        }
    }
}
