package lists

/** The two box lists in the preferences: chosen by the user, and found by the last discovery. */
enum class TvListType(val key: String) {
    USER("pref_tv_list_user"),
    FOUND("pref_tv_list_found")
}
