package app.task.net

/**
 * Has no members; TaskPresenter keeps one instance in its model field.
 */
class TaskDataSource {
}
