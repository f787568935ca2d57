package app.quiz.core.listener

import android.view.View

/**
 * A tap on a task row's action; the task tab claims or redirects from here.
 */
interface TaskItemClickListener {
    fun onItemClick(view: View, position: Int)
}
