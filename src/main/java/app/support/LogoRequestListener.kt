/*
 * Glide listener for vector logos that only logs failures. Each callback returns false, so Glide's
 * own handling of the target still runs.
 */
package app.support

import android.graphics.drawable.PictureDrawable
import android.util.Log
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Logs a vector logo that could not be loaded; Glide then shows no image. */
class LogoRequestListener : RequestListener<PictureDrawable> {
    /**
     * model is the requested source, logged to identify which logo failed.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<PictureDrawable>, isFirstResource: Boolean): Boolean {
        Log.w("LogoRequestListener", "logo $model not loaded", e)
        // False lets Glide continue with its usual failure handling on the target.
        return false
    }

    /**
     * False lets Glide set the drawable on the target as usual.
     */
    override fun onResourceReady(resource: PictureDrawable, model: Any, target: Target<PictureDrawable>?,
                                 dataSource: DataSource, isFirstResource: Boolean): Boolean = false
}
