/*
 * Opens the withdrawal history screen when invoked as a no-argument function: it records an
 * analytics event first, then starts CashListActivity from the fragment's context.
 */
package app.cash.listener

import android.content.Intent
import app.util.ThinkingAnalyticsHelper
import com.melnetec.qmssl.module.cash.ui.CashFragment
import com.melnetec.qmssl.module.cash.ui.CashListActivity

class HistoryClickAction(private val fragment: CashFragment): () -> Unit{

    override fun invoke() {
        ThinkingAnalyticsHelper.trackEvent("withdraw_history_click_200")
        fragment.startActivity(Intent(fragment.requireContext(), CashListActivity::class.java))

    }
}
