/*
 * Implements b_2 and d_2. Methods a, c, d and e ignore their arguments and kind and return x_2.b,
 * so kind changes only b: kind 1 returns true for every descriptor, and any other kind returns the
 * negation of a check on annotatedDescriptor.annotations. The companion holds one instance for
 * each kind from 0 to 3.
 */
package app.scope

import B1.x_2
import O2.u_2
import a2.e_2
import app.scope.b_2
import app.scope.d_2
import app.classid.f_2

class ClassMemberScope(val kind: Int) : b_2, d_2 {

    override fun a(classDescriptor: e_2): Collection<*> =
        x_2.b

    override fun b(
        classDescriptor: e_2,
        annotatedDescriptor: u_2,
    ): Boolean = when (kind) {
        1 -> true
        else -> !annotatedDescriptor.annotations.x(c2.e_2.a)
    }

    override fun c(
        name: f_2,
        classDescriptor: e_2,
    ): Collection<*> = x_2.b

    override fun d(classDescriptor: e_2): Collection<*> =
        x_2.b

    override fun e(classDescriptor: e_2): Collection<*> =
        x_2.b

    companion object {
        val EMPTY = ClassMemberScope(0)
        val PERMISSIVE = ClassMemberScope(1)
        val NESTED_ONLY = ClassMemberScope(2)
        val SUPERTYPES_ONLY = ClassMemberScope(3)
    }
}
