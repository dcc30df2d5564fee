/*
 * Wraps the upsert as a one-argument Kotlin function so withTransaction can call it with its
 * continuation. invoke passes the stored DAO and RecordState to SongInfoDao.SongInfoUpsert.upsert,
 * inside that transaction.
 */
package app.music.dao;

import app.model.RecordState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Transaction body that runs the default upsert of {@link SongInfoDao}.
 */
@SuppressWarnings("unchecked")
public final class SongInfoUpsertCall implements Function1 {
    public final SongInfoDaoImpl dao;

    public SongInfoUpsertCall(SongInfoDaoImpl dao, RecordState songInfo) {
        this.dao = dao;
        this.songInfo = songInfo;
    }

    public final RecordState songInfo;

    @Override
    public final Object invoke(Object continuation) {
        return SongInfoDao.SongInfoUpsert.upsert(dao, songInfo, (Continuation<? super Unit>) continuation);
    }

}
