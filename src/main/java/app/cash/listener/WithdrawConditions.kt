/*
 * Models withdrawal requirements as four Condition implementations, each comparing one field of
 * WithdrawPageEntity (level, correct answers, balance or sign-in days) with a threshold fixed at
 * construction. Callers ask isUnmet whether the requirement blocks, computeProgress for a
 * percentage rounded half-up to one decimal, buildMessage for the full requirement text and
 * unmetMessage for the short prompt shown when it fails. The progress formulas occupy different
 * bands, so a met balance or sign-in condition reports 80 or 90 rather than 100. Every message
 * colours its numbers with the shared highlightColor, which is read when the message is built, so
 * it has to be set before that.
 */
package app.cash.listener

import android.media.MediaPlayer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.util.MmkvStore
import app.util.NumberUtil
import app.withdraw.entity.WithdrawPageEntity
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import java.math.BigDecimal
import java.math.RoundingMode

class WithdrawConditions {


    companion object{
        // Color of the highlighted values in the condition messages
        @JvmField
        var highlightColor:Int = 0
    }

    class LevelCondition(val level:Int): Condition {

        override fun isUnmet(withdrawPageEntity: WithdrawPageEntity): Boolean {
            return withdrawPageEntity.level < level
        }

        override fun computeProgress(withdrawPageEntity: WithdrawPageEntity): Double {
            return if (withdrawPageEntity.level >= level){
                100.0
            } else {
                // Below the requirement, progress is 90 plus the share of the level reached scaled
                // to 10, so level 3 of a required 5 gives 3*10.0/5+90 = 96.0; reaching the level
                // gives exactly 100.
                BigDecimal(withdrawPageEntity.level * 10.0 / level + 90.0).setScale(1, RoundingMode.HALF_UP).toDouble()
            }
        }

        override fun buildMessage(withdrawPageEntity: WithdrawPageEntity): SpannableStringBuilder {
            return SpannableStringBuilder().apply {
                append("【提现条件】: 满足注意事项的要求，且个人等级达到")
                // Each highlighted value records the builder length before it is appended, so the
                // span covers just that value; the exclusive end keeps later appends outside the
                // colour.
                val requiredStart = length
                append(level.toString())
                setSpan(ForegroundColorSpan(highlightColor), requiredStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("级")
                append("\n【当前等级】: ")
                val currentStart = length
                // Here the unit suffix sits inside the highlighted span, unlike in the balance
                // message.
                append("${withdrawPageEntity.level}级")
                setSpan(ForegroundColorSpan(highlightColor), currentStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        override fun unmetMessage(withdrawPageEntity: WithdrawPageEntity): SpannableStringBuilder {
            return SpannableStringBuilder().apply {
                append("等级不足，答对题目\n即可升级哦~")
            }
        }

    }

    class QuestionCondition(val rightNumber:Int): Condition {

        override fun isUnmet(withdrawPageEntity: WithdrawPageEntity): Boolean {
            return withdrawPageEntity.rightNumber < rightNumber
        }

        override fun computeProgress(withdrawPageEntity: WithdrawPageEntity): Double {
            return if (withdrawPageEntity.rightNumber >= rightNumber){
                100.0
            } else {
                // Plain share of the required count: 7 correct answers out of 20 gives 7*100.0/20
                // = 35.0.
                BigDecimal(withdrawPageEntity.rightNumber * 100.0 / rightNumber).setScale(1, RoundingMode.HALF_UP).toDouble()
            }
        }

        override fun buildMessage(withdrawPageEntity: WithdrawPageEntity): SpannableStringBuilder {
            return SpannableStringBuilder().apply {
                append("新人专享，累计答对")
                val requiredStart = length
                append(rightNumber.toString())
                setSpan(ForegroundColorSpan(highlightColor), requiredStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("道题即可领取\n【当前题数】: ")
                val currentStart = length
                append("${withdrawPageEntity.rightNumber}")
                setSpan(ForegroundColorSpan(highlightColor), currentStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("\n【提现说明】: 实名微信登录，且满足注意事项要求")
            }
        }

        override fun unmetMessage(withdrawPageEntity: WithdrawPageEntity): SpannableStringBuilder {
            return SpannableStringBuilder().apply {
                append("答题不足\n继续答题赚钱哦~")
            }
        }

    }

    class BalanceCondition(val balance:Int): Condition {

        override fun isUnmet(withdrawPageEntity: WithdrawPageEntity): Boolean {
            return withdrawPageEntity.balance < balance
        }

        override fun computeProgress(withdrawPageEntity: WithdrawPageEntity): Double {
            return if (withdrawPageEntity.balance >= balance){
                80.0
            } else {
                // Balance progress is capped at 80, the same value whether met or not: a balance
                // of 250 against 1000 gives 250*80.0/1000 = 20.0.
                BigDecimal(withdrawPageEntity.balance * 80.0 / balance).setScale(1, RoundingMode.HALF_UP).toDouble()
            }
        }

        override fun buildMessage(withdrawPageEntity: WithdrawPageEntity): SpannableStringBuilder {
            return SpannableStringBuilder().apply {
                append("【当前未完成】: 余额满足")
                val requiredStart = length
                append(NumberUtil.formatThousands(balance))
                setSpan(ForegroundColorSpan(highlightColor), requiredStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("元")
                append("\n【当前余额】: ")
                val currentStart = length
                // Both amounts go through NumberUtil.formatThousands; only the number is coloured,
                // and the unit follows outside the span.
                append("${NumberUtil.formatThousands(withdrawPageEntity.balance)}")
                setSpan(ForegroundColorSpan(highlightColor), currentStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("元")
                append("\n【提现说明】: 实名微信登录，且满足注意事项要求")
            }
        }

        override fun unmetMessage(withdrawPageEntity: WithdrawPageEntity): SpannableStringBuilder {
            // A missing MMKV store counts as sound effects not closed, so the sound still plays.
            val closed: Boolean = MmkvStore.mmkv?.decodeBool("SOUND_EFFECT_CLOSED", false) ?: false
            var mediaPlayer: MediaPlayer? = null
            if (!closed){
                // Building this message plays a sound as a side effect, once per call;
                // MediaPlayer.create returns null if the resource cannot be prepared, and the safe
                // call below then skips playback.
                mediaPlayer = MediaPlayer.create(App.instance, R.raw.balance_not_enough)
            }
            mediaPlayer?.apply {
                // The player frees itself once the sound has played.
                setOnCompletionListener { it.release() }
                if (!isPlaying){
                    start()
                }
            }
            return SpannableStringBuilder().apply {
                append("余额不足\n继续答题赚钱哦~")
            }
        }

    }

    class SignCondition(val signDay:Int): Condition {

        override fun isUnmet(withdrawPageEntity: WithdrawPageEntity): Boolean {
            return withdrawPageEntity.signDay < signDay
        }

        override fun computeProgress(withdrawPageEntity: WithdrawPageEntity): Double {
            return if (withdrawPageEntity.signDay >= signDay){
                90.0
            } else {
                // Sign-in progress sits in the 80 to 90 band: 2 of 3 days gives 2*10.0/3+80 =
                // 86.67, rounded to 86.7; meeting the requirement gives 90.
                BigDecimal(withdrawPageEntity.signDay * 10.0 / signDay + 80.0).setScale(1, RoundingMode.HALF_UP).toDouble()
            }
        }

        override fun buildMessage(withdrawPageEntity: WithdrawPageEntity): SpannableStringBuilder {
            return SpannableStringBuilder().apply {
                append("【提现条件】：累计登录")
                val requiredStart = length
                append(signDay.toString())
                setSpan(ForegroundColorSpan(highlightColor), requiredStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("天，每天答对")
                val rightStart = length
                // The per-day answer target and today's count come from the entity, not from this
                // condition; only signDay is a constructor threshold.
                append("${withdrawPageEntity.signRightNumber}")
                setSpan(ForegroundColorSpan(highlightColor), rightStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("题")
                append("\n【累计已登录天数】: ")
                val dayStart = length
                append("${withdrawPageEntity.signDay}天")
                setSpan(ForegroundColorSpan(highlightColor), dayStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("\n【今日答对题数】: ")
                val todayStart = length
                append("${withdrawPageEntity.todayRightNumber}题")
                setSpan(ForegroundColorSpan(highlightColor), todayStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        override fun unmetMessage(withdrawPageEntity: WithdrawPageEntity): SpannableStringBuilder {
            // Remaining answers for today, clamped at zero: a target of 5 with 7 already answered
            // gives -2, which is shown as 0.
            var remain = withdrawPageEntity.signRightNumber - withdrawPageEntity.todayRightNumber
            if (remain < 0){
                remain = 0
            }
            return SpannableStringBuilder().apply {
                append("登录天数不足\n")
                val dayStart = length
                append("当前累计${withdrawPageEntity.signDay}天")
                setSpan(ForegroundColorSpan(highlightColor), dayStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("\n今日还需答对${remain}题~")
            }
        }

    }

    /**
     * Contract shared by the four conditions; every method reads the same WithdrawPageEntity
     * passed in, and none of the implementations stores it.
     */
    interface Condition{
        fun isUnmet(withdrawPageEntity: WithdrawPageEntity):Boolean
        fun computeProgress(withdrawPageEntity:WithdrawPageEntity):Double
        fun buildMessage(withdrawPageEntity: WithdrawPageEntity):SpannableStringBuilder
        fun unmetMessage(withdrawPageEntity: WithdrawPageEntity):SpannableStringBuilder
    }
}
