/*
 * Requests a channel's icon record over HTTP and parses the JSON body into ApiChannelIcon. A
 * non-200 status or any exception yields ApiChannelIcon(false) instead of an error.
 */
package app.wear.data

import app.http.HttpClient

import com.tallenia.orange.android.model.api.ApiChannelIcon
import com.google.gson.Gson

abstract class ChannelIconFetcher {
	companion object {
		@JvmStatic
		fun fetchChannelIcon(channelId: String?): ApiChannelIcon {
			try {
				// A null channelId is formatted into the path as the text "null".
				val response = HttpClient.get(
					String.format(
						"https://icons.service.example/%1\$s?apikey=API_KEY_PLACEHOLDER",
						channelId
					)
				)
				if (response.code == 200) {
					val gson = Gson()
					return gson.fromJson(response.data, ApiChannelIcon::class.java)
				}
			} catch (ex: Exception) {
				return ApiChannelIcon(false)
			}
			return ApiChannelIcon(false)
		}
	}
}
