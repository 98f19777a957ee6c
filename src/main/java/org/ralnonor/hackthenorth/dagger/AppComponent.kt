/*
 * Dagger component that holds the app-wide singletons built from AppModule and NetworkModule. Its
 * inject methods fill the @Inject fields of an activity, a fragment, a view holder, view models
 * and CategoriesManager through each type's members injector. Its provision methods expose three
 * bindings to components that depend on it, such as RequestComponent.
 */
package org.ralnonor.hackthenorth.dagger

import android.content.Context
import dagger.Component
import javax.inject.Singleton
import org.ralnonor.hackthenorth.repository.MentoringRepository
import org.ralnonor.hackthenorth.retrofit.UserService
import org.ralnonor.hackthenorth.ui.MainViewModel
import org.ralnonor.hackthenorth.ui.faq.FaqViewModel
import org.ralnonor.hackthenorth.ui.login.LoginActivity
import org.ralnonor.hackthenorth.ui.mentoring.MentoringViewModel
import org.ralnonor.hackthenorth.ui.mentoring.SelfMentorViewHolder
import org.ralnonor.hackthenorth.ui.mentoring.submit.SubmitRequestFragment
import org.ralnonor.hackthenorth.ui.mentoring.view.ViewRequestViewModel
import org.ralnonor.hackthenorth.ui.profile.MoreViewModel
import org.ralnonor.hackthenorth.ui.qr.QrActivitiesViewModel
import org.ralnonor.hackthenorth.ui.qr.QrScannerViewModel
import org.ralnonor.hackthenorth.ui.schedule.ScheduleViewModel
import org.ralnonor.hackthenorth.ui.sponsors.SponsorsViewModel
import org.ralnonor.hackthenorth.ui.updates.UpdatesViewModel
import org.ralnonor.hackthenorth.util.CategoriesManager

@Singleton
@Component(modules = [AppModule::class, NetworkModule::class])
interface AppComponent {
    /**
     * Dagger matches the overload by the static argument type, so a subclass instance gets only
     * the fields the listed type knows about.
     */
    fun inject(activity: LoginActivity)
    fun inject(fragment: SubmitRequestFragment)
    fun inject(vh: SelfMentorViewHolder)
    fun inject(manager: CategoriesManager)
    fun inject(vm: MainViewModel)
    fun inject(vm: QrActivitiesViewModel)
    fun inject(vm: QrScannerViewModel)
    fun inject(vm: UpdatesViewModel)
    fun inject(vm: ScheduleViewModel)
    fun inject(vm: MentoringViewModel)
    fun inject(vm: ViewRequestViewModel)
    fun inject(vm: SponsorsViewModel)
    fun inject(vm: MoreViewModel)
    fun inject(vm: FaqViewModel)

    /**
     * A dependent component sees only these provision methods; ViewRequestFragment's injector in
     * RequestComponent needs MentoringRepository and UserService from here.
     */
    fun provideContext(): Context
    fun provideRepository(): MentoringRepository
    fun provideUserService(): UserService
}
