/*
 * Captures the generic type List<Service> for Gson deserialization of Service lists.
 */
package com.tallenia.orange.android.util

import com.connectsdk.discovery.provider.ssdp.Service
import com.google.gson.reflect.TypeToken

class ServiceListTypeToken : TypeToken<List<Service>>()
