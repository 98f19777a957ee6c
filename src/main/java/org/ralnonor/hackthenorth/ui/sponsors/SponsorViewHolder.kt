/*
 * Binds one sponsor row in a sectioned list and wires its taps. Each bind loads an avatar from the
 * sponsor's Twitter handle and sets listeners that open the website or Twitter profile through an
 * ACTION_VIEW intent, or show a dialog of prizes whose rows use PrizeViewHolder.
 */
package org.ralnonor.hackthenorth.ui.sponsors

import android.content.Intent
import android.net.Uri
import android.view.View
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.Prize
import org.ralnonor.hackthenorth.model.Sponsor
import org.ralnonor.hackthenorth.ui.common.HTNArrayAdapter
import org.ralnonor.hackthenorth.ui.common.HTNDialog
import org.ralnonor.hackthenorth.ui.common.HTNSectionAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder
import org.ralnonor.hackthenorth.ui.common.view.HTNImageView
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView
import org.ralnonor.hackthenorth.util.removeUnderlines

class SponsorViewHolder(adapter: HTNSectionAdapter<Sponsor>, view: View) : HTNViewHolder<Sponsor>(adapter, view) {
  var icon: HTNImageView = view.findViewById(R.id.icon)
  var name: HTNTextView = view.findViewById(R.id.name)
  var website: HTNTextView = view.findViewById(R.id.website)
  var prizes: HTNImageView = view.findViewById(R.id.prizes)
  var twitter: HTNImageView = view.findViewById(R.id.twitter)
  var divider: View = view.findViewById(R.id.divider)

  override fun bind(position: Int) {
    val sponsor = adapter.getItem(position)

    // The cast relies on the constructor taking a section adapter, and the first row of each
    // section hides its divider.
    divider.visibility = if ((adapter as HTNSectionAdapter<Sponsor>).getPositionInSection(position) == 0) View.GONE else View.VISIBLE

    icon.setImageUrl("https://twitter.com/${sponsor.twitter}/profile_image?size=bigger")

    name.text = sponsor.name
    website.text = sponsor.website
    website.removeUnderlines()
    // Listeners are reset on every bind and replace those of a recycled row, so each tap acts on
    // the sponsor now shown.
    website.setOnClickListener {
      val intent = Intent(Intent.ACTION_VIEW)
      intent.data = Uri.parse(sponsor.website)
      context.startActivity(intent)
    }
    // The prizes icon appears only when the list is non-null and holds at least one prize.
    prizes.visibility = if (sponsor.prizes == null || sponsor.prizes!!.isEmpty()) View.GONE else View.VISIBLE
    prizes.setOnClickListener {
      HTNDialog()
          .setContext(context)
          .setTitle(context.getString(R.string.fragment_sponsors_prizes_title, sponsor.name))
          .setAdapter(HTNArrayAdapter(context, sponsor.prizes ?: arrayListOf(), PrizeViewHolder::class.java, R.layout.list_item_prize), null)
          .setPositiveButton(context.resources.getString(R.string.okay), null)
          .show()
    }
    twitter.setOnClickListener {
      val intent = Intent(Intent.ACTION_VIEW)
      intent.data = Uri.parse("https://twitter.com/${sponsor.twitter}")
      context.startActivity(intent)
    }
    if (position == 0) divider.visibility = View.GONE
  }
}
