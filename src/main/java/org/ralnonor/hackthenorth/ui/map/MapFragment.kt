/*
 * Shows two zoomable maps of the event in one screen, with a pair of text buttons that switch
 * between them. Both images are loaded when the view is created, so switching only changes which
 * map is visible and never reloads it. Each button's click shows its own map, hides the other with
 * GONE, and paints its own label in the primary colour while the other label returns to the normal
 * text colour. Which map is shown first and how the labels start out come from the layout.
 */
package org.ralnonor.hackthenorth.ui.map

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.annotation.LaunchableFragment
import org.ralnonor.hackthenorth.ui.common.HTNFragment
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView

/**
 * Marked with LaunchableFragment; the back button and title values are read by the HTNFragment
 * base class.
 */
@LaunchableFragment
class MapFragment : HTNFragment() {

    override val layoutRes = R.layout.fragment_map
    override val showBackButton = true
    override val title: String
        get() = getString(R.string.title_map)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // CENTER_CROP as the minimum scale means the map can never be zoomed out past the point
        // where it fills the view, so no empty bands appear at its edges.
        view.findViewById<SubsamplingScaleImageView>(R.id.e5Map).setImage(ImageSource.resource(R.drawable.map_e5))
        view.findViewById<SubsamplingScaleImageView>(R.id.e5Map).setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
        view.findViewById<SubsamplingScaleImageView>(R.id.outdoorMap).setImage(ImageSource.resource(R.drawable.map_outdoor))
        view.findViewById<SubsamplingScaleImageView>(R.id.outdoorMap).setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
        // The two click handlers mirror each other; a third map would need every handler to hide
        // and recolour it as well.
        view.findViewById<HTNTextView>(R.id.e5Button).setOnClickListener {
            view.findViewById<SubsamplingScaleImageView>(R.id.e5Map).visibility = View.VISIBLE
            view.findViewById<SubsamplingScaleImageView>(R.id.outdoorMap).visibility = View.GONE
            view.findViewById<HTNTextView>(R.id.e5Button).setTextColor(ContextCompat.getColor(requireContext(), R.color.color_primary))
            view.findViewById<HTNTextView>(R.id.outdoorButton).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary))
        }
        view.findViewById<HTNTextView>(R.id.outdoorButton).setOnClickListener {
            view.findViewById<SubsamplingScaleImageView>(R.id.e5Map).visibility = View.GONE
            view.findViewById<SubsamplingScaleImageView>(R.id.outdoorMap).visibility = View.VISIBLE
            view.findViewById<HTNTextView>(R.id.e5Button).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary))
            view.findViewById<HTNTextView>(R.id.outdoorButton).setTextColor(ContextCompat.getColor(requireContext(), R.color.color_primary))
        }
    }

}
