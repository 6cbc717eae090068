/*
 * Writes log lines to logcat and appends them, stamped with Date(), to a text file, rotating that
 * file once it exceeds 2 MiB. The level methods d, i, v and w pass only when their level is at or
 * above logLevel, and reach logcat only when showInLog is set. e bypasses both checks. Before
 * logSetup runs, lines go to "LOG_FILE" in the relative folder "." and logcat output is off for
 * all but e.
 */
package com.valmeza.android.utils.logging

import android.content.Context
import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

object RflxLoggerUtil {
    /**
     * A message passes when its level is at least this value; with the default DEBUG, v calls are
     * dropped.
     */
    private var logLevel: Int = Log.DEBUG
    /*
    VERBOSE 2
    DEBUG   3
    INFO    4
    WARN    5
    ERROR   6
    ASSERT  7
     */
    private var logFileName = "LOG_FILE"
    private var logDir = "."

    private var showInLog = false

    fun d(tag: String, message: String) {
        if (Log.DEBUG >= logLevel) {
            if (showInLog)
                Log.d(tag, message)
            logToFile("d\\ $tag : $message")
        }
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
        logToFile("e\\ $tag : $message")
    }

    fun getStackTraceAsString(e: Exception): String {
        val sw = StringWriter()
        e.printStackTrace(PrintWriter(sw))
        return sw.toString()
    }

    fun i(tag: String, message: String) {
        if (Log.INFO >= logLevel) {
            if (showInLog)
                Log.i(tag, message)
            logToFile("i\\ $tag : $message")
        }
    }

    fun logException(tag: String, e: Exception) {
        e(tag, getStackTraceAsString(e))
    }

    fun logException(tag: String, t: Throwable) {
        // Builds a new Exception from the message only, so the printed trace shows this call
        // rather than where t was thrown.
        e(tag, getStackTraceAsString(Exception(t.message)))
    }

    fun logSetup(context: Context) {
        logLevel = Log.DEBUG
        showInLog = true
        logDir = context.filesDir.absolutePath
        logFileName = "${context.packageName}.txt"
    }

    fun logSetup(context: Context, logLevel: Int) {
        this.logLevel = logLevel
        // Only DEBUG turns on logcat output; VERBOSE leaves it off.
        showInLog = logLevel == Log.DEBUG
        logDir = context.filesDir.absolutePath
        logFileName = "${context.packageName}.txt"
    }


    fun logToFile(log: String) {
        // Any failure in this block is swallowed, so logging never throws to the caller.
        try {
            val dir = File(logDir)

            if (!dir.exists()) {
                dir.mkdirs()
            }
            var mainFile = File(dir, logFileName)
            if (mainFile.exists()) {
                // Rotation moves name2 to name3, name1 to name2 and the main file to name1. It
                // counts down so each file moves before the one below takes its name. With
                // logFileName "app.txt", the first backup is "app.txt1.txt".
                if (mainFile.length() > 2 * 1024 * 1024) {// 2 mb max size
                    for (i in 3 downTo 1) {
                        val to = File(dir, "$logFileName$i.txt")
                        val from = if (i != 1) {
                            File(dir, "$logFileName${i - 1}.txt")
                        } else {
                            File(dir, logFileName)
                        }
                        if (from.exists()) {
                            from.renameTo(to)
                        }
                    }
                }
                mainFile = File(dir, logFileName)
            }
            // Recreates the main file after a rotation and does nothing when the file already
            // exists; FileWriter then appends.
            mainFile.createNewFile()
            val pw = PrintWriter(BufferedWriter(FileWriter(mainFile, true)))
            pw.println("${Date()}: $log")
            pw.flush()
            pw.close()
        } catch (e: Exception) {
        }
    }

    fun v(tag: String, message: String) {
        if (Log.VERBOSE >= logLevel) {
            if (showInLog)
                Log.v(tag, message)
            logToFile("v\\ $tag : $message")
        }
    }

    fun w(tag: String, message: String) {
        if (Log.WARN >= logLevel) {
            if (showInLog)
                Log.w(tag, message)
            logToFile("w\\ $tag : $message")
        }
    }
}
