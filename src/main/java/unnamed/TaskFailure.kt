/*
 * Download event for a failed task; toString prints it as Error(...).
 */
package unnamed

data class TaskFailure(

    val error: ActivityLabeler,

    val taskID: Int,

) : DownloadEvent() {

    override fun toString(): String = "Error(error=$error, taskID=$taskID)"

}
