/*
 * Wraps a list upsert as a one-argument Kotlin function for a transaction runner. invoke passes
 * the stored TrendingDaoImpl and song list, along with the continuation it receives, to
 * SongListTransactions.SongListUpsert.upsert.
 */
package app.music.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Transaction body that runs the default list upsert of {@link SongListTransactions}.
 */
@SuppressWarnings("unchecked")
public final class SongListTransaction implements Function1 {
    public final TrendingDaoImpl dao;

    public SongListTransaction(TrendingDaoImpl dao, List songs) {
        this.dao = dao;
        this.songs = songs;
    }

    public final List songs;

    @Override
    public final Object invoke(Object continuation) {
        // The raw list is passed through unchanged, so its element type is checked only inside
        // upsert.
        return SongListTransactions.SongListUpsert.upsert(dao, songs, (Continuation<? super Unit>) continuation);
    }

}
