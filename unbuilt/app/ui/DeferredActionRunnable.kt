// Branches 1-7 of app.ui.DeferredActionRunnable.run(): androidx/material/emoji internals the app
// does not use, kept out of the build (README).
import android.os.Trace
import androidx.lifecycle.Lifecycle
import app.emoji.EmojiMetadata
import app.typeface.TypefaceProvider
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator

            1 -> {
                (arg as androidx.activity.l).invalidateOptionsMenu()
            }
            2 -> {
                val executor = arg as androidx.activity.k_2
                val pending = executor.c
                // The pending task runs only if one is set; clearing it right after means a second
                // run of this branch does nothing.
                if (pending != null) {
                    pending.run()
                    executor.c = null
                }
            }
            3 -> {
                androidx.activity.m_2.a(arg as androidx.activity.m_2)
            }
            4 -> {
                val loader = arg as androidx.emoji2.text.p_2
                synchronized(loader.e) {
                    // If no listener is registered when checked under the lock, the load is
                    // skipped and no callback is made.
                    if (loader.i == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.d()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.e) {}
                    }
                    // Any non-zero result code throws here, so the catch below reports it through
                    // onFailed rather than building metadata.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // The two trace sections are nested, and each endSection sits in a finally so
                    // both close even when opening the file throws.
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceProvider.impl.createFromFonts(loader.b, arrayOf(fontInfo), 0)
                        val buffer = com.bumptech.glide.c_2.o0(loader.b, fontInfo.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, com.bumptech.glide.d_2.O(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // Success is reported under the same lock as the earlier check, and only if a
                    // listener is still set.
                    synchronized(loader.e) {
                        loader.i?.onLoaded(metadata)
                    }
                    loader.b()
                } catch (e: Throwable) {
                    synchronized(loader.e) {
                        loader.i?.onFailed(e)
                    }
                    loader.b()
                }
            }
            5 -> {
                val owner = arg as androidx.lifecycle.G_2
                val registry = owner.g
                // ON_PAUSE is dispatched only when owner.c is 0, and owner.d records that it
                // happened.
                if (owner.c == 0) {
                    owner.d = true
                    registry.e(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP needs both owner.b at 0 and an earlier pause, so owner.c = 0 with
                // owner.b = 1 gives ON_PAUSE alone.
                if (owner.b == 0 && owner.d) {
                    registry.e(Lifecycle.Event.ON_STOP)
                    owner.e = true
                }
            }
            6 -> {
                CarouselLayoutManager.d(arg as CarouselLayoutManager)
            }
            7 -> {
                (arg as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            }
