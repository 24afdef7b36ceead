/*
 * Serializable holder for a PDF carried as a Base64 string; the field stays null until it is set.
 */
package app.core;

import java.io.Serializable;

public class PdfPayload
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String base64PdfFile = null;
  
  public String getBase64PdfFile()
  {
    return this.base64PdfFile;
  }
  
  public void setBase64PdfFile(String base64PdfFile)
  {
    this.base64PdfFile = base64PdfFile;
  }
}
