package common

/** The worker and widget helpers, as the activities name them. */
typealias AppUtils = helpers.AppUtils
