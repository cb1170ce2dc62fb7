/*
 * A DownloadEvent carrying a payload and a task id, with value equality and hashing over both
 * fields.
 */
package unnamed

class TaskSuccess(
    val data: Any,
    val taskID: Int,
) : DownloadEvent() {

    override fun equals(
        other: Any?
    ): Boolean {
        var result = true
        if (this !== other) {
            if (other !is TaskSuccess) {
                return false
            }
            if (data != other.data) {
                return false
            }
            if (taskID != other.taskID) {
                return false
            }
        }
        return result
    }

    override fun hashCode(): Int {
        val result = data.hashCode()
        // Combines the two fields as data.hashCode() * 31 + taskID, e.g. 7 and 3 give 220,
        // matching equals.
        return result * 31 + taskID.hashCode()
    }

    override fun toString(): String {
        return "Success(data=" + data + ", taskID=" + taskID + ")"
    }
}
