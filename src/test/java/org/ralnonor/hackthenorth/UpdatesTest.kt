package org.ralnonor.hackthenorth

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test

class UpdatesTest : AppTest() {
    @Test
    fun listsTheServedUpdates() {
        val activity = startMain()
        val list = activity.findViewById<RecyclerView>(R.id.updates)
        waitFor { list.childCount > 0 }
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        println(titles)
        val links = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.links).text.toString() }
        println(links)
    }
}
