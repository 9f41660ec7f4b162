package com.tallenia.orange.android.model

/** The channel list languages: "pl", everything else is French. */
enum class ChannelLang(val lang: String) {
    FR("fr"),
    PL("pl");

    companion object {
        fun fromLang(lang: String?): ChannelLang = if (lang == PL.lang) PL else FR
    }
}
