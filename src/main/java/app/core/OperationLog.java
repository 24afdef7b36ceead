/*
 * Holds a labelled slot and order record and offers static helpers for failed activity launches
 * and for a persisted list of past operations. The list is read from PrefsStore, stripped of
 * expired entries, written back when that changed its size, and searched by id.
 */
package app.core;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public final class OperationLog {

  public String label;
  public int order, slot;

  private OperationLog(String name, int slot, int order, SelectableItem.Template background) {
    this.label = name;
    this.slot = slot;
    this.order = order;
  }
  public OperationLog(String name, int slot, int order) {
    this(name, slot, order, SelectableItem.Template.DEFAULT);
  }

  public static final void logActivityNotFound(Exception it, Intent intent) {
    String message;
    StringBuilder append = new StringBuilder().append("Can't find activity to launch this action ");
    // Example: a null intent gives "null" in both the action and the data positions of the text.
    message = append.append(intent != null ? intent.getAction() : null).append(" ").append("with data ").append(intent != null ? intent.getDataString() : null).toString();
    // The report is sent from a new thread rather than the calling one.
    new Thread((Runnable) (new ExceptionReportTask(it, message))).start();
  }

  public static ArrayList<ExpiringEntry> getPastOperations() {
    ArrayList list = (ArrayList) PrefsStore.getValue("PAST_OPERATIONS_KEY",
            (TypeToken) TypeToken.getParameterized(ArrayList.class, ExpiringEntry.class), (Serializable) null);
    ArrayList<ExpiringEntry> pastOperations = new ArrayList<>();
    // A missing stored list leaves the result empty and writes nothing.
    if (list != null) {
      for (ExpiringEntry entry : (ArrayList<ExpiringEntry>) list) {
        if (!entry.isExpired()) {
          pastOperations.add(entry);
        }
      }
      // Persist the list again only when expired entries were dropped
      if (pastOperations.size() != list.size()) {
        PrefsStore.putValue("PAST_OPERATIONS_KEY", pastOperations);
      }
    }
    return pastOperations;
  }

    public static boolean containsOperation(String identifier) {
        for (ExpiringEntry entry : getPastOperations()) {
            // Each call rereads the stored list through getPastOperations, so expired entries
            // never match.
            if (entry.getId().equals(identifier)) {
                return true;
            }
        }
        return false;
  }
}
