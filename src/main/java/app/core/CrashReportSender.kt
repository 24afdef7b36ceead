/*
 * Sends ACRA crash reports to the configured URL as an HTTP POST form whose values are encrypted.
 * Before anything goes out, encryptReport replaces every report value with Base64 AES-CBC
 * ciphertext under a fresh key and IV. It then adds that key and IV, each RSA-OAEP encrypted with
 * the embedded public key. Encryption errors, network failures and any non-2xx status all reach
 * ACRA as ReportSenderException.
 */
package app.core

import android.content.Context
import android.os.Build
import android.util.Base64
import java.io.IOException
import java.nio.charset.StandardCharsets
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.acra.data.CrashReportData
import org.acra.sender.ReportSender
import org.acra.sender.ReportSenderException
import org.json.JSONObject

class CrashReportSender(private val url: String, private val client: OkHttpClient) : ReportSender {

  /**
   * PEM text handed to parseRsaPublicKey; it wraps only the per-report AES key and IV, never the
   * report fields themselves.
   */
  private val publicKey =
    "-----BEGIN PUBLIC KEY-----MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2etYtEXjtjEoRKSxJvDX\n0bHxLOuFcL0sMTHUu7mezZJSAAYQHr1iO6fQ+snwmZUEZ1DwU0dNfQ01p9AHtJSd\nXicZz1EW7HlA7R7/K6uw7n9If6MXF39/ElJinerSAeiyYlg62X6CqeOXtqV5ePmp\nmdeR8o3k5raWRZq4EWgAxyGGk2U9lHaovpHM2wFhtRTJt0dhd1zcUKZwqN9u63PS\n+KHDeOwp+mMaG6h0y3MuEayytsOYYgjb2ZHe+ZmyCWV2SntS34gFBQQQsVkKnmQ7\ntx+J4wSZ6lxaBWxsYbUDJXoaTPRH/vy8ru6f2JlCAm6osOy29v6klwJA2/K7UYA+\nGwIDAQAB\n-----END PUBLIC KEY-----"

  enum class ReportField2 {
    _WSVERSION,
    AES_KEY,
    IV
  }

  @Throws(ReportSenderException::class)
  override fun send(context: Context, report: CrashReportData) {
    val requestBuilder = Request.Builder().url(url)
    val userAgent = "AndroidVersion:" + Build.VERSION.RELEASE + ";Model:" + Build.MODEL
    requestBuilder.header("User-Agent", userAgent)
    requestBuilder.header("Accept", "application/*")
    val formBuilder = FormBody.Builder()
    // Whatever the exception type, it is rewrapped, so send throws nothing but
    // ReportSenderException.
    val data = try {
      encryptReport(report)
    } catch (e: Exception) {
      throw ReportSenderException(e.message, e)
    }
    val map = data.toMap()

    // Each value in the encrypted report is already a String, so toString passes the Base64 text
    // or the version string through unchanged.
    for ((key, value) in map) {
      formBuilder.add(key, value.toString())
    }

    val request: Request = requestBuilder.method(
      ServiceRequest.HttpMethod.POST.name,
      formBuilder.build()
    ).build()
    val call = client.newCall(request)
    val response: Response? = try {
      call.execute()
    } catch (e: IOException) {
      throw ReportSenderException(e.message, e)
    }
    if (response != null) {
      // use closes the response once the code is read; the response body is never looked at.
      val statusCode = response.use { it.code() }
      if (statusCode in 200..299) {
        return
      }
    }
    throw ReportSenderException("unexpected return code while sending ACRA report.", null)
  }

  // Encrypts every field with a fresh AES key; the key and IV are sent RSA-encrypted
  private fun encryptReport(data: CrashReportData): CrashReportData {
    val key = PermissionController.Permission.generateAesKey()
    val iv = PermissionController.Permission.generateRandomIv("AES/CBC/PKCS5Padding")
    val encryptedReport = CrashReportData()

    // All fields share one key and IV. A JSONObject is first flattened to name=value lines in the
    // order keys() yields them, e.g. {a:1,b:2} becomes "a=1\nb=2\n".
    for ((fieldName, value) in data.toMap()) {
      val plainValue: String
      if (value is JSONObject) {
        val builder = StringBuilder()
        val iterator = value.keys()

        while (iterator.hasNext()) {
          val paramName = iterator.next()
          val paramValue = value.get(paramName)
          builder.append(paramName)
          builder.append("=")
          builder.append(paramValue.toString())
          builder.append("\n")
        }

        plainValue = builder.toString()
      } else {
        plainValue = value.toString()
      }

      val bytes = plainValue.toByteArray(StandardCharsets.UTF_8)
      val encryptedBytes = PermissionController.Permission.encryptWithIv(bytes, key, iv, "AES/CBC/PKCS5Padding")
      // Flag 0 is Base64.DEFAULT, which breaks lines every 76 characters and ends with a newline.
      val encodedValue = String(Base64.encode(encryptedBytes, 0), StandardCharsets.UTF_8)
      encryptedReport.put(fieldName, encodedValue)
    }

    // These three fields are added after the loop and are not AES-encrypted: _WSVERSION is the
    // plain value 3, and AES_KEY and IV carry the RSA-OAEP ciphertexts needed to recover the AES
    // key and IV.
    encryptedReport.put(ReportField2._WSVERSION.name, "3")
    val aesKeyField = ReportField2.AES_KEY.name
    val encryptedAesKey = PermissionController.Permission.encrypt(
      key.encoded,
      PermissionController.Permission.parseRsaPublicKey(publicKey),
      "RSA/ECB/OAEPWithSHA-1AndMGF1Padding"
    )
    encryptedReport.put(aesKeyField, String(Base64.encode(encryptedAesKey, 0), StandardCharsets.UTF_8))
    val ivField = ReportField2.IV.name
    val encryptedIv = PermissionController.Permission.encrypt(
      iv,
      PermissionController.Permission.parseRsaPublicKey(publicKey),
      "RSA/ECB/OAEPWithSHA-1AndMGF1Padding"
    )
    encryptedReport.put(ivField, String(Base64.encode(encryptedIv, 0), StandardCharsets.UTF_8))
    return encryptedReport
  }
}
