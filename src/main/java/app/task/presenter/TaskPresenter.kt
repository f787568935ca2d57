package app.task.presenter

import com.melnetec.qmssl.module.base.BasePresenter
import app.task.net.TaskDataSource
import app.video.reply.view.ReplyView

class TaskPresenter : BasePresenter<ReplyView>() {

    /**
     * Created with the presenter and kept for its whole lifetime.
     */
    val model = TaskDataSource()

    // Exposes the attached view to the listeners, which live outside this class
    fun currentView(): ReplyView? = view
}
