/*
 * Keeps a local Realm cache of event data in step with a remote EventService. Each getter returns
 * a live query over the default Realm that loads in the background. The matching update method
 * fetches the list from the service and replaces the cached rows, so anyone observing a getter's
 * results sees the new data once an update finishes. Mentor role changes go to the service first
 * and then adjust the cached attendees, with completion and failure callbacks handed straight to
 * asApiRequest.
 */
package org.ralnonor.hackthenorth.repository

import android.content.Context
import io.realm.Realm
import io.realm.RealmResults
import org.ralnonor.hackthenorth.model.Activity
import org.ralnonor.hackthenorth.model.Attendee
import org.ralnonor.hackthenorth.model.Faq
import org.ralnonor.hackthenorth.model.ScheduleItem
import org.ralnonor.hackthenorth.model.Sponsor
import org.ralnonor.hackthenorth.model.Update
import org.ralnonor.hackthenorth.model.post.PostMentorBody
import org.ralnonor.hackthenorth.retrofit.EventService
import org.ralnonor.hackthenorth.util.asApiRequest
import org.ralnonor.hackthenorth.util.insertOrUpdate

class EventRepository(val context: Context,
                      val eventService: EventService) {

    /**
     * The results start empty and fill in when the background query finishes, ordered by startTime
     * ascending. The Realm instance stays open because the returned live results depend on it.
     */
    fun getActivities(): RealmResults<Activity> {
        val realm = Realm.getDefaultInstance()
        return realm.where(Activity::class.java)
                .findAllSortedAsync("startTime")
    }

    fun updateActivities(onComplete: (() -> Unit)? = null) {
        eventService.getActivities().asApiRequest(context, onComplete).subscribe { activities ->
            val realm = Realm.getDefaultInstance()
            // Deleting and inserting in one transaction means listeners never see an emptied
            // table. It also means rows the server no longer returns are dropped rather than left
            // behind.
            realm.executeTransaction {
                realm.delete(Activity::class.java)
                realm.insertOrUpdate(activities)
            }
            // Closing balances the getDefaultInstance call above, after the transaction has
            // already committed.
            realm.close()
        }
    }

    fun getUpdates(): RealmResults<Update> {
        val realm = Realm.getDefaultInstance()
        return realm.where(Update::class.java)
                .findAllAsync()
    }

    fun updateUpdates(onComplete: (() -> Unit)? = null) {
        eventService.getUpdates().asApiRequest(context, onComplete).subscribe { updates ->
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction {
                realm.delete(Update::class.java)
                realm.insertOrUpdate(updates)
            }
            realm.close()
        }
    }

    fun getSchedule(): RealmResults<ScheduleItem> {
        val realm = Realm.getDefaultInstance()
        return realm.where(ScheduleItem::class.java)
                .findAllAsync()
    }

    fun updateSchedule(onComplete: (() -> Unit)? = null) {
        eventService.getSchedule().asApiRequest(context, onComplete).subscribe { schedule ->
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction {
                realm.delete(ScheduleItem::class.java)
                realm.insertOrUpdate(schedule)
            }
            realm.close()
        }
    }

    /**
     * Only rows whose role field equals "mentor" match, sorted by name.
     */
    fun getMentors(): RealmResults<Attendee> {
        val realm = Realm.getDefaultInstance()
        return realm.where(Attendee::class.java)
                .equalTo("role", "mentor")
                .findAllSortedAsync("name")
    }

    fun updateMentors(onComplete: (() -> Unit)? = null) {
        eventService.getMentors().asApiRequest(context, onComplete).subscribe { mentors ->
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction {
                // This clears every Attendee row, whatever its role, before the fetched mentors
                // are written.
                realm.delete(Attendee::class.java)
                realm.insertOrUpdate(mentors)
            }
            realm.close()
        }
    }

    fun postMentorRole(userId: Int, onComplete: (() -> Unit)?, onFailure: (() -> Boolean)?) {
        val body = PostMentorBody().apply { this.userId = userId }
        // The item the request emits is written to Realm through the insertOrUpdate extension.
        eventService.postAttendeeRole(body).asApiRequest(context, onComplete, onFailure).subscribe {
            it.insertOrUpdate()
        }
    }

    fun deleteMentorRole(attendeeId: Int, onComplete: (() -> Unit)?, onFailure: (() -> Boolean)?) {
        // doOnComplete runs only on successful completion, so a failed request leaves the cached
        // attendee in place. The bare subscribe call is what starts the request.
        eventService.deleteAttendeeRole(attendeeId).asApiRequest(context, onComplete, onFailure).doOnComplete {
            onComplete?.invoke()
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction {
                // Every attendee with this id is removed; if none matches, the delete does
                // nothing.
                it.where(Attendee::class.java)
                        .equalTo("id", attendeeId).findAll()
                        .deleteAllFromRealm()
            }
            realm.close()
        }.subscribe()
    }

    fun getSponsors(): RealmResults<Sponsor> {
        val realm = Realm.getDefaultInstance()
        return realm.where(Sponsor::class.java)
                .findAllAsync()
    }

    fun updateSponsors(onComplete: (() -> Unit)? = null) {
        // Same replace-all pattern as updateActivities, applied to sponsors.
        eventService.getSponsors().asApiRequest(context, onComplete).subscribe { sponsors ->
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction {
                realm.delete(Sponsor::class.java)
                realm.insertOrUpdate(sponsors)
            }
            realm.close()
        }
    }

    fun getFaq(): RealmResults<Faq> {
        val realm = Realm.getDefaultInstance()
        return realm.where(Faq::class.java)
                .findAllAsync()
    }

    fun updateFaq(onComplete: (() -> Unit)? = null) {
        // Same replace-all pattern, applied to FAQ entries.
        eventService.getFaq().asApiRequest(context, onComplete).subscribe { faq ->
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction {
                realm.delete(Faq::class.java)
                realm.insertOrUpdate(faq)
            }
            realm.close()
        }
    }


}
