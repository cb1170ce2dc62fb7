/*
 * Describes a file transfer to a bucket and object key; the two-argument constructor fixes the
 * bucket and uses Upload with no listener.
 */
package unnamed

import java.io.File

class S3UploadTask(
    val bucket: String,
    val objectKey: String,
    val file: File,
    val taskType: TaskType,
    val listener: (() -> Unit)?,
) {
    constructor(objKey: String, file: File) : this(
        "example-tmp",
        objKey,
        file,
        TaskType.Upload,
        null
    )

}
