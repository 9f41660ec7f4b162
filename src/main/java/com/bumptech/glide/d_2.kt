package com.bumptech.glide

import app.wear.permission.LegacyPermissionRequester

/** The time text's views: D the clock, E the divider, F the title. */
abstract class d_2 {
    abstract fun D(): LegacyPermissionRequester
    abstract fun E(): LegacyPermissionRequester
    abstract fun F(): LegacyPermissionRequester
}
