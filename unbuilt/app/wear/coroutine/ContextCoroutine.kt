/*
 * A single-step coroutine that hands completion and context to ContextualCoroutine and runs block
 * with receiver and itself as arguments, returning whatever block returns. Its proceed passes
 * every result to d_2.b0 before acting.
 */
package app.wear.coroutine

import app.wear.continuation.CoroutineContextHolder
import app.wear.continuation.CoroutineContinuation

import app.wear.runtime.ContextualCoroutine

import com.bumptech.glide.d_2

class ContextCoroutine(
    completion: CoroutineContinuation,
    context: CoroutineContextHolder,
    private val block: Function2<Any?, Any?, *>,
    private val receiver: Any?
) : ContextualCoroutine(completion, context) {
    /**
     * 0 before the block has run, 1 after it was invoked, 2 once the follow-up result has
     * returned; any proceed in state 2 throws.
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
