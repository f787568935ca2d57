/*
 * A click on a rules link opens an AlertDialog from a title resource and a text resource; the two
 * subclasses only fix which pair is used.
 */
package app.cash.listener

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnetec.asxld.R
import com.melnetec.qmssl.module.cash.ui.CashFragment

/**
 * Shows a rules dialog; its button closes it.
 */
open class RuleClickListener(private val fragment: CashFragment, private val title: Int, private val text: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The null button listener means the OK button only dismisses the dialog.
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(title)
            .setMessage(text)
            .setPositiveButton(R.string.rule_dialog_ok, null)
            .show()
    }
}

class WithdrawRuleClickListener(fragment: CashFragment) :
    RuleClickListener(fragment, R.string.withdraw_rule_title, R.string.withdraw_rule_text)

class AnswerRuleClickListener(fragment: CashFragment) :
    RuleClickListener(fragment, R.string.answer_rule_title, R.string.answer_rule_text)
