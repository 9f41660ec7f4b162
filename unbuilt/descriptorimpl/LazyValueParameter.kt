/*
 * Describes a value parameter that carries an extra value computed on demand. The supplied
 * function is wrapped in a Kotlin lazy, so it runs on the first read of lazyValue and the result
 * is kept. copy builds a new instance for another owner, name and index, dropping the original
 * link and the source. The copy's function reads this instance's lazyValue, so copies share one
 * computed result.
 */
package descriptorimpl

import annotations.Annotations
import descriptors.ParameterOwner
import descriptors.Source
import names.SimpleName
import owners.CallableOwner
import types.ResolvedType
import kotlin.jvm.functions.Function0

class LazyValueParameter(
    owner: ParameterOwner,
    original: ValueParameterBase?,
    index: Int,
    annotations: Annotations,
    name: SimpleName,
    type: ResolvedType,
    declaresDefault: Boolean,
    isCrossinline: Boolean,
    isNoinline: Boolean,
    varargElementType: ResolvedType?,
    source: Source,
    function: Function0<Any?>,
) : ValueParameterBase(
    owner,
    original,
    index,
    annotations,
    name,
    type,
    declaresDefault,
    isCrossinline,
    isNoinline,
    varargElementType,
    source
) {
    val lazyValue = lazy(function)

    final override fun copy(
        newOwner: CallableOwner,
        newName: SimpleName,
        newIndex: Int
    ): ValueParameterBase =
        LazyValueParameter(
            newOwner,
            null,
            newIndex,
            annotations,
            newName,
            type,
            declaresDefault(),
            isCrossinline,
            isNoinline,
            varargElementType,
            Source.NONE
        ) { lazyValue.value }
}
