/*
 * Each setter forwards to AlertDialog.Builder and returns this wrapper through apply, and click
 * listeners become optional Kotlin lambdas that drop the dialog argument. Any call before
 * setContext throws UninitializedPropertyAccessException, since builder is lateinit, and show both
 * creates and displays the dialog.
 */
package org.ralnonor.hackthenorth.ui.common

import android.content.Context
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ListAdapter

/**
 * Chained builder of an AppCompat AlertDialog; setContext comes first.
 */
class HTNDialog {
    private lateinit var builder: AlertDialog.Builder

    /**
     * Calling it again replaces the builder, dropping every setting made before.
     */
    fun setContext(context: Context) = apply { builder = AlertDialog.Builder(context) }

    fun setTitle(@StringRes title: Int) = apply { builder.setTitle(title) }

    fun setTitle(title: String?) = apply { builder.setTitle(title) }

    fun setMessage(@StringRes message: Int) = apply { builder.setMessage(message) }

    fun setCustomView(view: View) = apply { builder.setView(view) }

    /**
     * The listener receives the index of the tapped item; a null listener makes the tap do nothing
     * here.
     */
    fun setAdapter(adapter: ListAdapter, listener: ((Int) -> Unit)?) =
            apply { builder.setAdapter(adapter) { _, which -> listener?.invoke(which) } }

    fun setPositiveButton(@StringRes text: Int, listener: (() -> Unit)? = null) =
            apply { builder.setPositiveButton(text) { _, _ -> listener?.invoke() } }

    fun setPositiveButton(text: String, listener: (() -> Unit)?) =
            apply { builder.setPositiveButton(text) { _, _ -> listener?.invoke() } }

    fun setNegativeButton(@StringRes text: Int, listener: (() -> Unit)? = null) =
            apply { builder.setNegativeButton(text) { _, _ -> listener?.invoke() } }

    fun setNegativeButton(text: String, listener: (() -> Unit)?) =
            apply { builder.setNegativeButton(text) { _, _ -> listener?.invoke() } }

    fun show(): AlertDialog = builder.show()
}
