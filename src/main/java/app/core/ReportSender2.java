/*
 * Sends developer reports by e-mail and reads indicator view attributes into an IndicatorConfig. A
 * Report holds the recipient, subject, body text and attached files. SendReportTask takes reports
 * on a background thread and sends each one over SMTP or through a share-chooser intent, depending
 * on the device brand. It then tells the static listener on the main thread which method worked,
 * or that none did. Both send paths build the same HTML body from the user text plus a table of
 * device information, while readAttributes works on its own and fills the config passed to the
 * constructor.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import com.creatis_prod.bad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.acra.ACRA;

public final class ReportSender2 {
   private IndicatorConfig config;
   /**
    * Static and shared by every task; onPostExecute skips the callback when it is null.
    */
   public static Listener listener;

   public ReportSender2() {
   }

   public ReportSender2(IndicatorConfig config) {
      this.config = config;
   }

   /**
    * Call this only on an instance built with a config, since every value is written into it. Each
    * attribute has a default and is clamped. count defaults to 3 when absent, and currentPosition
    * is held within 0..count-1, so count 3 with position 5 gives 2; with count 0 or less only the
    * lower bound applies. That same position seeds the current, selected and last positions.
    */
   public final void readAttributes(Context context, AttributeSet attrs) {
      int[] styleable = R.styleable.IndicatorView;
      TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable, 0, 0);
      int resourceId = typedArray.getResourceId(R.styleable.IndicatorView_resourceId, -1);
      boolean autoVisibility = typedArray.getBoolean(R.styleable.IndicatorView_autoVisibility, true);
      int dynamicShaderIndex = R.styleable.IndicatorView_dynamicShader;
      boolean dynamicShader = typedArray.getBoolean(dynamicShaderIndex, false);
      int rawCount = typedArray.getInt(R.styleable.IndicatorView_count, -1);
      int count;
      if (rawCount == -1) {
         count = 3;
      } else {
         count = rawCount;
      }

      int rawPosition = typedArray.getInt(R.styleable.IndicatorView_currentPosition, 0);
      int currentPosition;
      if (rawPosition < 0) {
         currentPosition = 0;
      } else {
         currentPosition = rawPosition;
         if (count > 0) {
            currentPosition = rawPosition;
            if (rawPosition > count - 1) {
               currentPosition = count - 1;
            }
         }
      }

      this.config.resourceId = resourceId;
      this.config.autoVisibility = autoVisibility;
      this.config.rtl = dynamicShader;
      this.config.count = count;
      this.config.currentPosition = currentPosition;
      this.config.selectedPosition = currentPosition;
      this.config.lastPosition = currentPosition;
      int selectedColor = typedArray.getColor(R.styleable.IndicatorView_selectedColor, Color.parseColor("#ffffff"));
      int unselectedColor = typedArray.getColor(R.styleable.IndicatorView_unselectedColor, Color.parseColor("#33ffffff"));
      this.config.selectedColor = selectedColor;
      this.config.unselectedColor = unselectedColor;
      boolean fade = typedArray.getBoolean(R.styleable.IndicatorView_fadeOnScroll, false);
      // Defaults to 350, and a negative value becomes 0.
      long duration = typedArray.getInt(R.styleable.IndicatorView_animationDuration, 350);
      long anim;
      if (duration < 0L) {
         anim = 0L;
      } else {
         anim = duration;
      }

      AnimationType animationType;
      // The attribute's integer picks the constant by position; any value outside 0..9 falls back
      // to NONE.
      switch(typedArray.getInt(R.styleable.IndicatorView_animationType, AnimationType.NONE.ordinal())) {
      case 0:
         animationType = AnimationType.NONE;
         break;
      case 1:
         animationType = AnimationType.COLOR;
         break;
      case 2:
         animationType = AnimationType.SCALE;
         break;
      case 3:
         animationType = AnimationType.WORM;
         break;
      case 4:
         animationType = AnimationType.SLIDE;
         break;
      case 5:
         animationType = AnimationType.FILL;
         break;
      case 6:
         animationType = AnimationType.THIN_WORM;
         break;
      case 7:
         animationType = AnimationType.DROP;
         break;
      case 8:
         animationType = AnimationType.SWAP;
         break;
      case 9:
         animationType = AnimationType.SCALE_DOWN;
         break;
      default:
         animationType = AnimationType.NONE;
      }

      int interactiveMode = typedArray.getInt(R.styleable.IndicatorView_interactiveMode, InteractiveMode.Off.ordinal());
      InteractiveMode type;
      // 0 gives On, 1 gives Off, and any other value gives Auto.
      switch(interactiveMode) {
      case 0:
         type = InteractiveMode.On;
         break;
      case 1:
         type = InteractiveMode.Off;
         break;
      default:
         type = InteractiveMode.Auto;
      }

      boolean autoHide = typedArray.getBoolean(R.styleable.IndicatorView_autoHide, false);
      long idleDuration = typedArray.getInt(R.styleable.IndicatorView_idleDuration, 3000);
      this.config.animationDuration = anim;
      this.config.fadeOnScroll = fade;
      this.config.animationType = animationType;
      this.config.interactiveMode = type;
      this.config.autoHide = autoHide;
      this.config.idleDuration = idleDuration;
      interactiveMode = typedArray.getInt(R.styleable.IndicatorView_orientation, Orientation.HORIZONTAL.ordinal());
      Orientation orientation;
      int radius;
      // 0 means horizontal; every other value means vertical.
      if (interactiveMode != 0) {
         orientation = Orientation.VERTICAL;
      } else {
         orientation = Orientation.HORIZONTAL;
      }

      // The default is 6 dp converted with the system display density and truncated, for example
      // 12 px at density 2.0. The value read is also truncated to int, and a negative one becomes
      // 0.
      radius = (int)typedArray.getDimension(R.styleable.IndicatorView_radius, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F, Resources.getSystem().getDisplayMetrics()));
      if (radius < 0) {
         radius = 0;
      }

      int spacing = (int)typedArray.getDimension(R.styleable.IndicatorView_spacing, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, Resources.getSystem().getDisplayMetrics()));
      if (spacing < 0) {
         spacing = 0;
      }

      // Held within 0.3 to 1.0, so 0.1 becomes 0.3 and 1.5 becomes 1.0.
      float scale = typedArray.getFloat(R.styleable.IndicatorView_scaleFactor, 0.7F);
      if (scale < 0.3F) {
         scale = 0.3F;
      } else if (scale > 1.0F) {
         scale = 1.0F;
      }

      int strokeWidth = (int)typedArray.getDimension(R.styleable.IndicatorView_strokeWidth, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, Resources.getSystem().getDisplayMetrics()));
      // The stroke can't be wider than the radius, and it is kept only for the FILL animation;
      // every other type gets 0.
      if (strokeWidth > radius) {
         strokeWidth = radius;
      }

      IndicatorConfig config = this.config;
      AnimationType currentType = config.animationType;
      if (currentType == null) {
         config.animationType = AnimationType.NONE;
      }

      int fillStrokeWidth;
      if (config.animationType == AnimationType.FILL) {
         fillStrokeWidth = strokeWidth;
      } else {
         fillStrokeWidth = 0;
      }

      config.radius = radius;
      config.orientation = orientation;
      config.spacing = spacing;
      config.scaleFactor = scale;
      config.fillStrokeWidth = fillStrokeWidth;
      // Recycling hands the TypedArray back to the framework, so it must come after the last read.
      typedArray.recycle();
   }

   /**
    * Server settings come only from system properties or the string resource. Returns true once
    * Transport.send completes; any MessagingException while building or sending is reported as a
    * warning and gives false, so the task moves on to the next report.
    */
   static boolean sendViaSmtp(Report report) {
      Properties props = new Properties();
      // The mail server is a setting: the bad.smtp.host system property, else the string resource.
      String smtpHost = System.getProperty("bad.smtp.host");
      props.put("mail.smtp.host", smtpHost != null ? smtpHost : App.instance.getString(R.string.dev_report_smtp_host));
      // bad.smtp.port: the port of that server, when it isn't the standard one.
      if (System.getProperty("bad.smtp.port") != null) props.put("mail.smtp.port", System.getProperty("bad.smtp.port"));

      Session mail = Session.getInstance(props);

      try {
         Message message = new MimeMessage(mail);
         // The recipient string is used as both the sender and the To address.
         message.setFrom(new InternetAddress(report.recipient));
         message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(report.recipient));
         message.setSubject(report.subject);
         MimeBodyPart messageBodyPartBody = new MimeBodyPart();
         String body = buildBody(report.body);
         messageBodyPartBody.setText(body);
         // setContent replaces the plain text set just above, so the part goes out as UTF-8 HTML.
         messageBodyPartBody.setContent((Object)body, "text/html; charset=UTF-8");
         Multipart multipart = new MimeMultipart();
         multipart.addBodyPart(messageBodyPartBody);
         File[] attachments = report.attachments;
         int attachmentCount = attachments.length;

         // Each file becomes its own part, named after the file, with its type taken from the
         // FileDataSource.
         for(int i = 0; i < attachmentCount; ++i) {
            File file = attachments[i];
            MimeBodyPart mimeBodyPartLog = new MimeBodyPart();
            mimeBodyPartLog.setDataHandler(new DataHandler(new FileDataSource(file)));
            mimeBodyPartLog.setFileName(file.getName());
            multipart.addBodyPart(mimeBodyPartLog);
         }

         message.setContent(multipart);
         Transport.send(message);
         return true;
      } catch (MessagingException e) {
         SilentExceptionReporter.handleSilentException(ACRA.getErrorReporter(), e, ReportLevel.WARNING, "Unable to send dev report");
         return false;
      }
   }

   /**
    * Builds a SEND_MULTIPLE share intent and starts a chooser for it; returns false only when no
    * activity can handle the chooser. Null attachments are skipped, and each file is turned into a
    * content URI through the FileProvider whose authority is the package name.
    */
   static boolean sendViaIntent(Report r) {
      Context c = App.instance;
      Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
      intent.setType("text/html");
      intent.putExtra("android.intent.extra.EMAIL", new String[]{r.recipient});
      intent.putExtra("android.intent.extra.SUBJECT", r.subject);
      intent.putExtra("android.intent.extra.TEXT", buildBody(r.body));
      ArrayList extraStream = new ArrayList();
      File[] attachments = r.attachments;
      int attachmentCount = attachments.length;

      for(int i = 0; i < attachmentCount; ++i) {
         File file = attachments[i];
         if (file != null) {
            Uri contentUri = FileProvider.getUriForFile(c, c.getPackageName(), file);
            extraStream.add(contentUri);
         }
      }

      intent.putParcelableArrayListExtra("android.intent.extra.STREAM", extraStream);
      ArrayList intents = new ArrayList();
      // The list holds only this copy, so the chooser wraps it and INITIAL_INTENTS gets an empty
      // array.
      intents.add(new Intent(intent));
      Iterator uris = extraStream.iterator();

      while(uris.hasNext()) {
         Uri uri = (Uri)uris.next();
         // Flag value 3 combines the read and write URI permission grants for each attachment.
         c.grantUriPermission(c.getPackageName(), uri, 3);
      }

      Intent chooserIntent = Intent.createChooser((Intent)intents.get(0), null);
      chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[])intents.subList(1, intents.size()).toArray(new Parcelable[intents.size() - 1]));

      try {
         // Needs App.instance.activity to be set; the chooser's result comes back to that activity
         // under this request code.
         App.instance.activity.startActivityForResult(chooserIntent, 1532);
         return true;
      } catch (ActivityNotFoundException e) {
         OperationLog.logActivityNotFound(e, chooserIntent);
         return false;
      }
   }

   /**
    * userInfo goes into the HTML as given. Fixed sections pointing to the attachments follow, then
    * a two-column table with one row per entry of the crash report map, each value rendered with
    * toString.
    */
   private static String buildBody(String userInfo) {
      StringBuilder builder = new StringBuilder();
      builder.append("<h3>User information</h3>");
      builder.append("<p>");
      builder.append(userInfo);
      builder.append("</p>");
      builder.append("<h3>Device logs</h3>");
      builder.append("<p>See attached log file.</p>");
      builder.append("<h3>Device screenshot</h3>");
      builder.append("<p>See attached screenshot.</p>");
      builder.append("<h3>Device technical information</h3><br/>");
      builder.append("<table>");
      Iterator entries = DevReport.buildCrashReport(App.instance).toMap().entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         builder.append("<tr>");
         builder.append("<td>");
         builder.append((String)entry.getKey());
         builder.append("</td>");
         builder.append("<td>");
         builder.append(entry.getValue().toString());
         builder.append("</td>");
         builder.append("</tr>");
      }

      builder.append("</table>");
      String body = builder.toString();
      return body;
   }

   /**
    * Params are Report objects; the result is the SendMethod that worked, or null.
    */
   public static final class SendReportTask extends AsyncTask {
      public SendReportTask() {
      }

      public SendReportTask(byte b) {
         this();
      }

      @Override
      protected final Object doInBackground(Object[] params) {
         // Reports are tried in order and the first success returns at once, so later reports are
         // not sent. A failed report moves on to the next, and null comes back when all of them
         // fail or none are given.
         for (Object item : params) { Report report = (Report) item;
            // Chromium-branded devices send over SMTP, all others through a share intent
            if (!Build.BRAND.contains("chromium") || !Build.MANUFACTURER.contains("chromium")) {
               if (!Build.BRAND.contains("chromium") || !Build.MANUFACTURER.contains("chromium")) {
                  if (ReportSender2.sendViaIntent(report)) {
                     return SendMethod.INTENT;
                  }
                  continue;
               }
            }

            // Reached only when both brand and manufacturer contain "chromium"; on other devices a
            // failed intent never falls back to SMTP.
            if (ReportSender2.sendViaSmtp(report)) {
               return SendMethod.LOCAL_NETWORK;
            }
         }

         return null;
      }

      @Override
      protected final void onPostExecute(Object result) {
         // Runs on the main thread after doInBackground; a null method means no report was sent.
         SendMethod method = (SendMethod) result;
         if (ReportSender2.listener != null) {
            if (method != null) {
               Listener successListener = ReportSender2.listener;
               successListener.onSuccess(method);
            } else {
               Listener failureListener = ReportSender2.listener;
               failureListener.onFailure();
            }
         }

      }
   }

   public static enum SendMethod {
      LOCAL_NETWORK,
      INTENT;

      private SendMethod() {
      }
   }

   public interface Listener {
      void onSuccess(SendMethod method);

      void onFailure();
   }

   /**
    * The send methods read these fields directly. attachments comes from the varargs, so passing
    * no files gives an empty array and a message with only the body.
    */
   public static final class Report {
      String recipient;
      String subject;
      String body;
      File[] attachments;

      public Report(String recipient, String subject, String body, File... attachments) {
         this.recipient = recipient;
         this.subject = subject;
         this.body = body;
         this.attachments = attachments;
      }
   }
}
