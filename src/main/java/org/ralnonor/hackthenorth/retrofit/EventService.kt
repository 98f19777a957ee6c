/*
 * Declares Retrofit reads and writes for one event, whose identifier is written into every path,
 * so pointing at another event means editing each annotation. The list endpoints emit an ArrayList
 * through a Flowable. The attendee endpoints create or remove an attendee role.
 */
package org.ralnonor.hackthenorth.retrofit

import io.reactivex.Flowable

import java.util.ArrayList

import org.ralnonor.hackthenorth.model.Activity
import org.ralnonor.hackthenorth.model.Attendee
import org.ralnonor.hackthenorth.model.Faq
import org.ralnonor.hackthenorth.model.ScheduleItem
import org.ralnonor.hackthenorth.model.Sponsor
import org.ralnonor.hackthenorth.model.Update
import org.ralnonor.hackthenorth.model.post.PostMentorBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface EventService {

    @GET("events/hackthenorth2017/faq")
    fun getFaq(): Flowable<ArrayList<Faq>>

    @GET("events/hackthenorth2017/updates")
    fun getUpdates(): Flowable<ArrayList<Update>>

    @GET("events/hackthenorth2017/schedule")
    fun getSchedule(): Flowable<ArrayList<ScheduleItem>>

    @GET("events/hackthenorth2017/activities")
    fun getActivities(): Flowable<ArrayList<Activity>>

    @GET("events/hackthenorth2017/sponsors")
    fun getSponsors(): Flowable<ArrayList<Sponsor>>

    /**
     * The role filter is part of the fixed query string, so this returns only attendees the server
     * lists with the mentor role.
     */
    @GET("events/hackthenorth2017/attendees?role=mentor")
    fun getMentors(): Flowable<ArrayList<Attendee>>

    /**
     * The created Attendee is emitted, which gives the caller the id that deleteAttendeeRole later
     * needs.
     */
    @POST("events/hackthenorth2017/attendees")
    fun postAttendeeRole(@Body body: PostMentorBody): Flowable<Attendee>

    /**
     * Removes by attendee id rather than by role, and the Void result carries no body.
     */
    @DELETE("events/hackthenorth2017/attendees/{attendeeId}")
    fun deleteAttendeeRole(@Path("attendeeId") attendeeId: Int): Flowable<Void>
}
