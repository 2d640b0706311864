/*
 * Stores the running Application in a static instance at process start and builds the one
 * AppContainer it keeps.
 */
package com.example.slurp_v0

import android.app.Application

class SlurpApplication : Application() {

    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        container = AppContainer()
    }

    companion object {
        lateinit var instance: SlurpApplication
            private set
    }
}
