/*
 * Acts on a receiver whose type is chosen by kind: kind 0 casts it to r0_2 and passes a CacheTime
 * for field to its A method, returning that method's result, while all other kinds cast it to m_2,
 * issue a fixed sequence of calls naming field, and return Unit. A receiver of the wrong type for
 * its kind makes the cast throw ClassCastException.
 */
package app.channel.sync

import H2.c_2
import com.tallenia.orange.android.model.realm.CacheTime
import n1.r0_2
import r2.j_2
import r2.m_2

internal class SchemaDefinition(
    private val field: String,
    private val kind: Int
) : (Any?) -> Any? {

    // Kind 0 stores a cache timestamp; every other kind declares the parameters of a function definition.
    override operator fun invoke(receiver: Any?): Any? {
        if (kind == 0) {
            val transaction = receiver as r0_2
            // The timestamp is System.currentTimeMillis() at the moment of invocation, in epoch
            // milliseconds.
            return transaction.A(CacheTime(field, System.currentTimeMillis()))
        }
        val definition = receiver as m_2
        // Kinds 1 and 10 issue identical calls, as do 8 and 9, and 12 and 13; any kind not listed,
        // such as 21 or -1, takes the else sequence.
        when (kind) {
            1 -> definition.a(field, j_2.b, j_2.b)
            2 -> definition.a(field, j_2.b)
            3 -> {
                definition.a(field, j_2.b)
                definition.a(field, j_2.b)
            }
            4 -> {
                definition.a(field, j_2.b)
                definition.c(field, j_2.b)
            }
            5 -> {
                definition.a(field, j_2.b)
                definition.a(field, j_2.b)
                definition.c(field, j_2.b)
            }
            6 -> definition.c(field, j_2.b)
            7 -> {
                definition.a(field, j_2.b, j_2.b)
                definition.b(c_2.BOOLEAN)
            }
            8 -> definition.c(field, j_2.b, j_2.b)
            9 -> definition.c(field, j_2.b, j_2.b)
            10 -> definition.a(field, j_2.b, j_2.b)
            11 -> definition.a(field, j_2.b, j_2.b, j_2.b)
            12 -> {
                definition.a(field, j_2.b)
                definition.a(field, j_2.b)
                definition.c(field, j_2.a)
            }
            13 -> {
                definition.a(field, j_2.b)
                definition.a(field, j_2.b)
                definition.c(field, j_2.a)
            }
            14 -> {
                definition.a(field, j_2.b)
                definition.a(field, j_2.b)
                definition.a(field, j_2.b)
                definition.b(c_2.BOOLEAN)
            }
            15 -> definition.a(field, j_2.b, j_2.b, j_2.b, j_2.b)
            16 -> definition.c(field, j_2.b, j_2.c)
            17 -> definition.c(field, j_2.c)
            18 -> definition.a(field, j_2.b, j_2.c)
            19 -> definition.c(field, j_2.a)
            20 -> {
                definition.a(field, j_2.b)
                definition.b(c_2.BOOLEAN)
            }
            else -> {
                definition.a(field, j_2.b)
                definition.a(field, j_2.b)
                definition.b(c_2.BOOLEAN)
            }
        }
        // Every nonzero kind returns Unit, whatever the calls on the definition produce.
        return Unit
    }
}
