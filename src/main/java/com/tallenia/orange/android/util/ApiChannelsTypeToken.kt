/*
 * Gson type token for deserializing JSON into ArrayList<Channel>.
 */
package com.tallenia.orange.android.util

import com.tallenia.orange.android.model.api.Channel
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ApiChannelsTypeToken : TypeToken<ArrayList<Channel>>()
