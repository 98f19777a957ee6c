package org.ralnonor.hackthenorth

import android.app.Application
import io.reactivex.plugins.RxJavaPlugins
import io.realm.Realm
import io.realm.RealmConfiguration
import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.util.HTNRealmMigration

class HTNApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        Realm.init(this)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(HTNRealmMigration())
                .build())

        DaggerManager.init(this)

        // asApiRequest toasts each failed call; its subscribers have no error consumer, so the
        // error ends here instead of crashing the app.
        RxJavaPlugins.setErrorHandler { it.printStackTrace() }
    }
}
