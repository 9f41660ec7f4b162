/*
 * Adds SVG support to Glide. A decoder parses any input stream into an SVG, and a transcoder
 * renders that SVG into a picture wrapped as a PictureDrawable. Requests for PictureDrawable from
 * a stream therefore go decode, then transcode.
 */
package app.image

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG
import java.io.InputStream

/** Lets Glide load the vector logos (".svg") as a PictureDrawable; registered in the watch's manifest. */
@Suppress("DEPRECATION")
class SvgGlideModule : com.bumptech.glide.module.GlideModule {
    /**
     * Glide's defaults are kept.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Renders at the SVG's own document size, since no target size is passed.
        registry.register(SVG::class.java, PictureDrawable::class.java, object : ResourceTranscoder<SVG, PictureDrawable> {
            override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> =
                SimpleResource(PictureDrawable(toTranscode.get().renderToPicture()))
        }).append(InputStream::class.java, SVG::class.java, object : ResourceDecoder<InputStream, SVG> {
            // Accepts every stream without checking, so any stream bound for SVG goes through this
            // decoder.
            override fun handles(source: InputStream, options: Options) = true

            // The requested width and height are not used; sizing happens at render time.
            override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> =
                SimpleResource(SVG.getFromInputStream(source))
        })
    }
}
