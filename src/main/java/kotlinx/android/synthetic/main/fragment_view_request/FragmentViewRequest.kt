// Synthetic view properties of layout fragment_view_request, as Kotlin's Android extensions would generate them.
@file:JvmName("FragmentViewRequestViews")

package kotlinx.android.synthetic.main.fragment_view_request

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.ui.common.view.AvatarView
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView

/**
 * Every read searches the fragment's view tree afresh and throws through view!! when the fragment
 * has no view, such as before onCreateView returns, so code that reads one view many times pays
 * the lookup each time.
 */
val Fragment.swipeRefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefresh)
val Fragment.options: RecyclerView get() = view!!.findViewById(R.id.options)
val Fragment.avatar: AvatarView get() = view!!.findViewById(R.id.avatar)
val Fragment.name: HTNTextView get() = view!!.findViewById(R.id.name)
val Fragment.timestamp: HTNTextView get() = view!!.findViewById(R.id.timestamp)
val Fragment.requestTitle: HTNTextView get() = view!!.findViewById(R.id.requestTitle)
val Fragment.description: HTNTextView get() = view!!.findViewById(R.id.description)
/**
 * categories and mentor are exposed only as ViewGroup, while the avatar and text views must be
 * AvatarView and HTNTextView in the layout, or their reads fail with a cast error.
 */
val Fragment.categories: ViewGroup get() = view!!.findViewById(R.id.categories)
val Fragment.mentor: ViewGroup get() = view!!.findViewById(R.id.mentor)
val Fragment.mentorAvatar: AvatarView get() = view!!.findViewById(R.id.mentorAvatar)
val Fragment.mentorName: HTNTextView get() = view!!.findViewById(R.id.mentorName)
val Fragment.mentorTimestamp: HTNTextView get() = view!!.findViewById(R.id.mentorTimestamp)
val Fragment.optionsText: HTNTextView get() = view!!.findViewById(R.id.optionsText)
