/*
 * Binds one schedule item into a vertical list row, with trail lines that join neighbouring rows.
 * A tap opens a confirmation dialog whose positive button passes the event to a calendar app. When
 * the current moment lies inside the item's time span, the row shows a "happening" banner. Its
 * icon pulses through an animator that is built once per holder and tied to the view's window
 * attachment.
 */
package org.ralnonor.hackthenorth.ui.schedule

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.support.v4.content.ContextCompat
import android.content.Intent
import android.text.TextUtils
import android.view.View

import java.util.Calendar

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.ScheduleItem
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNDialog
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder
import org.ralnonor.hackthenorth.ui.common.view.HTNImageView
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView
import org.ralnonor.hackthenorth.util.DateUtils
import org.ralnonor.hackthenorth.util.toCalendar

class ScheduleListItemViewHolder
(adapter: HTNAdapter<ScheduleItem>, view: View) : HTNViewHolder<ScheduleItem>(adapter, view) {

    private val trailTop: View = view.findViewById(R.id.trailTop)
    private val trailBottom: View = view.findViewById(R.id.trailBottom)
    private var scheduleItem: View = view.findViewById(R.id.scheduleItem)
    private var title: HTNTextView = view.findViewById(R.id.title)
    private var timeStart: HTNTextView = view.findViewById(R.id.timeStart)
    private var timeEnd: HTNTextView = view.findViewById(R.id.timeEnd)
    private var location: HTNTextView = view.findViewById(R.id.location)
    private var description: HTNTextView = view.findViewById(R.id.description)
    private var happening: View = view.findViewById(R.id.happening)
    private var happeningIcon: HTNImageView = view.findViewById(R.id.happeningIcon)

    // ObjectAnimator sets "tint" by reflection, so HTNImageView needs a setTint setter that takes
    // an Int colour.
    init {
        // Pulse the "happening now" icon between the primary colours
        ObjectAnimator.ofObject(
                happeningIcon,
                "tint",
                ArgbEvaluator(),
                ContextCompat.getColor(context, R.color.color_primary),
                ContextCompat.getColor(context, R.color.color_primary_dark),
                ContextCompat.getColor(context, R.color.color_primary)
        ).apply {
            // Each one-second cycle runs primary, dark, primary, so the colour ends where it began
            // and repeats without a jump.
            duration = 1000
            // Runs while the row is on screen, even while the icon is hidden.
            repeatCount = ValueAnimator.INFINITE
        }.let { animator ->
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = animator.start()
                // cancel() stops the animator where it is, and the next attach calls start() again
                // from the first colour.
                override fun onViewDetachedFromWindow(v: View) = animator.cancel()
            })
        }
    }

    override fun bind(position: Int) {
        val item = adapter.getItem(position)

        // The first row hides its upper trail and the last row hides its lower trail, so the line
        // only joins neighbours. INVISIBLE keeps the space, so the rows stay aligned.
        trailTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        trailBottom.visibility = if (position == adapter.itemCount - 1) View.INVISIBLE else View.VISIBLE

        val start = item.startTime.toCalendar()
        val now = Calendar.getInstance()
        val end = item.endTime.toCalendar()

        // The listener is replaced on every bind, so a recycled row opens the dialog for its
        // current item rather than an earlier one.
        scheduleItem.setOnClickListener {
            HTNDialog()
                    .setContext(context)
                    .setTitle(R.string.fragment_schedule_dialog_title)
                    .setMessage(R.string.fragment_schedule_dialog_message)
                    .setPositiveButton(context.resources.getString(R.string.yes)) {
                        // Open the calendar app to add this event
                        val intent = Intent(Intent.ACTION_EDIT)
                        // The MIME type and extra keys follow the Android calendar insert
                        // convention, so the calendar app opens prefilled with this item's times
                        // and text.
                        intent.type = "vnd.android.cursor.item/event"
                        intent.putExtra("title", item.title)
                        intent.putExtra("beginTime", start.timeInMillis)
                        intent.putExtra("endTime", end.timeInMillis)
                        intent.putExtra("allDay", false)
                        intent.putExtra("description", item.description)
                        context.startActivity(intent)
                    }
                    .setNegativeButton(context.resources.getString(R.string.cancel), null)
                    .show()
        }

        title.text = item.title
        timeStart.text = DateUtils.getTime(item.startTime)
        timeEnd.text = "Until " + DateUtils.getTime(item.endTime)
        location.text = item.location
        description.text = item.description
        // TextUtils.isEmpty treats null and "" alike, and GONE leaves no blank gap.
        description.visibility = if (TextUtils.isEmpty(item.description)) View.GONE else View.VISIBLE
        (start..end).contains(now).let {
            // start..end is a closed Comparable range, so a "now" equal to either bound still
            // counts as happening. The banner and the icon both follow this flag.
            happening.visibility = if (it) View.VISIBLE else View.GONE
            happeningIcon.visibility = if (!it) View.GONE else View.VISIBLE
        }
    }
}
