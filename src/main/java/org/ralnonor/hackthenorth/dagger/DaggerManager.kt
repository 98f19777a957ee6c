/*
 * Keeps the AppComponent that init builds and makes a new RequestComponent for a request id on
 * each requestComponent call; any use before init throws, since appComponent is lateinit.
 */
package org.ralnonor.hackthenorth.dagger

import android.content.Context

object DaggerManager {
    /**
     * Built once by the Application, before any activity starts.
     */
    @JvmStatic
    lateinit var appComponent: AppComponent
        private set

    fun init(context: Context) {
        appComponent = DaggerAppComponent.builder().appModule(AppModule(context)).build()
    }

    fun requestComponent(requestId: Int): RequestComponent = DaggerRequestComponent.builder()
            .appComponent(appComponent)
            .requestModule(RequestModule(requestId))
            .build()
}
