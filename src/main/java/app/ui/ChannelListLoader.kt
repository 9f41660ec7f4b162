/*
 * Ties a MainChannelsFragment to a ChannelLoader built from an activity and a language.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import com.tallenia.orange.android.model.ChannelLang
import app.channels.ChannelLoader

/**
 * A null activity throws NullPointerException here, before ChannelLoader's constructor runs.
 */
class ChannelListLoader internal constructor(
    val fragment: MainChannelsFragment,
    activity: FragmentActivity?,
    lang: ChannelLang?
) : ChannelLoader(activity!!, lang)
