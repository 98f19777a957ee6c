package org.ralnonor.hackthenorth

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import org.junit.Test
import org.ralnonor.hackthenorth.model.Update
import org.ralnonor.hackthenorth.ui.common.HTNAdapter

/**
 * The host's part of the README's start command: AppTest starts the stand-in API server, then the
 * app starts as Android starts it, and this prints what the first screen lists.
 */
class Host : AppTest() {
    @Test
    fun start() {
        val activity = startMain()
        val adapter = activity.findViewById<RecyclerView>(R.id.updates).adapter as HTNAdapter<*>
        waitFor { adapter.itemCount > 0 }
        println("API stand-in: " + server.baseUrl())
        println("Screen: " + activity.findViewById<TextView>(R.id.title).text)
        for (update in adapter.data.map { it as Update }) {
            println("- ${update.title} [${update.category}] ${update.description}")
        }
    }
}
