/*
 * Saves a download response body to a file in app storage and emits a LinkResult that points to it
 * through a content URI. parse picks the file name from the response headers, places it under the
 * pdfFolder, and adds an extension when the MIME type calls for one. It then copies the stream to
 * disk and stores the result with setDownloadedFile. Only after that does it emit
 * webServiceResponse. On any failure it closes both streams and emits the error wrapped in a
 * ParserException.
 */
package app.core

import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.ei.webservice.exceptions.ParserException
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.io.OutputStream
import java.util.UUID
import org.xml.sax.InputSource
import okhttp3.Headers

class FileDownloadParser(responseClass: Class<LinkResult>) : XmlResponse<LinkResult>(), ResultParser<LinkResult> {

    private val parsedClass = responseClass

    /**
     * Returns the class given to the constructor.
     */
    override fun getResponseClass(): Class<LinkResult> = parsedClass

    /**
     * The work runs on each subscription, so every subscriber reads the same source again.
     */
    override fun parse(source: InputSource, headers: Headers): Single<LinkResult> = Single
        .create(object : SingleOnSubscribe<LinkResult> {
            override fun subscribe(emitter: SingleEmitter<LinkResult>) {
                var output: OutputStream? = null
                var input: InputStream? = null
                try {
                    val mimeType = DownloadStrategy.getMimeType(headers)
                    //  Filename value either from 'Filename' header or from 'Content-Disposition' header's 'filename' parameter
                    var nativeFileName = headers.get("Filename")
                    // The Filename header wins when it is present and not blank.
                    if (nativeFileName.isNullOrBlank()) {
                        headers.get("Content-Disposition")?.takeIf { it.isNotEmpty() }?.let { contentDisposition ->
                            contentDisposition.split(";").dropLastWhile { it.isEmpty() }.forEach { disposition ->
                                disposition.trim().split("=").dropLastWhile { it.isEmpty() }.let { split ->
                                    if (split.isNotEmpty()) {
                                        // For example, `attachment; filename="a.pdf"` splits into
                                        // `filename` and `"a.pdf"`, which gives a.pdf. A value
                                        // that itself contains "=" splits into more than two parts
                                        // and is skipped.
                                        when (split[0].trim()) {
                                            "filename" -> if (split.size == 2) nativeFileName = split[1].trim().removeSurrounding("\"")
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Keeps only the last path segment, so "x/y/a.pdf" becomes "a.pdf". An empty
                    // name, "." or ".." falls back to "temp" plus a random UUID.
                    var filepath = nativeFileName
                        ?.substringAfterLast('/')
                        ?.trim()
                        ?.takeUnless { it.isEmpty() || it == "." || it == ".." }
                        ?: ("temp" + UUID.randomUUID())

                    // Adds a separator only when the folder doesn't already end with one.
                    filepath = if (!App.instance.pdfFolder.endsWith("/")) {
                        "${App.instance.pdfFolder}/$filepath"
                    } else {
                        "${App.instance.pdfFolder}$filepath"
                    }

                    val existingExtension = if (filepath.indexOf(".") > 0)
                        filepath.substring(filepath.lastIndexOf(".") + 1)
                    else
                        ""
                    val extensionFromMap = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                    // The file name is changed only when the MIME type maps to a known extension
                    // that differs from the current one.
                    if (!TextUtils.isEmpty(extensionFromMap) && existingExtension != extensionFromMap) {
                        // For "report." with application/pdf, this gives "report.pdf".
                        if (existingExtension.isEmpty() && filepath.endsWith("."))
                            filepath += extensionFromMap
                        else if (existingExtension.isEmpty()) {
                            filepath += ".$extensionFromMap"

                        } else {
                            var isValidExtension = false
                            val validMimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(existingExtension)

                            // An existing extension is kept when it maps back to the same MIME
                            // type. For example, "a.txt" served as application/pdf becomes
                            // "a.txt.pdf".
                            if (validMimetype != null && validMimetype == mimeType) {
                                isValidExtension = true
                            }

                            if (!isValidExtension) {
                                filepath += ".$extensionFromMap"
                            }
                        }
                    }

                    // The path is resolved under filesDir, and mkdirs creates any missing folders
                    // first.
                    val file = File(App.getResourcesContext().filesDir, filepath)
                    file.parentFile?.mkdirs()
                    input = BufferedInputStream(source.byteStream)
                    output = FileOutputStream(file)
                    val buffer = ByteArray(AttachmentChecker.getBufferSize())
                    var n: Int
                    while (input.read(buffer).also { n = it } != -1) {
                        output.write(buffer, 0, n)
                        // Interruption is checked after each buffer is written. The partial file
                        // is deleted before the error is thrown.
                        if (Thread.interrupted()) {
                            file.delete()
                            throw InterruptedIOException("download thread interrupted")
                        }
                    }
                    try {
                        output.close()
                    } catch (e: IOException) {
                    }
                    // Must run before onSuccess, because it sets the webServiceResponse that gets
                    // emitted. The package name serves as the FileProvider authority.
                    setDownloadedFile(
                            FileProvider.getUriForFile(App.instance, App.instance.packageName, file),
                            mimeType)
                    try {
                        input.close()
                    } catch (e: IOException) {
                    }
                    try {
                        output.close()
                    } catch (e: IOException) {
                    }
                    emitter.onSuccess(webServiceResponse)
                } catch (e: Throwable) {
                    // Any Throwable lands here, including the IOException from setDownloadedFile.
                    input?.let {
                        try {
                            it.close()
                        } catch (e: IOException) {
                        }
                    }
                    output?.let {
                        try {
                            it.close()
                        } catch (e: IOException) {
                        }
                    }

                    emitter.onError(ParserException(e))
                }

            }
        })

    /**
     * A null Uri throws an IOException. Otherwise a new LinkResult becomes webServiceResponse,
     * with the MIME type stored in label.
     */
    fun setDownloadedFile(downloadedFile: Uri?, localMimeType: String?) {
        if (downloadedFile == null) {
            throw IOException()
        } else {
            val response = LinkResult()
            response.returnCode = 0
            response.uri = downloadedFile
            response.label = localMimeType
            webServiceResponse = response
        }
    }


    companion object {

    }

}
