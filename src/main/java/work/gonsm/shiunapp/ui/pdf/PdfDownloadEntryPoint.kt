/*
 * Exposes the singleton-scoped OkHttpClient bound under the "cloudfront" name to code that Hilt
 * cannot inject directly.
 */
package work.gonsm.shiunapp.ui.pdf

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import okhttp3.OkHttpClient

@InstallIn(SingletonComponent::class)
@EntryPoint
interface PdfDownloadEntryPoint {
    @Named("cloudfront")
    fun cloudFrontOkHttpClient(): OkHttpClient
}
