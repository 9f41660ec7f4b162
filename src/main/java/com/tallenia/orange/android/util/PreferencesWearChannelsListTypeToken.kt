/*
 * Gson type token describing ArrayList<Channel> for reading or writing channel lists.
 */
package com.tallenia.orange.android.util

import com.tallenia.orange.android.model.api.Channel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class PreferencesWearChannelsListTypeToken : TypeToken<ArrayList<Channel>>()
