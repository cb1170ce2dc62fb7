/*
 * Three export stages, each paired with a string key.
 */
package unnamed

enum class ExportStage(var stage: String) {
    Exporting("exporting"),
    SaveToAlbum("saveToAlbum"),
    QueryQuota("queryQuota");
}
