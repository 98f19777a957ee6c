/*
 * Builds the network stack as AppComponent singletons: a Gson that reads string lists into Realm
 * types, an OkHttpClient with auth and logging interceptors, one Retrofit joining both with Gson
 * conversion and RxJava2 call adapters, and five service proxies created from that Retrofit. Every
 * service therefore shares one client, one base URL and one set of interceptors.
 */
package org.ralnonor.hackthenorth.dagger

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import dagger.Module
import dagger.Provides
import io.realm.RealmList
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.ralnonor.hackthenorth.model.RealmString
import org.ralnonor.hackthenorth.retrofit.AuthService
import org.ralnonor.hackthenorth.retrofit.ClaimService
import org.ralnonor.hackthenorth.retrofit.EventService
import org.ralnonor.hackthenorth.retrofit.PipelineService
import org.ralnonor.hackthenorth.retrofit.UserService
import org.ralnonor.hackthenorth.util.AuthInterceptor
import org.ralnonor.hackthenorth.util.RealmStringListConverter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {
    /**
     * The adapter is registered for the exact type RealmList<RealmString>, so only fields of that
     * type, such as ScheduleItem.tags and TagField.validValues, use RealmStringListConverter;
     * RealmList<Prize> keeps Gson's default handling.
     */
    @Provides @Singleton
    fun provideGson(): Gson = GsonBuilder()
            .registerTypeAdapter(object : TypeToken<RealmList<RealmString>>() {}.type, RealmStringListConverter())
            .create()

    /**
     * BASIC logs only request and response lines, without headers or bodies.
     */
    @Provides @Singleton
    fun provideLoggingInterceptor() = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    @Provides @Singleton
    fun provideAuthInterceptor() = AuthInterceptor()

    /**
     * Interceptors run in the order added, so the logging interceptor sees each request only after
     * AuthInterceptor has passed it on.
     */
    @Provides @Singleton
    fun provideHttpClient(loggingInterceptor: HttpLoggingInterceptor, authInterceptor: AuthInterceptor): OkHttpClient =
            OkHttpClient.Builder()
                    .addInterceptor(authInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .build()

    /**
     * The API's base URL comes from the "htn.api.url" system property; the default is a
     * placeholder, as the code names no server.
     */
    @Provides @Singleton
    fun provideRetrofit(gson: Gson, client: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("htn.api.url", "https://api.example.invalid/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * Retrofit.create builds a proxy per interface; its methods go through the Gson converter and
     * may return RxJava2 types.
     */
    @Provides @Singleton
    fun provideAuthService(retrofit: Retrofit): AuthService = retrofit.create(AuthService::class.java)

    @Provides @Singleton
    fun provideUserService(retrofit: Retrofit): UserService = retrofit.create(UserService::class.java)

    @Provides @Singleton
    fun provideEventService(retrofit: Retrofit): EventService = retrofit.create(EventService::class.java)

    @Provides @Singleton
    fun providePipelineService(retrofit: Retrofit): PipelineService = retrofit.create(PipelineService::class.java)

    @Provides @Singleton
    fun provideClaimsService(retrofit: Retrofit): ClaimService = retrofit.create(ClaimService::class.java)
}
