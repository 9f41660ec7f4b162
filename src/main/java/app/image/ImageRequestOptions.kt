package app.image

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions

/** Glide options of the channel logos, built once and shared (logoOptions, fallbackOptions). */
class ImageRequestOptions : RequestOptions() {
    fun scaledTo(strategy: DownsampleStrategy, transformation: Transformation<Bitmap>, required: Boolean): ImageRequestOptions {
        downsample(strategy)
        if (required) transform(transformation) else optionalTransform(transformation)
        return this
    }

    fun transformed(strategy: DownsampleStrategy, transformation: Transformation<Bitmap>) = scaledTo(strategy, transformation, false)

    fun frozen(): ImageRequestOptions {
        lock()
        return this
    }

    companion object {
        var logoOptions: ImageRequestOptions? = null
        var fallbackOptions: ImageRequestOptions? = null
    }
}
