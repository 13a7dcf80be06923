/*
 * Saves an HTTP response body to a file path by copying its byte stream in 4096-byte chunks. It
 * returns the path on success and an empty string on failure.
 */
package com.prinora.pdfdisplay.util

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.ResponseBody

object FileUtil {
    /**
     * 将接口返回的流写入磁盘
     *
     * @param fileName :文件名
     * @param body     :文件返回的body
     * @return 成功返回文件名，失败返回空字符串
     */
    fun writeFileToDisk(fileName: String, body: ResponseBody): String {
        try {
            var input: InputStream? = null
            var fos: FileOutputStream? = null
            val file = File(fileName)
            try {
                val fileReader = ByteArray(4096)
                input = body.byteStream()
                fos = FileOutputStream(file)
                // read returns the number of bytes filled, or -1 at the end of the stream, so each
                // pass writes only that many bytes.
                var read = input!!.read(fileReader)
                while (read != -1) {
                    fos!!.write(fileReader, 0, read)
                    read = input.read(fileReader)
                }
                fos!!.flush()
                return fileName
            } catch (e: FileNotFoundException) {
            } catch (e: IOException) {
            } finally {
                // Runs on both success and failure. An IOException thrown by close reaches the
                // outer catch, which also yields the empty string.
                fos?.close()
                input?.close()
            }
        } catch (e: IOException) {
        }
        return ""
    }
}
