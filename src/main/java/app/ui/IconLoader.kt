package app.ui

import app.channels.ChannelLoader
import com.tallenia.orange.android.model.api.Channel
import com.tallenia.orange.android.model.realm.ChannelWithIcon

/** Looks up the logo of the channel at the head of the fragment's icon queue. */
class IconLoader(lang: String, val fragment: MainChannelsFragment, val channelWithIcon: ChannelWithIcon, channel: Channel) :
    ChannelLoader(channel, lang)
