/*
 * Settings screen with two hide switches, a logout row and a wave drawable whose fill level
 * reflects estimated data traffic. onCreateView creates the preferences, which onViewCreated then
 * reads to set the switches, so this order matters. Each switch gets a SwitchListener tagged 0 or
 * 1. updateDataTraffic derives the percentage from the switch states, writes the text, and returns
 * the drawable level.
 */
package app.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.prefs.SettingsPrefs
import app.ui.DialogClickListener
import com.pellavo.quitter.R
import com.pellavo.quitter.activity.MainActivity
import com.race604.drawable.wave.WaveDrawable

/**
 * Fragment for the settings screen.
 */
class SettingsFragment : Fragment() {

    interface SettingsHost {
        fun refresh()
    }

    /**
     * Null when the attached context doesn't implement SettingsHost; resolved once on first
     * access.
     */
    val settingsHost: SettingsHost? by lazy {
        context as? SettingsHost
    }

    /**
     * Assigned in onViewCreated; reading it earlier throws.
     */
    lateinit var waveDrawable: WaveDrawable
    /**
     * Stays null if no context was attached in onCreateView, and then both switches default to
     * checked.
     */
    @JvmField var preferences: SettingsPrefs? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = activity as? MainActivity
        activity?.supportActionBar?.title = getString(R.string.settings)

        requireView().findViewById<SwitchCompat>(R.id.hideAttachSwitch)
                .isChecked = preferences?.hideAttach ?: true

        // The listener is attached only after isChecked is set, so restoring the saved state
        // doesn't fire it.
        requireView().findViewById<SwitchCompat>(R.id.hideAttachSwitch)
                .setOnCheckedChangeListener(SwitchListener(this, 0))

        requireView().findViewById<SwitchCompat>(R.id.hideProfileImageSwitch)
            .isChecked = preferences?.hideProfileImage ?: true

        requireView().findViewById<SwitchCompat>(R.id.hideProfileImageSwitch)
            .setOnCheckedChangeListener(SwitchListener(this, 1))

        requireView().findViewById<ConstraintLayout>(R.id.logoutContainer)
            .setOnClickListener(DialogClickListener(this))

        waveDrawable = WaveDrawable(context, R.mipmap.ic_launcher_round)
        requireView().findViewById<ImageView>(R.id.dataTrafficImageView)
            .setImageDrawable(waveDrawable)

        // Must follow the switch setup, because the level is computed from their checked states.
        waveDrawable.setLevel(updateDataTraffic())

        // Wave parameters are written to the drawable's fields directly, redrawing when they change
        val waveHeight = Math.max(1, Math.min(20, waveDrawable.height / 2)) * 2
        if (waveDrawable.waveHeight != waveHeight) {
            waveDrawable.waveHeight = waveHeight
            waveDrawable.updateMask(waveDrawable.width, waveDrawable.waveLength, waveHeight)
            waveDrawable.invalidateSelf()
        }
        // Wave length is twice width clamped to 8..200: width = 30 gives 60, width = 2 gives 8.
        val waveLength = Math.max(8, Math.min(waveDrawable.width * 2, 200))
        // The mask is rebuilt and redrawn only when a value actually changes.
        if (waveLength != waveDrawable.waveLength) {
            waveDrawable.waveLength = waveLength
            waveDrawable.updateMask(waveDrawable.width, waveLength, waveDrawable.waveHeight)
            waveDrawable.invalidateSelf()
        }
        // Step is half the width capped at 4, e.g. width 6 gives 3.
        waveDrawable.waveStep = Math.min(4, waveDrawable.width / 2)
    }

    /**
     * Update data traffic percent text and return the level for the drawable.
     */
    fun updateDataTraffic(): Int {
        // Traced: with both switches checked the result is 100 − 69 − 12 = 19; with neither
        // checked it is 100.
        var dataTraffic = 100

        if (requireView().findViewById<SwitchCompat>
                (R.id.hideAttachSwitch).isChecked) dataTraffic -= 69

        if (requireView().findViewById<SwitchCompat>
                (R.id.hideProfileImageSwitch).isChecked) dataTraffic -= 12

        requireView().findViewById<TextView>(R.id.dataTrafficTextView)
            .text = resources.getString(R.string.dataTrafficPercent, dataTraffic)

        // The level is the percentage times 85, so 100 gives 8500 and 19 gives 1615.
        return dataTraffic * 85
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        // Preferences are created only when a context is attached.
        context?.let { preferences = SettingsPrefs(it) }
        return view
    }

    companion object {
        const val NONE = 0
    }
}
