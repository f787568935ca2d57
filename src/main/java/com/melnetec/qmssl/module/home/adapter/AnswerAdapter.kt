/*
 * Binds each option string of one VideoEntity into a row and styles it from the entity's answer
 * index and answerStatus. The rows come from videoEntity.topics as passed in at construction.
 * convert reads answer and answerStatus from whichever entity the videoEntity property holds at
 * bind time, so VideoAdapter can swap the entity and call notifyDataSetChanged to restyle the
 * rows.
 */
package com.melnetec.qmssl.module.home.adapter

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnetec.asxld.R
import app.lottery.entity.VideoEntity

class AnswerAdapter(layoutResId: Int, var videoEntity: VideoEntity) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, videoEntity.topics) {

    /**
     * Set by VideoAdapter.setRedPackage, and only used on the row whose position equals
     * videoEntity.answer.
     */
    @JvmField var showRedPackage = false

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.answer_tv, item)
        val answerIv = holder.getView<ImageView>(R.id.answer_iv)
        val redPackageIv = holder.getView<ImageView>(R.id.answer_red_package_iv)
        // Both the flag and the position must match: answer 1 shows the icon only on the row at
        // layout position 1.
        if (showRedPackage && videoEntity.answer == holder.layoutPosition) {
            redPackageIv.visibility = View.VISIBLE
        } else {
            redPackageIv.visibility = View.GONE
        }
        val answerCl = holder.getView<ConstraintLayout>(R.id.answer_cl)
        // Status 0 resets every row to the plain style. A status other than 0, 1 or 2 leaves the
        // background and icon as this recycled view last had them.
        when (videoEntity.answerStatus) {
            0 -> {
                answerCl.setBackgroundResource(R.drawable.bg_answer_btn)
                answerIv.visibility = View.GONE
            }
            1 -> {
                if (videoEntity.answer == holder.layoutPosition) {
                    answerCl.setBackgroundResource(R.drawable.bg_answer_right)
                    answerIv.setImageResource(R.drawable.ic_answer_right)
                    answerIv.visibility = View.VISIBLE
                } else {
                    answerCl.setBackgroundResource(R.drawable.bg_answer_btn)
                    answerIv.visibility = View.GONE
                }
            }
            2 -> {
                // The test is inverted here: with three options and answer 0, rows 1 and 2 get the
                // wrong style and row 0 stays plain.
                if (videoEntity.answer != holder.layoutPosition) {
                    answerCl.setBackgroundResource(R.drawable.bg_answer_wrong)
                    answerIv.setImageResource(R.drawable.ic_answer_wrong)
                    answerIv.visibility = View.VISIBLE
                } else {
                    answerCl.setBackgroundResource(R.drawable.bg_answer_btn)
                    answerIv.visibility = View.GONE
                }
            }
        }
    }

}
