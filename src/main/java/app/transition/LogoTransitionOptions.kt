package app.transition

import android.graphics.drawable.Drawable
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.request.transition.TransitionFactory

/** The transition of a vector logo: the factory set is the one used. */
class LogoTransitionOptions : TransitionOptions<LogoTransitionOptions, Drawable>() {
    var factory: TransitionFactory<in Drawable>? = null
        set(value) {
            field = value
            if (value != null) transition(value)
        }
}
