/*
 * Unscoped, so each request builds a new ViewRequestViewModel for the held requestId.
 */
package org.ralnonor.hackthenorth.dagger

import dagger.Module
import dagger.Provides
import org.ralnonor.hackthenorth.ui.mentoring.view.ViewRequestViewModel

@Module
class RequestModule(val requestId: Int) {
    @Provides
    fun provideViewModel() = ViewRequestViewModel(requestId)
}
