package filestorage

import app.streams.StreamStorage
import java.io.File
import java.io.InputStream

/**
 * Keeps a config in one directory: appendStream adds a version, writeStream replaces every
 * version with one, readStream reads the newest.
 */
class DirectoryStorage(path: String) : StreamStorage {
    private val directory = File(path)

    /**
     * Names must parse as Long or toLong throws; the numeric sort puts 10 after 9; a missing
     * directory yields no versions.
     */
    private fun versions(): List<File> =
        directory.listFiles()?.filter { it.isFile }?.sortedBy { it.name.toLong() } ?: emptyList()

    override fun clear() {
        versions().forEach { it.delete() }
    }

    override fun appendStream(stream: InputStream) {
        directory.mkdirs()
        // The first version is 1; after that, each one is one past the newest.
        val next = (versions().lastOrNull()?.name?.toLong() ?: 0L) + 1
        stream.use { input -> File(directory, next.toString()).outputStream().use { input.copyTo(it) } }
    }

    override fun writeStream(stream: InputStream) {
        // Clearing first restarts the numbering at 1.
        clear()
        appendStream(stream)
    }

    override fun readStream(): InputStream =
        versions().lastOrNull()?.inputStream() ?: throw NoSuchElementException("no config stored in $directory")

    override fun deleteFile(name: String) {
        File(directory, name).delete()
    }
}
