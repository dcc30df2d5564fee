/*
 * Volume state whose divisions start equal to maxVolume. Later changes to maxVolume leave
 * divisions unchanged.
 */
package icool.room.karaoke.models

class VolumeInfo(
    var volume: Int,
    var maxVolume: Int
) {
    var minVolume: Int = 0
    var divisions = maxVolume

    override fun toString(): String {
        return "VolumeInfo(volume=$volume, maxVolume=$maxVolume, minVolume=$minVolume, divisions=$divisions)"
    }
}
