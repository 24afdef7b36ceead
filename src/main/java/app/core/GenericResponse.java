package app.core;

public class GenericResponse<T> implements ParsedModel {
   /**
    * The code stays -1 until a parser sets a real value.
    */
   public int returnCode = -1;
   public String returnMessage;
   public T objects;
   public Headers headers;
}
