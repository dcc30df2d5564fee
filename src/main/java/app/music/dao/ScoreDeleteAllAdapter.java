package app.music.dao;

import app.media.d0_2;
import app.media.k0_2;

public final class ScoreDeleteAllAdapter extends k0_2 {
    @Override
    public final String c() {
        // Has no WHERE clause, so it clears the whole score table.
        return "DELETE FROM score";
    }

    public ScoreDeleteAllAdapter(d0_2 appDatabase) {
        super(appDatabase);
    }
}
