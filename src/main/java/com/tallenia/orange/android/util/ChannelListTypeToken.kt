/*
 * Captures the generic type ArrayList<Channel> for Gson deserialization of channel lists.
 */
package com.tallenia.orange.android.util

import com.tallenia.orange.android.model.api.Channel
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class ChannelListTypeToken : TypeToken<ArrayList<Channel>>()
