/*
 * Runs the email-and-password sign-in screen: it wires the input fields and buttons in onCreate,
 * focuses the email field with the keyboard on each resume, and sends the credentials to the
 * injected UserRepository. Login starts from either the keyboard's done action or the login
 * button, and both go through the same validation in login(). On success the screen finishes; on
 * failure only the progress dialog is dismissed, so the typed values stay for another try.
 */
package org.ralnonor.hackthenorth.ui.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import javax.inject.Inject

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.repository.UserRepository
import org.ralnonor.hackthenorth.ui.common.HTNActivity
import org.ralnonor.hackthenorth.ui.common.view.HTNEditText
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView

class LoginActivity : HTNActivity() {

    /**
     * Set by the Dagger injection in onCreate, so it must not be read before that call.
     */
    @Inject
    lateinit var repository: UserRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Injection runs in onCreate, before any listener below can call login() and read the
        // repository.
        DaggerManager.appComponent.inject(this)
        // Only edits to the password field trigger this; the email field is read as it stands, so
        // the button's look is refreshed when the password changes.
        findViewById<HTNEditText>(R.id.password).addTextChangedListener { text ->
            if (findViewById<HTNEditText>(R.id.email).text.isNotEmpty() && text.isNotEmpty()) {
                // Both fields filled: the button takes the primary colours to look enabled.
                findViewById<HTNTextView>(R.id.login).setTextColor(resources.getColor(R.color.text_primary_light))
                findViewById<HTNTextView>(R.id.login).setBackgroundColor(resources.getColor(R.color.color_primary))
            } else {
                // Either field empty: grey text on the separator colour marks the button as not
                // ready, though it can still be clicked and login() will show a toast.
                findViewById<HTNTextView>(R.id.login).setTextColor(resources.getColor(R.color.text_secondary))
                findViewById<HTNTextView>(R.id.login).setBackgroundColor(resources.getColor(R.color.list_separator))
            }
        }
        // Returning true consumes the done action; any other action returns false and keeps its
        // default handling.
        findViewById<HTNEditText>(R.id.password).setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE) {
                login()
                true
            } else false
        }
        findViewById<HTNTextView>(R.id.forgotPassword).setOnClickListener {
            // Opens the password-reset page in whatever app handles a plain view intent for a web
            // address.
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("https://event.example/reset-password")
            startActivity(i)
        }
        findViewById<HTNTextView>(R.id.login).setOnClickListener {
            login()
        }
    }

    /**
     * Runs on each return to the screen, not just the first, so the email field always gets focus
     * and the keyboard is asked for again.
     */
    override fun onResume() {
        super.onResume()
        findViewById<HTNEditText>(R.id.email).isFocusableInTouchMode = true
        findViewById<HTNEditText>(R.id.email).requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<HTNEditText>(R.id.email), InputMethodManager.SHOW_IMPLICIT)
    }

    fun login() {
        // Email is checked before password, so with both empty only the email toast appears.
        if (findViewById<HTNEditText>(R.id.email).text.isEmpty()) {
            makeToast(R.string.toast_enter_email)
            return
        } else if (findViewById<HTNEditText>(R.id.password).text.isEmpty()) {
            makeToast(R.string.toast_enter_password)
            return
        }
        showProgressDialog()
        // The first callback closes the screen on success; the second hides the progress dialog
        // shown just above and returns false.
        repository.login(findViewById<HTNEditText>(R.id.email).text.toString(), findViewById<HTNEditText>(R.id.password).text.toString(),
                { finish() }, { dismissProgressDialog(); false })
    }

}
