// Members of app.channel.icons.ChannelIconUtils that are other libraries' code (OkHttp, Okio, kotlin-reflect,
// Realm's log callback), kept out of the build (README). The app's part: pickPngIcon, resolveChannelIcon.
import app.bytes.ByteString
import app.bytes.HexUtils
import app.bytes.LongPair
import app.bytes.ProtocolBuffer
import app.channel.core.ChannelsFavLoader
import app.channel.lookup.LookupScope
import app.channel.types.SimpleType
import app.channel.types.TypeFactory
import app.channel.types.TypeProjection
import app.channel.types.TypeProjectionImpl
import app.channel.types.TypeUtils
import app.log.LogConfig
import app.net.HttpProtocol
import app.util.EnumOrdinals
import io.realm.kotlin.internal.interop.LogCallback
import java.nio.charset.StandardCharsets

class ChannelIconUtils : LogCallback {

        // Binary search over sorted, newline-separated rules for the line equal to the joined labels
        @JvmStatic
        fun binarySearchDomain(domainBytes: ByteArray, ruleBytes: Array<ByteArray>, ruleIndex: Int): String? {
            var domainEnd = domainBytes.size
            var domainStart = 0
            while (domainStart < domainEnd) {
                // The midpoint can land inside a line, so the loop below walks back to the
                // preceding '\n'. A result of -1 means the first line.
                var domainLimit = (domainStart + domainEnd) / 2

                while (domainLimit > -1 && domainBytes[domainLimit] != '\n'.code.toByte()) {
                    domainLimit--
                }

                val domainStartLocal = domainLimit + 1
                // Starts at 1, so every line is taken to hold at least one byte.
                var domainIndex = 1
                var lineEnd = 0
                while (true) {
                    lineEnd = domainStartLocal + domainIndex
                    if (domainBytes[lineEnd] == '\n'.code.toByte()) {
                        break
                    }
                    domainIndex++
                }
                val domainSize = lineEnd - domainStartLocal

                var compareResult = 0
                var currentRule = ruleIndex
                var expectDot = false
                var ruleByteIndex = 0
                var compareIndex = 0
                while (true) {
                    val oneByte: Int
                    // Between rule labels a '.' is compared before the next label's first byte.
                    if (expectDot) {
                        oneByte = '.'.code
                        expectDot = false
                    } else {
                        oneByte = ruleBytes[currentRule][ruleByteIndex].toInt() and 0xff
                    }

                    val secondByte = domainBytes[domainStartLocal + compareIndex].toInt() and 0xff
                    // Bytes are compared unsigned, matching a byte-wise sort order of the lines.
                    compareResult = oneByte - secondByte
                    if (compareResult != 0) {
                        break
                    }

                    compareIndex++
                    ruleByteIndex++
                    if (compareIndex == domainSize) {
                        break
                    }

                    if (ruleBytes[currentRule].size != ruleByteIndex) {
                        continue
                    }

                    if (currentRule == ruleBytes.size - 1) {
                        break
                    }

                    currentRule++
                    expectDot = true
                    // Set to -1 because it is incremented to 0 right after the '.' is compared.
                    ruleByteIndex = -1
                }

                if (compareResult < 0) {
                    domainEnd = domainLimit
                } else if (compareResult > 0) {
                    domainStart = lineEnd + 1
                } else {
                    // The common prefix is equal. Whichever side has bytes left sorts later, so a
                    // shorter rule remainder searches lower and a longer one searches higher.
                    val domainUnmatchedLength = domainSize - compareIndex
                    var ruleUnmatchedLength = ruleBytes[currentRule].size - ruleByteIndex
                    for (k in currentRule + 1 until ruleBytes.size) {
                        ruleUnmatchedLength += ruleBytes[k].size
                    }

                    if (ruleUnmatchedLength < domainUnmatchedLength) {
                        domainEnd = domainLimit
                    } else {
                        if (ruleUnmatchedLength <= domainUnmatchedLength) {
                            return String(domainBytes, domainStartLocal, domainSize, StandardCharsets.UTF_8)
                        }
                        domainStart = lineEnd + 1
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun extractExponent(bits: Long): Int {
            var exponent: Int
            // If the top two combination bits are not both set, the exponent is the 14-bit field
            // at bit 49. Otherwise it sits at bit 47.
            if (java.lang.Long.compareUnsigned(bits and 0x6000000000000000L, 0x4000000000000000L) <= 0) {
                exponent = ((bits and 0x7ffe000000000000L) ushr 49).toInt()
                if (exponent <= 6111) {
                    return exponent
                }
            } else {
                val combination = bits and 0x7800000000000000L
                // The combination patterns from 1111 upward mark Infinity or NaN, which carry no
                // exponent.
                if (!(java.lang.Long.compareUnsigned(combination, 0x6000000000000000L) >= 0 &&
                        java.lang.Long.compareUnsigned(combination, 0x7000000000000000L) <= 0)
                ) {
                    throw IllegalStateException("getExponent cannot be called for Infinity or NaN.")
                }
                exponent = ((bits and 0x1fff800000000000L) ushr 47).toInt()
                if (exponent <= 6111) {
                    return exponent
                }
            }
            // Values above 6111 wrap around to negative exponents
            return exponent - 12288
        }

        @JvmStatic
        fun filterProtocols(protocols: List<HttpProtocol>): ArrayList<String> {
            val result = ArrayList<HttpProtocol>()
            for (idx in protocols.indices) {
                val p = protocols[idx]
                if (p !== HttpProtocol.HTTP_1_0) {
                    result.add(p)
                }
            }
            return mutableListOf<String>().let { s ->
                for (p in result) {
                    s.add(p.wireName)
                }
                ArrayList(s)
            }
        }

        @JvmStatic
        fun resolveTypeArgument(
            scope: LookupScope,
            typeAttr: LookupConfiguration,
            typeParameterUpperBoundEraser: ChannelsFavLoader,
            erasedUpperBound: SimpleType
        ): TypeProjection {
            if (typeAttr !is LookupConfiguration) return TypeProjectionImpl(3, erasedUpperBound)
            // Attributes that are not flagged are forced to mode 1.
            val attr = if (typeAttr.flagged) typeAttr else typeAttr.withMode(1)
            return when (EnumOrdinals.ordinalOf(attr.mode)) {
                0, 1 -> {
                    // An unknown scope kind throws NullPointerException.
                    val useCollectionDefaults = when (scope.kind()) {
                        1, 3 -> false
                        2 -> true
                        else -> throw NullPointerException()
                    }
                    if (useCollectionDefaults) {
                        TypeProjectionImpl(1, TypeUtils.erasedType(scope).notNull())
                    } else {
                        val parameters = erasedUpperBound.constructor().parameters
                        // A bound whose constructor takes parameters is returned as-is. Otherwise
                        // a star projection is built.
                        if (parameters.isNotEmpty()) TypeProjectionImpl(3, erasedUpperBound)
                        else TypeFactory.starProjection(scope, attr)
                    }
                }

                2 -> TypeProjectionImpl(1, erasedUpperBound)

                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun encodeProtocols(protocols: List<HttpProtocol>): ByteArray {
            // Each name is written as a length byte followed by its UTF-8 bytes, for example "h2"
            // becomes 0x02 'h' '2'. The length byte counts characters, so it equals the byte count
            // only for ASCII names.
            val result = ProtocolBuffer()
            val names = filterProtocols(protocols)
            for (i in 0 until names.size) {
                val name = names[i]
                result.writeByte(name.length)
                result.writeUtf8(name)
            }
            return result.readByteArray(result.size)
        }

        @JvmStatic
        fun hexToByteString(s: String): ByteString {
            // Each pair of characters becomes one byte, high nibble first, for example "4a"
            // becomes 0x4A.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            val result = ByteArray(s.length / 2) {
                val d1 = HexUtils.hexDigitValue(s[2 * it]) shl 4
                val d2 = HexUtils.hexDigitValue(s[2 * it + 1])
                (d1 + d2).toByte()
            }
            return ByteString(result)
        }

        @JvmStatic
        fun utf8ToByteString(s: String): ByteString {
            val result = ByteString(s.toByteArray())
            // Presets the cached text so the bytes need not be decoded back.
            result.utf8 = s
            return result
        }


        @JvmStatic
        fun createPair(first: Long, second: Long): LongPair {
            return LongPair(first, second)
        }

        @JvmStatic
        fun isDalvikVm(): Boolean {
            return "Dalvik" == System.getProperty("java.vm.name")
        }


    override fun log(
        level: Short,
        message: String?
    ) {
        // Native levels 0 to 8 shift up by one to core levels 1 to 9. Any other value throws.
        val coreLevel = when (level.toInt()) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 7
            7 -> 8
            8 -> 9
            else -> throw IllegalArgumentException(
                "Invalid log level: $level"
            )
        }

        // Core levels map onto the app's log levels (ALL/TRACE -> 2, DEBUG/DETAIL -> 3, ...)
        val logLevel = when (EnumOrdinals.ordinalOf(coreLevel)) {
            0, 1 -> 2
            2, 3 -> 3
            4 -> 4
            5 -> 5
            6 -> 6
            7 -> 7
            8 -> 8
            else -> throw IllegalArgumentException(
                "Invalid core log level: " + when (coreLevel) {
                    1 -> "RLM_LOG_LEVEL_ALL"
                    2 -> "RLM_LOG_LEVEL_TRACE"
                    3 -> "RLM_LOG_LEVEL_DEBUG"
                    4 -> "RLM_LOG_LEVEL_DETAIL"
                    5 -> "RLM_LOG_LEVEL_INFO"
                    6 -> "RLM_LOG_LEVEL_WARNING"
                    7 -> "RLM_LOG_LEVEL_ERROR"
                    8 -> "RLM_LOG_LEVEL_FATAL"
                    9 -> "RLM_LOG_LEVEL_OFF"
                    else -> "null"
                }
            )
        }

        // A null or blank message is passed on as null. Otherwise it gets the "[Core] " prefix.
        val wrappedMessage = if (!message.isNullOrBlank()) "[Core] $message" else null
        val args = arrayOfNulls<Any>(0)
        val threshold = EnumOrdinals.ordinalOf(LogConfig.level)
        // Every sink receives the message only when its level is at or above the configured
        // threshold.
        if (EnumOrdinals.ordinalOf(logLevel) >= threshold) {
            for (sink in LogConfig.sinks) {
                sink.write(logLevel, wrappedMessage, *args)
            }
        }
    }
