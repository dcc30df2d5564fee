/*
 * Captures the ArrayList<Cluster> type, which erasure otherwise hides from Gson.
 */
package app.karaoke.server

import com.google.gson.reflect.TypeToken
import icool.room.karaoke.models.Cluster

import java.util.ArrayList

class ClusterListType: TypeToken<ArrayList<Cluster>>() {}
