/*
 * Reads and writes the app's state in the "pref.dat" shared preferences file: per-language channel
 * lists and typed TV lists stored as Gson JSON, the currently connected box, and the default box
 * id. A premium flag is read from a separate preferences file. Saving the USER TV list also stamps
 * pref_tv_list_time, which lastUpdateTime reports. No value is cached in the object; each accessor
 * opens the preferences again through the stored context.
 */
package app.wear.data




import android.content.Context


import com.tallenia.orange.android.model.tv.Tv
import com.tallenia.orange.android.util.ChannelListTypeToken
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import lists.TvListType


import java.util.ArrayList
import java.util.Locale

// One class serving several roles, chosen by kind.
class AppSettings {

	val context: Context

	private val kind: Int

	constructor(context: Context, kind: Int, flag: Boolean) {

		this.kind = kind
		this.context = context

	}

	constructor(context: Context, kind: Int) {

		this.kind = kind
		// Kind 9 keeps the application context rather than the given one.
		this.context = if (kind == 9) context.applicationContext else context

	}


	/**
	 * Falls back to the device locale's language both when the key is absent and when a null
	 * string is stored under it.
	 */
	fun getPreferredLanguage(): String {

		val pref = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE)

		return pref.getString(
			"pref_ch_lang",
			Locale.getDefault().language
		) ?: Locale.getDefault().language

	}

	/**
	 * The key is built from lang, so "fr" reads "pref_channels_list_fr"; when nothing is stored
	 * for that language the result is null rather than an empty list.
	 */
	fun getChannelsList(lang: String): ArrayList<*>? {

		val gson = Gson()

		val pref = context.getSharedPreferences(
			"pref.dat",
			Context.MODE_PRIVATE
		)

		val s = pref.getString(
			"pref_channels_list_" + lang,
			null
		)

		return if (s == null) {

			null

		} else {

			gson.fromJson(s, ChannelListTypeToken().type) as ArrayList<*>?

		}

	}

	/**
	 * Replaces any list already stored for that language.
	 */
	fun setChannelsList(channels: ArrayList<*>, lang: String) {
		prefs().edit().putString("pref_channels_list_" + lang, Gson().toJson(channels)).apply()
	}

	/** The user list's save time is lastUpdateTime, which the watch's box list request waits for. */
	fun saveTvList(list: ArrayList<Tv>, type: TvListType) {
		val e = prefs().edit().putString(type.key, Gson().toJson(list))
		if (type == TvListType.USER) e.putLong("pref_tv_list_time", System.currentTimeMillis())
		e.apply()
	}

	/**
	 * Returns an empty list when this type has never been saved.
	 */
	fun getTvList(type: TvListType): ArrayList<Tv> {
		val s = prefs().getString(type.key, null) ?: return ArrayList()
		return Gson().fromJson(s, object : TypeToken<ArrayList<Tv>>() {}.type)
	}

	/**
	 * Stays 0 until the first save of a USER list.
	 */
	val lastUpdateTime: Long get() = prefs().getLong("pref_tv_list_time", 0L)

	/** The box the worker is connected to: its name, list id and address ("" and 0 when none). */
	fun saveState(name: String, id: Long, ip: String) {
		prefs().edit().putString("pref_tv_current_name", name).putLong("pref_tv_current", id)
			.putString("pref_tv_current_ip", ip).apply()
	}

	/**
	 * 0 when no default has been set.
	 */
	fun getDefaultTvId(): Long = prefs().getLong("pref_tv_default", 0L)

	fun setDefaultTvId(id: Long) = prefs().edit().putLong("pref_tv_default", id).apply()

	fun isPremium(): Boolean =
		context.getSharedPreferences("quanticapps_premium.dat", Context.MODE_PRIVATE).getBoolean("pref_subscribe", false)

	private fun prefs() = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE)
}
