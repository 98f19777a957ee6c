/*
 * Shows the signed-in user's own row in a mentor list and lets them edit their mentor location or
 * switch their mentor role on and off. Each bind observes the user from UserRepository, and every
 * emission rebuilds the row's text, click handler and switch listener around a detached copy of
 * that user. Whether the user counts as a mentor depends on whether an Attendee in the adapter's
 * data has a userId equal to the user's id. Role changes go through EventRepository, and a failed
 * request flips the switch back.
 */
package org.ralnonor.hackthenorth.ui.mentoring

import android.arch.lifecycle.Observer
import android.support.v7.widget.SwitchCompat
import android.view.View
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import io.realm.Realm
import javax.inject.Inject
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.model.Attendee
import org.ralnonor.hackthenorth.model.User
import org.ralnonor.hackthenorth.repository.EventRepository
import org.ralnonor.hackthenorth.repository.UserRepository
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNDialog
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder
import org.ralnonor.hackthenorth.ui.common.view.AvatarView
import org.ralnonor.hackthenorth.ui.common.view.HTNEditText
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView
import org.ralnonor.hackthenorth.util.LiveRealmData
import org.ralnonor.hackthenorth.util.asLiveData

class SelfMentorViewHolder(
    adapter: HTNAdapter<Attendee>,
    view: View
) : HTNViewHolder<Attendee>(adapter, view) {

    @Inject lateinit var eventRepository: EventRepository

    @Inject lateinit var userRepository: UserRepository

    var mentorView = itemView.findViewById<View>(R.id.mentor)!!
    var avatar = itemView.findViewById<AvatarView>(R.id.avatar)!!
    var name = itemView.findViewById<HTNTextView>(R.id.name)!!
    var location = itemView.findViewById<HTNTextView>(R.id.location)!!
    var switch = itemView.findViewById<SwitchCompat>(R.id.toggle)!!
    // Set when the switch is toggled programmatically so the listener skips that change
    var changedInternally = true
    // What the latest bind observes; a new bind drops the previous observer.
    private var userData: LiveRealmData<User>? = null

    /**
     * Injection runs during construction, so both repositories are set before the first bind reads
     * them.
     */
    init {
        DaggerManager.appComponent.inject(this)
    }

    override fun bind(position: Int) {
        // The observer lives until the next bind or as long as the activity.
        userData?.removeObservers(context)
        userData = userRepository.getUser().asLiveData()
        userData!!.observe(context, Observer {
            // Detach the user from Realm so it can be edited outside a transaction
            val user = it?.firstOrNull()?.let {
                // The copy is taken through a separate default instance that is closed at once;
                // the copied user does not depend on that instance staying open.
                val unmanagedRealm = Realm.getDefaultInstance()
                val unmanagedUser = unmanagedRealm.copyFromRealm(it)
                unmanagedRealm.close()
                unmanagedUser
            } ?: return@Observer

            // A null result means no listed attendee belongs to this user, so the switch starts
            // unchecked and unchecking it later matches no branch below.
            val me = (adapter as HTNAdapter<Attendee>).data.find { it.userId == user.id }

            mentorView.setOnClickListener {
                val contentView = context.layoutInflater.inflate(R.layout.dialog_edit, null)
                val locationEditText = contentView.findViewById<HTNEditText>(R.id.edit)
                locationEditText.setText(user.roles?.mentor?.location)

                Answers.getInstance().logCustom(CustomEvent("Update Location"))
                HTNDialog().setContext(context)
                        .setTitle(R.string.fragment_profile_dialog_location)
                        .setCustomView(contentView)
                        .setPositiveButton(context.getString(R.string.save)) {
                            val location = locationEditText.text.toString()

                            when {
                                // Blank input such as "   " only shows a toast, so the stored
                                // location and the server copy stay as they were.
                                location.isBlank() -> context.makeToast(R.string.toast_location_empty)
                                else -> {
                                    Answers.getInstance().logCustom(CustomEvent("Updated Location"))
                                    user.roles?.mentor?.location = location

                                    context.showProgressDialog()
                                    userRepository.putUser(user) {
                                        context.dismissProgressDialog()
                                        // Rebinding after the save swaps in a fresh observer, so
                                        // the row shows the new location and the switch's enabled
                                        // state is worked out again.
                                        bind(position)
                                    }
                                }
                            }
                        }
                        .setNegativeButton(context.getString(R.string.cancel), null)
                        .show()
            }

            avatar.setAvatar(user.avatar, user.email, user.name)
            name.text = user.name
            location.text = user.roles?.mentor?.location

            changedInternally = false
            // The switch can only be used once a non-blank mentor location exists, so a location
            // must be saved before the user can become a mentor.
            switch.isEnabled = !user.roles?.mentor?.location.isNullOrBlank()
            // The old listener is removed before isChecked is set, so the programmatic check does
            // not fire a handler that holds an earlier user or attendee.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = me != null
            switch.setOnCheckedChangeListener { _, checked ->
                when {
                    // This consumes the one programmatic flip made by a failure callback and
                    // clears the flag, so the next real toggle is handled normally.
                    changedInternally -> changedInternally = false
                    checked -> {
                        Answers.getInstance().logCustom(CustomEvent("Became Mentor"))
                        context.showProgressDialog()
                        eventRepository.postMentorRole(
                                user.id,
                            {
                                context.dismissProgressDialog()
                            }, {
                                // The flag is set before the switch is reverted, so the listener
                                // skips the revert instead of sending another request; false is
                                // what this callback hands back to the repository.
                                changedInternally = true
                                switch.isChecked = false
                                false
                            })
                    }
                    // Turning the switch off needs the matching attendee's id, so this branch is
                    // taken only when one was found at bind time.
                    me != null -> {
                        Answers.getInstance().logCustom(CustomEvent("Stopped Being Mentor"))
                        context.showProgressDialog()
                        eventRepository.deleteMentorRole(me.id, {
                            context.dismissProgressDialog()
                        }, {
                            changedInternally = true
                            switch.isChecked = true
                            false
                        })
                    }
                }
            }
        })
    }
}
