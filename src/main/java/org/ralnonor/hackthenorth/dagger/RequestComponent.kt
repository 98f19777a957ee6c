/*
 * Unscoped component that injects ViewRequestFragment from RequestModule plus AppComponent's
 * exposed bindings.
 */
package org.ralnonor.hackthenorth.dagger

import dagger.Component
import org.ralnonor.hackthenorth.ui.mentoring.view.ViewRequestFragment

@Component(dependencies = [AppComponent::class], modules = [RequestModule::class])
interface RequestComponent {
    fun inject(fragment: ViewRequestFragment)
}
