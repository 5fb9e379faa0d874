/*
 * Stand-in for ML Kit's common sdkinternal package, which is served only as Android archives
 * that this Maven build does not unpack: only the members that this library calls, written from
 * its calls.
 */
package com.google.mlkit.common.sdkinternal

import android.content.Context

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object MLTaskExecutor {
    private val worker = Executors.newSingleThreadExecutor { task ->
        Thread(task, "MLTaskExecutor").apply { isDaemon = true }
    }

    /** Runs tasks one at a time on a background daemon thread. */
    fun workerThreadExecutor(): Executor {
        return worker
    }
}

/** Reads the stored source name from the app's SharedPreferences. */
class SharedPrefManager(private val context: Context) {
    fun getSourceName(): String? {
        return context.getSharedPreferences("mlkit", Context.MODE_PRIVATE).getString("source_name", null)
    }
}
