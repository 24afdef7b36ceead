/*
 * Downloads a URL into a file on a dedicated thread per request and tracks each download under an
 * integer id in a shared map guarded by the class lock. The public start takes the app's
 * configured OkHttpClient and delegates to the private start, which builds a GET, or a form POST
 * when a spid version is given. The worker then streams the body to the target file while updating
 * state and byte counts. On a full read the file goes to the CacheStore's add, on interruption
 * clear runs, and on any exception trim runs. In every case the finally block removes the id from
 * the map, and cancel stops a download by interrupting its worker.
 */
package app.core

import android.text.TextUtils
import android.util.SparseArray
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Request
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.OkHttpClient

class FileDownloader
private constructor(private var url: String, private var target: File,
                    private val client: OkHttpClient, private val spidVersion: String?, private val acceptType: String?,
                    private val listener: CacheStore?) {

    // Assigned in start before the thread is started; reading it earlier throws because it is
    // lateinit.
    private lateinit var worker: Thread
    private var state = DownloadState.NOT_STARTED
    // Stays -1 when the response gives no usable content-length.
    private var totalLength = -1
    private var bytesDone = 0

    private enum class DownloadState {
        NOT_STARTED, STARTED, ERROR, INTERRUPTED, FINISHED
    }

    companion object {
        /**
         * Maps each issued id to its download; start and the worker's cleanup change it only while
         * holding the class lock.
         */
        private val tasks: SparseArray<FileDownloader> = SparseArray()
        private var lastTaskId = 0

        /**
         * The JVM name start2 gives Java callers their own name for this overload; it takes the
         * class lock, and the private start takes the same lock again, which is allowed because
         * the lock is reentrant.
         */
        @JvmStatic
        @JvmName("start2")
        fun start(url: String, target: File, spidVersion: String?, acceptType: String?,
                                listener: CacheStore?) = synchronized(FileDownloader::class.java) {
            start(url, target, (App.instance as BaseActivityApp).config, spidVersion, acceptType, listener)
        }

        private fun start(url: String, target: File, client: OkHttpClient, spidVersion: String?, acceptType: String?,
                                  listener: CacheStore?): Int {
            return synchronized(FileDownloader::class.java) {
                val id: Int
                val task = FileDownloader(url, target, client, spidVersion, acceptType, listener)
                // Ids begin at 1 (0+1) and increase by one; if the sum wraps past Int.MAX_VALUE to
                // a negative value, max resets the id to 1.
                id = Math.max(1, lastTaskId + 1)
                lastTaskId = id
                tasks.put(id, task)
                if (task.state != DownloadState.NOT_STARTED) {
                    throw IllegalStateException("Download is already started")
                }
                // Only the final removal of the id runs under the lock; the network and file work
                // run without it.
                task.worker = Thread(Runnable {
                    var count: Int = 0
                    var lastProgressBlock: Int = 0
                    val buffer = ByteArray(1024)
                    var input: InputStream? = null
                    var output: FileOutputStream? = null
                    var call: Call? = null
                    try {
                        // With a spid version the request becomes a form POST
                        val builder: Request.Builder
                        if (task.spidVersion != null) {
                            val postBuilder = Request.Builder().url(task.url)
                            val form = FormBody.Builder()
                                    .add("appVersion", AppInfo.versionCodeProvider.getVersionCode(App.instance).toString())
                                    .add("_media", "AN")
                                    .add("spid_version", task.spidVersion)
                                    .add("wsVersion", "1")
                            val body = form.build()
                            builder = postBuilder.method("POST", body)
                        } else {
                            builder = Request.Builder().url(task.url)
                        }
                        // The Accept header is sent only for a non-null, non-empty acceptType.
                        if (!TextUtils.isEmpty(task.acceptType)) {
                            builder.addHeader("Accept", task.acceptType!!)
                        }
                        val request = builder
                                .build()
                        call = task.client.newCall(request)
                        val response = call.execute()
                        // Any non-2xx code throws here, so the catch below sets ERROR and calls
                        // trim.
                        if (response.code() !in 200..299) {
                            task.state = DownloadState.ERROR
                            throw IOException("http response code is not 200: $response")
                        }
                        task.state = DownloadState.STARTED
                        try {
                            // A missing header makes valueOf(null) throw, and so does non-numeric
                            // text; either way the length becomes -1.
                            task.totalLength = Integer.valueOf(response.header("content-length"))
                        } catch (ex: Exception) {
                            task.totalLength = -1
                        }
                        input = BufferedInputStream(response.body()!!.byteStream())
                        output = FileOutputStream(task.target)
                        task.bytesDone = 0
                        // Thread.interrupted clears the flag as it reads it, so a cancel ends the
                        // loop after the read in progress.
                        while (!Thread.interrupted()) {
                            count = input.read(buffer)
                            if (count == -1) {
                                break
                            }
                            task.bytesDone += count
                            output.write(buffer, 0, count)
                            // Progress in steps of 2 %, tracked but not reported
                            if (task.listener != null) {
                                // Blocks run from 0 to 50, each worth 2 %: 2048 of 10000 bytes
                                // gives 2048*50/10000 = 10, that is 20 %.
                                if (lastProgressBlock < task.bytesDone * 50 / task.totalLength) {
                                    lastProgressBlock = task.bytesDone * 50 / task.totalLength
                                }
                            }
                        }
                        // A count of -1 means the stream ended; any other value means the loop
                        // stopped on an interrupt.
                        if (count == -1) {
                            task.state = DownloadState.FINISHED
                            task.listener?.add(task.target)
                        } else {
                            task.state = DownloadState.INTERRUPTED
                            call.cancel()
                            task.listener?.clear()
                        }
                    } catch (ex: Exception) {
                        task.state = DownloadState.ERROR
                        task.listener?.trim()
                    } finally {
                        if (input != null) {
                            try {
                                input.close()
                            } catch (ex: IOException) {
                            }

                        }
                        if (output != null) {
                            try {
                                output.close()
                            } catch (ex: IOException) {
                            }

                        }
                        // Runs on every exit path, after both streams are closed.
                        call?.cancel()
                        synchronized(FileDownloader::class.java) {
                            tasks.delete(id)
                        }
                    }
                })
                task.worker.start()
                return id
            }
        }

        @JvmStatic
        fun cancel(pid: Int) {
            // Unknown ids, or ids already removed by a finished worker, return without action.
            if (tasks.get(pid) == null) {
                return
            }
            val task = tasks.get(pid)
            if (task != null) {
                // Interrupting only sets a flag, which the worker checks at its next loop pass;
                // its finally block deletes the id again.
                task.worker.interrupt()
            }
            tasks.delete(pid)
        }
    }
}
