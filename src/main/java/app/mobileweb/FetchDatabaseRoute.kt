/*
 * Serves a zip of the app's database.db over HTTP to callers whose sessionId matches the current
 * session suffix. The archive sits in filesDir, is named after the room's song version, and is
 * reused between requests. It is deleted and rebuilt only when the database file is newer than it
 * and it has aged ten minutes, so a burst of requests shares one packing.
 */
package app.mobileweb

import android.content.Context
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.server.http.content.LocalFileContent
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.util.Zip4jConstants
import app.session.RoomState
import java.io.File
import java.util.concurrent.TimeUnit

class FetchDatabaseRoute(private val manager: MobileWebManager, private val context: Context) :
    suspend (PipelineContext<Unit, ApplicationCall>, Unit) -> Unit {

    override suspend fun invoke(pipeline: PipelineContext<Unit, ApplicationCall>, unit: Unit) {


        val sessionId = pipeline.call.parameters["sessionId"]

        // call.parameters includes query values, so a request to fetchDatabase?sessionId=<suffix>
        // passes this check, and any other value gets a 400 reply.
        if (sessionId == manager.getSessionSuffix()) {

            // A new songVersion gives a new file name, so the route packs a fresh archive under
            // that name.
            val outputRoot = File(context.filesDir.absolutePath, RoomState.roomInfo.songVersion + ".zip")

            val databaseFilePath = File(context.filesDir.absolutePath, "database.db")

            // The archive is rebuilt once the database is newer than it and it is at least ten minutes old
            if (outputRoot.exists() && databaseFilePath.lastModified() > outputRoot.lastModified() &&
                System.currentTimeMillis() - outputRoot.lastModified() >= TimeUnit.MINUTES.toMillis(10)) {
                // Example: if the database was modified after the archive and the archive is 9
                // minutes old, it is kept; at 10 minutes it is deleted here and rebuilt below.
                outputRoot.delete()
            }

            // When the archive still exists it is served as is; an archive less than ten minutes old
            // is not repacked.
            if (!outputRoot.exists()) {
                val zipFile = ZipFile(outputRoot)
                val zipParameters = ZipParameters().apply {
                    compressionMethod = Zip4jConstants.COMP_DEFLATE
                    compressionLevel = Zip4jConstants.DEFLATE_LEVEL_NORMAL
                }

                val file = File(context.filesDir.absolutePath, "database.db")

                val filesToAdd = arrayListOf<Any>(file)

                zipFile.addFiles(filesToAdd, zipParameters)
            }

            pipeline.call.respond(LocalFileContent(outputRoot))

        } else {
            pipeline.call.respond(HttpStatusCode.BadRequest, "SessionId is not correct!")
        }

    }

}
