/*
 * Base fragment that inflates the layout named by layoutRes. On attach, it pushes its title to the
 * host activity and sets the up button. The host has to be an HTNActivity, because getContext
 * casts to it.
 */
package org.ralnonor.hackthenorth.ui.common

import android.arch.lifecycle.LifecycleFragment
import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.ralnonor.hackthenorth.ui.MainActivity

abstract class HTNFragment: LifecycleFragment() {
    open val showBackButton = false

    abstract val title: String

    override fun getContext(): HTNActivity {
        return super.getContext() as HTNActivity
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        updateActionBar()
    }

    /**
     * This is final, so subclasses supply only layoutRes. attachToRoot is false because the
     * fragment manager adds the view itself.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)
    }

    @get:LayoutRes abstract val layoutRes: Int

    fun onBackPressed(activity: HTNActivity) {
        activity.finish()
    }

    protected fun updateActionBar() {
        val actionBar = context.supportActionBar
        context.title = title

        // MainActivity's up button is left unchanged.
        if(actionBar != null && context !is MainActivity) {
            actionBar.setDisplayHomeAsUpEnabled(showBackButton)
        }
    }
}
