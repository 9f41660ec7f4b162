/*
 * Resolves a channel's icon by turning its display name into an ASCII-only lookup key, asking
 * ChannelIconFetcher for candidate icon URLs, and having the repository fetch one chosen URL for
 * the channel id. Two spellings of the key are tried in order, and the first attempt that returns
 * exact or broad matches wins. pickPngIcon decides which candidate string is fetched.
 */
package app.channel.icons

import app.channel.sync.ChannelRepository
import app.wear.data.ChannelIconFetcher
import com.tallenia.orange.android.model.api.ApiChannelIcon
import java.text.Normalizer
import java.util.regex.Pattern

class ChannelIconUtils {

    companion object {
        @JvmStatic
        fun pickPngIcon(matches: List<String>): String {
            for (match in matches) {
                if (match.endsWith(".png")) {
                    return match
                }
            }
            return matches[0]
        }

    }

    suspend fun resolveChannelIcon(
        repository: ChannelRepository,
        id: Int,
        index: Int,
        name: String?,
        token: String?
    ): ApiChannelIcon {
        // First key spells "+" and "&" as words, then NFD splits accented letters so the regex can
        // drop the marks: "Télé+ Sport" becomes "TeleplusSport". A null name gives an empty key.
        val parsedName1 = name?.replace("+", "plus")
            ?.replace("&", "and")?.let {
                Normalizer.normalize(it, Normalizer.Form.NFD)
                    .replace(" ", "")
                    .replace(Pattern.compile("[^A-Za-z0-9 ]").toRegex(), "")
            }.orEmpty()
        val parsedIcon1 = ChannelIconFetcher.fetchChannelIcon(parsedName1)
        val icons1 = parsedIcon1.icons
        if (icons1?.match != null) {
            val match1 = icons1.match!!
            // Exact matches are preferred over broad ones; a hit on either returns this result and
            // skips the second spelling.
            if (match1.isNotEmpty() || icons1.broad!!.isNotEmpty()) {
                if (match1.isNotEmpty()) {
                    repository.fetchIcon(
                        id,
                        pickPngIcon(match1),
                        token
                    )
                } else if (icons1.broad!!.isNotEmpty()) {
                    repository.fetchIcon(
                        id,
                        pickPngIcon(icons1.broad!!),
                        token
                    )
                }
                return parsedIcon1
            }
        }

        // Fallback key drops "+" and "&" entirely, so "Télé+ Sport" becomes "TeleSport".
        val parsedName2 = name?.replace("+", "")
            ?.replace("&", "")?.let {
                Normalizer.normalize(it, Normalizer.Form.NFD)
                    .replace(" ", "")
                    .replace(Pattern.compile("[^A-Za-z0-9 ]").toRegex(), "")
            }.orEmpty()
        val parsedIcon2 = ChannelIconFetcher.fetchChannelIcon(parsedName2)
        val icons2 = parsedIcon2.icons
        if (icons2?.match != null) {
            val match2 = icons2.match!!
            // With no candidates nothing is fetched, yet the second result is still returned, as
            // it is on every path below.
            if (match2.isEmpty() && icons2.broad!!.isEmpty()) {
                return parsedIcon2
            }
            if (match2.isNotEmpty()) {
                repository.fetchIcon(
                    id,
                    pickPngIcon(match2),
                    token
                )
            } else if (icons2.broad!!.isNotEmpty()) {
                repository.fetchIcon(
                    id,
                    pickPngIcon(icons2.broad!!),
                    token
                )
            }
            return parsedIcon2
        }
        return parsedIcon2
    }
}
