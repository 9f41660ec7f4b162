/*
 * Works like ContextCoroutine but extends BaseCoroutine with only a completion, takes receiver
 * before block, and has no context. Each proceed still calls d_2.b0, and a third call throws.
 */
package app.wear.coroutine

import app.wear.continuation.CoroutineContinuation

import app.wear.runtime.BaseCoroutine

import com.bumptech.glide.d_2

class DirectCoroutine(
    completion: CoroutineContinuation,
    private val receiver: Any?,
    private val block: Function2<Any?, Any?, *>
) : BaseCoroutine(completion) {
    /**
     * Moves 0 to 1 when the block runs and 1 to 2 when the next result passes through.
     */
    private var label = 0

    // The first resume runs the block; the second only rethrows a failed result.
    override fun proceed(result: Any?): Any? {
        if (label != 0) {
            if (label != 1) throw IllegalStateException("This coroutine had already completed")
            label = 2
            d_2.b0(result)
            return result
        }
        label = 1
        d_2.b0(result)
        return block.invoke(receiver, this)
    }
}
