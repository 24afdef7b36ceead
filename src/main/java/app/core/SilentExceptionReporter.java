/*
 * Sends non-fatal exceptions through an ACRA ErrorReporter with a level and an optional
 * description attached as custom data. A fair lock serializes reports, so one report's custom data
 * does not mix into another's. A cache of recent keys lets the once variant skip repeats.
 */
package app.core;

import android.util.LruCache;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.acra.ErrorReporter;

public final class SilentExceptionReporter {
   /**
    * Fair, so waiting callers get the lock in arrival order.
    */
   private static final ReentrantLock lock = new ReentrantLock(true);
   private static final LruCache<String, String> reportedCache = new LruCache(100);

   public static final void handleSilentException(ErrorReporter reporter, Throwable exception, ReportLevel level, String description) {
      // Exceptions, including an interrupt while waiting, are swallowed, so reporting does not
      // throw them to the caller.
      try {
         // Waits up to two seconds; if the lock is not obtained, the report is dropped.
         if (lock.tryLock(2000L, TimeUnit.MILLISECONDS)) {
            try {
               reporter.putCustomData(CustomDataKey.LEVEL.getKey(), level.getLevelString());
               if (description != null) {
                  // An empty description is treated like null and adds no description entry.
                  String nonEmptyDescription = ((CharSequence)description).length() > 0 ? description : null;
                  if (nonEmptyDescription != null) {
                     reporter.putCustomData(CustomDataKey.DESCRIPTION.getKey(), "-_" + description + "_-");
                  }
               }

               reporter.handleSilentException(exception);

               // The custom data only applies to this report, so it is cleared again afterwards.
               for (CustomDataKey df : CustomDataKey.values()) {
                  reporter.removeCustomData(df.getKey());
               }
            } finally {
               lock.unlock();
            }
         }
      } catch (Exception e) {
      }

   }

   public static final void handleSilentExceptionOnce(ErrorReporter reporter, Throwable exception, ReportLevel level, String description) {
      // The key joins the exception's toString, the level string and the description, with a null
      // description appended as "null". The same exception text, level and description reported
      // twice therefore yields one report.
      String key = (new StringBuilder()).append(exception.toString()).append(level.getLevelString()).append(description).toString();
      synchronized (reportedCache) {
         // Only 100 keys are kept, so a repeat is reported again once its key has been evicted as
         // least recently used.
         if (!reportedCache.snapshot().containsKey(key)) {
            handleSilentException(reporter, exception, level, description);
            // The key is recorded even when the report was dropped for a lock timeout, so that
            // report is not attempted again.
            reportedCache.put(key, key);
         }
      }
   }
}
