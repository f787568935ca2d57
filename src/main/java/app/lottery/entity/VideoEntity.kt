package app.lottery.entity

import com.melnetec.qmssl.module.base.BaseEntity

/**
 * 视频
 */
data class VideoEntity(
    val author: String,
    val collected: Boolean,
    val isHot: Boolean,
    val originalCommentNumber: Int,
    val originalDiggNumber: Int,
    val rank: Any,
    val setTimes: Int,
    val songTitle: Any,
    val tags: String,
    val title: String,
    val videoSourcePlatform: String,
    val coverUrl: String,
    val id: String,
    val videoUrl: String,
    val question: String,          // 问题
    val topics: ArrayList<String>, // 话题
    val answer: Int,               // 题目的答案
    var answerStatus: Int,         // 答题结果
    var videoStatus: Int,          // 视频播放状态
): BaseEntity()
