/*
 * Extension functions used across the app: threading and error handling for API Flowables, Realm
 * write helpers, LiveData and link helpers, and date and unit conversion.
 */
package org.ralnonor.hackthenorth.util

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.style.URLSpan
import android.util.TypedValue
import android.widget.TextView
import android.widget.Toast
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.repository.UserRepository
import org.ralnonor.hackthenorth.ui.login.LoginActivity
import retrofit2.HttpException

/**
 * Runs upstream on the IO scheduler and delivers on the main thread. On error, onError runs first
 * and returns whether it handled the error itself. onComplete then runs on error as well as on
 * completion, so callers can end loading states in one place. The error still reaches the
 * subscriber.
 */
fun <T> Flowable<T>.asApiRequest(
        context: Context,
        onComplete: (() -> Unit)? = null,
        onError: (() -> Boolean)? = null)
: Flowable<T> {
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                val onErrorHandled = onError?.invoke() ?: false
                onComplete?.invoke()

                // An expired token is recognised by the response's reason phrase. NEW_TASK is set
                // because context need not be an Activity.
                if (it is HttpException && it.message() == "Not authorized with token") {
                    Toast.makeText(context, R.string.toast_token_expired, Toast.LENGTH_SHORT).show()
                    UserRepository.logout()
                    val intent = Intent(context, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } else if (it is HttpException && it.code() == 401) {
                    Toast.makeText(context, R.string.toast_unauthorized, Toast.LENGTH_SHORT).show()
                } else if (!onErrorHandled) {
                    Toast.makeText(context, R.string.toast_generic_error, Toast.LENGTH_SHORT).show()
                }
            }
            .doOnComplete {
                onComplete?.invoke()
            }
}

fun <T : RealmModel> RealmResults<T>.asLiveData() = LiveRealmData(this)

/**
 * Opens the default Realm, writes in one transaction and closes it, so the write finishes on the
 * calling thread before returning.
 */
fun RealmModel.insertOrUpdate() {
    val realm = Realm.getDefaultInstance()
    realm.executeTransaction {
        realm.insertOrUpdate(this)
    }
    realm.close()
}

fun <T : RealmModel> Collection<T>.insertOrUpdate() {
    val realm = Realm.getDefaultInstance()
    realm.executeTransaction {
        realm.insertOrUpdate(this)
    }
    realm.close()
}

/**
 * Deleting every stored T and inserting the collection share one transaction, so no reader sees
 * the table empty between the two steps.
 */
private inline fun <reified T : RealmModel> Collection<T>.replaceRealm() {
    val realm = Realm.getDefaultInstance()
    realm.executeTransaction {
        realm.delete(T::class.java)
        realm.insertOrUpdate(this)
    }
    realm.close()
}

/**
 * Lets an object that is both LifecycleOwner and Observer subscribe itself, tying the observation
 * to its own lifecycle.
 */
fun <T, O> LiveData<T>.observe(observer: O) where O : LifecycleOwner, O : Observer<T> {
    this.observe(observer, observer)
}

fun TextView.removeUnderlines() {
    // The cast throws unless the TextView holds Spannable text.
    val text = text as Spannable
    val spans = text.getSpans(0, text.length, URLSpan::class.java)

    for (span in spans) {
        val start = text.getSpanStart(span)
        val end = text.getSpanEnd(span)
        text.removeSpan(span)
        val newSpan = UrlSpanNoUnderline(span.url)
        text.setSpan(newSpan, start, end, 0)
    }
}

fun String.toCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.time = this.toDate()
    return calendar
}

/**
 * Parses yyyy-MM-dd'T'HH:mm:ss followed by a zone offset; on a ParseException the current time is
 * returned instead of failing.
 */
fun String.toDate(): Date {
    var date = Date()
    try {
        date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US).parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    return date
}

/**
 * Converts dp to pixels with the screen density, e.g. 8f on a density-2.0 screen gives 16f.
 */
fun Float.toPx(context: Context) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)
