/*
 * Exposes the repository's FAQ results as observable data and forwards refresh requests to the
 * repository.
 */
package org.ralnonor.hackthenorth.ui.faq

import android.arch.lifecycle.ViewModel
import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.model.Faq
import org.ralnonor.hackthenorth.repository.EventRepository
import org.ralnonor.hackthenorth.util.LiveRealmData
import org.ralnonor.hackthenorth.util.asLiveData
import javax.inject.Inject

class FaqViewModel : ViewModel() {
    @Inject
    lateinit var repository: EventRepository

    init {
        // Injection must run here because properties initialize in declaration order, and faq
        // reads repository just below.
        DaggerManager.appComponent.inject(this)
    }

    val faq: LiveRealmData<Faq> = repository.getFaq().asLiveData()

    /**
     * The optional onComplete goes straight to the repository.
     */
    fun updateFaq(onComplete: (() -> Unit)? = null) {
        repository.updateFaq(onComplete = onComplete)
    }
}
