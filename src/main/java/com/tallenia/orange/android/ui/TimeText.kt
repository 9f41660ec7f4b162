/*
 * Displays the current time, with an optional title separated by a divider dot, using curved text
 * on round screens and plain text views otherwise. Construction inflates one of two layouts and
 * wraps its three views in a TimeTextViews binding that every later update goes through. While
 * attached, the view watches the 12/24-hour setting and registers a broadcast receiver for time
 * ticks, time changes and time zone changes. It removes both on detach.
 */
package com.tallenia.orange.android.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.provider.Settings
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.wear.widget.ArcLayout
import androidx.wear.widget.CurvedTextView
import bindings.TimeTextBinding
import app.ui.EventBroadcastReceiver
import com.tallenia.orange.android.R
import app.wear.time.Clock
import app.wear.time.CurrentTimeSource
import app.wear.time.CurvedTimeViews
import app.wear.time.PlainTimeViews
import app.wear.time.TimeContentObserver
import app.wear.time.TimeTextViews
import views.ViewLookup
import java.util.Calendar

/**
 * Shows the current time with an optional title. On round screens the texts follow the
 * screen edge, otherwise they are laid out in a row.
 */
@SuppressWarnings("RestrictTo")
class TimeText(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0, 0) {

    /**
     * Holds either CurvedTimeViews or PlainTimeViews depending on screen shape, and onMeasure
     * branches on which one it is.
     */
    private val binding: TimeTextViews

    var title: CharSequence? = null
        set(value) {
            field = value
            binding.titleView().setText(value)

            // The title and the divider share visibility, so a null or empty title also hides the
            // dot and leaves only the clock.
            binding.titleView().view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.dividerView().view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    var calendar: Calendar = Calendar.getInstance()
    /**
     * Cached 12/24-hour choice read by getBestDateTimePattern; it is refreshed only in
     * onAttachedToWindow.
     */
    private var is24Hour = DateFormat.is24HourFormat(context)

    private val timeFilter = IntentFilter().apply {
        addAction(Intent.ACTION_TIME_TICK)
        addAction(Intent.ACTION_TIME_CHANGED)
        addAction(Intent.ACTION_TIMEZONE_CHANGED)
    }

    private val timeReceiver =
        EventBroadcastReceiver(this, 1)

    /**
     * Created on first use, which is the registration in onAttachedToWindow, with no locking; it
     * is given updateTime as its callback.
     */
    private val timeContentObserver by lazy(LazyThreadSafetyMode.NONE) { TimeContentObserver(::updateTime) }

    @ColorInt
    var titleTextColor: Int = Color.WHITE
        set(value) {
            field = value
            field.let { binding.titleView().setTextColor(it) }
        }

    var clock: Clock = CurrentTimeSource
        set(value) {
            field = value
            // Redraws at once, so a replaced clock source shows without waiting for the next time
            // event.
            updateTime()
        }

    init {
        val inflater = LayoutInflater.from(context)
        val screenRound = resources.configuration.isScreenRound

        // Round screens get the curved layout, all others the plain one.
        binding = if (screenRound) {
            val view = inflater.inflate(2131623971, this, false)
            addView(view)
            view as ArcLayout
            // A missing child throws a NullPointerException naming the resource, so construction
            // fails instead of producing a partial binding.
            val clockView = ViewLookup.findChildById(2131427846, view) as CurvedTextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427846))
            val dividerView = ViewLookup.findChildById(2131427847, view) as CurvedTextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427847))
            val titleView = ViewLookup.findChildById(2131427848, view) as CurvedTextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427848))
            CurvedTimeViews(TimeTextBinding(clockView, dividerView, titleView, 0))
        } else {
            val view = inflater.inflate(2131624089, this, false)
            addView(view)
            val clockView = ViewLookup.findChildById(2131427846, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427846))
            val dividerView = ViewLookup.findChildById(2131427847, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427847))
            val titleView = ViewLookup.findChildById(2131427848, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427848))
            view as ConstraintLayout
            PlainTimeViews(TimeTextBinding(clockView, dividerView, titleView, 1))
        }

        binding.dividerView().setText("\u00b7")

        val array = context.obtainStyledAttributes(attrs, R.styleable.TimeText, 0, 0)
        // Assigning through the property setters pushes the colour to the title view and applies
        // the title visibility rule; the typed array must be recycled after reading.
        titleTextColor = array.getColor(R.styleable.TimeText_timeTextColor, titleTextColor)
        title = array.getString(R.styleable.TimeText_timeTextTitle)
        array.recycle()
    }

    fun updateTime() {
        val pattern = getBestDateTimePattern(context.resources.configuration)

        calendar.timeInMillis = clock.currentTimeMillis()
        binding.clockView().setText(DateFormat.format(pattern, calendar))
    }

    private fun getBestDateTimePattern(config: Configuration): String {
        val locale = config.locales[0]
        val baseSkeleton = if (is24Hour) "Hm" else "hm"
        // With the 12-hour skeleton an English locale typically yields "h:mm a", which the steps
        // below turn into "h:mm"; the 24-hour skeleton gives "HH:mm", which passes through
        // unchanged.
        val localeBasedTimePattern = DateFormat.getBestDateTimePattern(locale, baseSkeleton)

        // Replaces the "am"/"pm" marker with nothing to provide "4:30" instead of "4:30 pm" on the
        // watch.
        val timezoneAndAmPmMarker = ""

        var bestPattern = localeBasedTimePattern.replace("a", timezoneAndAmPmMarker)

        // Trim to remove extra spaces in case pattern looks like "hh:mm a".
        bestPattern = bestPattern.trim()

        return bestPattern
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A fresh Calendar picks up the current default time zone before the redraw.
        calendar = Calendar.getInstance()

        updateTime()

        // Update format between 12/24 hour mode.
        is24Hour = DateFormat.is24HourFormat(context)
        updateTime()

        // Now we need to update the time variables when the time changes.
        updateTime()

        context.contentResolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.TIME_12_24), true, timeContentObserver
        )

        context.registerReceiver(timeReceiver, timeFilter)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Undoes both registrations made on attach; unregisterReceiver throws if the receiver is
        // not registered, so attach and detach must stay paired.
        context.contentResolver.unregisterContentObserver(timeContentObserver)
        context.unregisterReceiver(timeReceiver)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val roundBinding = binding

        // The curved layout is measured twice: first with the title allowed up to 90 degrees so
        // the clock and divider get their sweeps, then with the title limited to what is left of
        // that quarter circle.
        if (roundBinding is CurvedTimeViews) {
            roundBinding.title.curved.setSweepRangeDegrees(0f, 90f)

            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            // A hidden divider or a negative sweep contributes no angle.
            val divider = if (roundBinding.divider.view.visibility == View.GONE || roundBinding.divider.curved.sweepAngleDegrees < 0) 0f else roundBinding.divider.curved.sweepAngleDegrees

            // For example, a 30-degree clock and a visible 5-degree divider leave the title at
            // most 55 degrees; the clamp keeps a negative clock sweep from enlarging it.
            val angle =
                90f - roundBinding.clock.curved.sweepAngleDegrees.coerceAtLeast(0f) - divider

            roundBinding.title.curved.setSweepRangeDegrees(0f, angle)

            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else if (roundBinding is PlainTimeViews) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
