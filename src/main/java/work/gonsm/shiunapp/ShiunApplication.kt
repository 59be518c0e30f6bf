/*
 * Supplies the app-wide Coil image loader, which fetches through the OkHttp client bound under the
 * name "cloudfront" and crossfades loaded images.
 */
package work.gonsm.shiunapp

import coil.ImageLoader
import coil.ImageLoaderFactory
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Named
import okhttp3.OkHttpClient

@HiltAndroidApp
class ShiunApplication : Hilt_ShiunApplication(), ImageLoaderFactory {
    override fun newImageLoader(): ImageLoader {
        val entry = EntryPointAccessors.fromApplication(
            this,
            ImageLoaderEntryPoint::class.java,
        )
        return ImageLoader.Builder(this)
            .okHttpClient(entry.cloudFrontOkHttpClient())
            .crossfade(true)
            .build()
    }

    /**
     * Lets newImageLoader look up the named client from the singleton component when the loader is
     * built, instead of through an injected field.
     */
    @dagger.hilt.EntryPoint
    @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface ImageLoaderEntryPoint {
        @Named("cloudfront")
        fun cloudFrontOkHttpClient(): OkHttpClient
    }
}
