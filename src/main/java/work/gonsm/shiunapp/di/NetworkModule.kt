package work.gonsm.shiunapp.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import work.gonsm.shiunapp.data.local.LastScreenStore
import work.gonsm.shiunapp.data.local.SignedCookieStore
import work.gonsm.shiunapp.data.local.TokenManager
import work.gonsm.shiunapp.data.remote.AuthInterceptor
import work.gonsm.shiunapp.data.remote.AuthService
import work.gonsm.shiunapp.data.remote.CloudFrontCookieInterceptor
import work.gonsm.shiunapp.data.remote.ContentService
import work.gonsm.shiunapp.data.remote.ImageService
import work.gonsm.shiunapp.data.remote.SignedCookieService
import work.gonsm.shiunapp.data.repository.AuthRepositoryImpl
import work.gonsm.shiunapp.data.repository.ContentRepositoryImpl
import work.gonsm.shiunapp.data.repository.ImageRepositoryImpl
import work.gonsm.shiunapp.data.repository.SignedCookieRepository
import work.gonsm.shiunapp.domain.repository.AuthRepository
import work.gonsm.shiunapp.domain.repository.ContentRepository
import work.gonsm.shiunapp.domain.repository.ImageRepository
import work.gonsm.shiunapp.domain.repository.SignedCookieProvider

/**
 * Network and storage bindings. Each OkHttpClient and Retrofit is told apart by its name:
 * "api" sends the session headers, "public" sends nothing of the user's, "cloudfront" also
 * carries the CloudFront signed cookie, and "cookie" fetches that cookie.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** Unknown JSON keys are skipped, so fields the server adds later don't break decoding. */
    private val json = Json { ignoreUnknownKeys = true }

    /** The API base URL; the start script and tests point `shiun.apiBaseUrl` at the stand-in. */
    private fun apiBaseUrl(): String =
        System.getProperty("shiun.apiBaseUrl", "https://content.example/api/v1/")

    /** The image list URL; the start script and tests point `shiun.imageBaseUrl` at the stand-in. */
    private fun imageBaseUrl(): String =
        System.getProperty("shiun.imageBaseUrl", "https://picsum.photos/")

    private fun buildRetrofit(baseUrl: String, client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()

    @Provides
    @Singleton
    @Named("api")
    fun provideHttpClient(tokenManager: TokenManager): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(tokenManager))
            .build()

    @Provides
    @Singleton
    @Named("public")
    fun providePublicHttpClient(): OkHttpClient = OkHttpClient()

    @Provides
    @Singleton
    @Named("cloudfront")
    fun provideCloudFrontHttpClient(
        tokenManager: TokenManager,
        signedCookieProvider: SignedCookieProvider,
    ): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(tokenManager))
            .addInterceptor(CloudFrontCookieInterceptor(signedCookieProvider))
            .build()

    @Provides
    @Singleton
    @Named("api")
    fun provideRetrofit(@Named("api") httpClient: OkHttpClient): Retrofit =
        buildRetrofit(apiBaseUrl(), httpClient)

    @Provides
    @Singleton
    @Named("public")
    fun providePublicRetrofit(@Named("public") publicHttpClient: OkHttpClient): Retrofit =
        buildRetrofit(imageBaseUrl(), publicHttpClient)

    @Provides
    @Singleton
    @Named("cloudfront")
    fun provideCloudFrontRetrofit(
        @Named("cloudfront") cloudFrontHttpClient: OkHttpClient,
    ): Retrofit = buildRetrofit(apiBaseUrl(), cloudFrontHttpClient)

    /**
     * Built on the "api" client, not the "cloudfront" one: that client's interceptor asks for the
     * cookie this Retrofit fetches, which would make a dependency cycle.
     */
    @Provides
    @Singleton
    @Named("cookie")
    fun provideCookieRetrofit(@Named("api") httpClient: OkHttpClient): Retrofit =
        buildRetrofit(apiBaseUrl(), httpClient)

    @Provides
    fun provideContentService(@Named("api") retrofit: Retrofit): ContentService =
        retrofit.create(ContentService::class.java)

    @Provides
    fun provideAuthService(@Named("api") retrofit: Retrofit): AuthService =
        retrofit.create(AuthService::class.java)

    @Provides
    fun provideSignedCookieService(@Named("cookie") retrofit: Retrofit): SignedCookieService =
        retrofit.create(SignedCookieService::class.java)

    @Provides
    fun provideImageService(@Named("public") retrofit: Retrofit): ImageService =
        retrofit.create(ImageService::class.java)

    @Provides
    @Singleton
    fun provideAuthRepository(
        authService: AuthService,
        tokenManager: TokenManager,
    ): AuthRepository = AuthRepositoryImpl(authService, tokenManager)

    @Provides
    @Singleton
    fun provideContentRepository(contentService: ContentService): ContentRepository =
        ContentRepositoryImpl(contentService)

    @Provides
    @Singleton
    fun provideImageRepository(imageService: ImageService): ImageRepository =
        ImageRepositoryImpl(imageService)

    @Provides
    @Singleton
    fun provideSignedCookieStore(@ApplicationContext context: Context): SignedCookieStore =
        SignedCookieStore(context)

    @Provides
    @Singleton
    fun provideLastScreenStore(@ApplicationContext context: Context): LastScreenStore =
        LastScreenStore(context)

    @Provides
    @Singleton
    fun provideSignedCookieRepository(
        signedCookieService: SignedCookieService,
        signedCookieStore: SignedCookieStore,
    ): SignedCookieRepository = SignedCookieRepository(signedCookieService, signedCookieStore)

    /** The repository is the only provider, so it is handed out as itself. */
    @Provides
    fun provideSignedCookieProvider(repository: SignedCookieRepository): SignedCookieProvider =
        repository
}
