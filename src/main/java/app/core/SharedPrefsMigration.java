/*
 * Migrates entries from SharedPreferences into a GroupsProto once. If the proto is already marked
 * migrated, it is returned unchanged. Otherwise a builder copy is marked migrated and every
 * preference key is split on "|". Each key with at least four segments yields owner, name and a
 * numeric version, and the first occurrence of each owner|name|version adds one GroupEntry with
 * that key, version and two timestamps read from the preferences. Before each direct change to a
 * builder's instance, the builder is copied if it was already built.
 */
package app.core;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SharedPrefsMigration implements DataMigration {

    @Override
    public final MessageData migrate(ValueHolder sharedPreferences, MessageData currentData) {
        GroupsProto proto = (GroupsProto) currentData;
        if (!proto.isMigrated()) {
            HashSet<String> politeGroupSet = new HashSet<String>();
            GroupsBuilder builder;
            MessageBuilder messageBuilder = (GroupsBuilder)
                proto.toBuilder();
            builder = (GroupsBuilder) messageBuilder;
            // A builder that has already built shares its instance with that message, so it is
            // copied before the instance is changed.
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }
            // The migrated mark is set before the scan, so the result is marked even when no key
            // matches.
            GroupsProto.markMigrated((GroupsProto) builder.instance);
            Map<String, ?> sharedPreferencesMap = sharedPreferences.getAll();
            Iterator<? extends Map.Entry<String, ?>> iterator = sharedPreferencesMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ?> next = iterator.next();
                List<String> groupIdSegments = TextSplitter.on("|").splitToList((CharSequence) next.getKey());
                // Example: key "a|b|3|x" gives owner "a", name "b" and version 3; keys with fewer
                // than four segments are skipped.
                if (groupIdSegments.size() >= 4) {
                    String someId0 = groupIdSegments.get(0);
                    String someId1 = groupIdSegments.get(1);
                    // A non-numeric third segment throws NumberFormatException, which ends the
                    // whole migration with no result.
                    int someId2 = Integer.parseInt(groupIdSegments.get(2));
                    String sessionIdSegments = String.valueOf(someId0).concat("|").concat(someId1).concat("|").concat(String.valueOf(someId2));
                    // Keys "a|b|3|x" and "a|b|3|y" share "a|b|3", so only the first one seen adds
                    // an entry.
                    if (!politeGroupSet.contains(sessionIdSegments)) {
                        politeGroupSet.add(sessionIdSegments);
                        String latestStreamId = String.valueOf(sessionIdSegments).concat("|").concat("");
                        String latestReadTimestamp = String.valueOf(sessionIdSegments).concat("|").concat("");
                        // getLong returns 0 when no preference exists under the lookup key.
                        long latestWriteTimestamp = ((SharedPreferences) sharedPreferences.value).getLong(latestStreamId, 0);
                        long latestReadTimestampData = ((SharedPreferences) sharedPreferences.value).getLong(latestReadTimestamp, 0);
                        GroupEntryBuilder deltaMessageBuilder = (GroupEntryBuilder) GroupEntry.newBuilder();
                        GroupKeyBuilder groupIdBuilder = (GroupKeyBuilder) GroupKey.newBuilder();

                        groupIdBuilder.setName(someId1);
                        groupIdBuilder.setOwner(someId0);

                        if (deltaMessageBuilder.isBuilt) {
                            deltaMessageBuilder.copyOnWrite();
                            deltaMessageBuilder.isBuilt = false;
                        }
                        GroupEntry.setKey((GroupEntry) deltaMessageBuilder.instance, (GroupKey) groupIdBuilder.build());

                        if (deltaMessageBuilder.isBuilt) {
                            deltaMessageBuilder.copyOnWrite();
                            deltaMessageBuilder.isBuilt = false;
                        }
                        GroupEntry.setVersion((GroupEntry) deltaMessageBuilder.instance,
                            someId2);

                        deltaMessageBuilder.setReadTimestamp(latestReadTimestampData);
                        deltaMessageBuilder.setWriteTimestamp(latestWriteTimestamp);

                        if (builder.isBuilt) {
                            builder.copyOnWrite();
                            builder.isBuilt = false;
                        }
                        GroupsProto.addEntry((GroupsProto) builder.instance, (GroupEntry) deltaMessageBuilder.build());
                    }
                }
            }
            // The built message replaces currentData only on this path; already migrated input is
            // returned as the same object.
            currentData = (GroupsProto) builder.build();
        }
        return currentData;
    }
}
