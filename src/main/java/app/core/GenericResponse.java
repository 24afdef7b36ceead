/*
 * Generic parsed response holding a return code, a message, a typed payload and HTTP headers, set
 * through setters or directly.
 */
package app.core;

import okhttp3.Headers;

public class GenericResponse<T> implements ParsedModel {
   /**
    * Starts at -1, so a parser that never sets the code leaves that value in place.
    */
   public int returnCode = -1;
   public String returnMessage;
   public T objects;
   public Headers headers;

   public void setReturnCode(int returnCode) {
      this.returnCode = returnCode;
   }

   public void setReturnMessage(String returnMessage) {
      this.returnMessage = returnMessage;
   }

   public void setObjects(T objects) {
      this.objects = objects;
   }
}
