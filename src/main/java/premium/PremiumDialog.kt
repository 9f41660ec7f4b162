package premium

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.tallenia.orange.android.R

/** Tells that the key needs premium. The app has no billing: nothing here sets premium. */
class PremiumDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.premium_title)
            .setView(R.layout.dialog_premium)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
