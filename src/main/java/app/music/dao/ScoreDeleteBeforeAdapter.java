package app.music.dao;

import app.media.d0_2;
import app.media.k0_2;

public final class ScoreDeleteBeforeAdapter extends k0_2 {
    @Override
    public final String c() {
        // The <= comparison includes rows created exactly at the given time.
        return "DELETE FROM score WHERE created_time <= ?";
    }

    public ScoreDeleteBeforeAdapter(d0_2 appDatabase) {
        super(appDatabase);
    }
}
