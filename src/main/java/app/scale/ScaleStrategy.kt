package app.scale

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter

/** Logos fit inside their box; the fallback fills it. */
object ScaleStrategy {
    val LOGO_SCALE: DownsampleStrategy = DownsampleStrategy.FIT_CENTER
    val FALLBACK_SCALE: DownsampleStrategy = DownsampleStrategy.CENTER_OUTSIDE
}

typealias LogoTransformation = FitCenter

typealias FallbackTransformation = CenterCrop
