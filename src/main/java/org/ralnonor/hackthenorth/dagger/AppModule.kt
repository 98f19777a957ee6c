package org.ralnonor.hackthenorth.dagger

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import org.ralnonor.hackthenorth.repository.EventRepository
import org.ralnonor.hackthenorth.repository.MentoringRepository
import org.ralnonor.hackthenorth.repository.UserRepository
import org.ralnonor.hackthenorth.retrofit.AuthService
import org.ralnonor.hackthenorth.retrofit.ClaimService
import org.ralnonor.hackthenorth.retrofit.EventService
import org.ralnonor.hackthenorth.retrofit.PipelineService
import org.ralnonor.hackthenorth.retrofit.UserService
import org.ralnonor.hackthenorth.util.AuthInterceptor

@Module
class AppModule(val context: Context) {
    @Provides @Singleton
    fun provideContext() = context

    @Provides @Singleton
    fun provideUserRepository(context: Context, authService: AuthService, userService: UserService,
                              interceptor: AuthInterceptor) = UserRepository(context, authService, userService)

    @Provides @Singleton
    fun provideMentoringRepository(context: Context, pipelineService: PipelineService, claimService: ClaimService)
            = MentoringRepository(context, pipelineService, claimService)

    @Provides @Singleton
    fun provideEventRepository(context: Context, eventService: EventService) = EventRepository(context, eventService)
}
