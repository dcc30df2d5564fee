/*
 * Pairs a CMSApi with a label and an enabled flag.
 */
package app.karaoke.server

class CMSRequestHolder(api: CMSApi, label: String) {

    var enabled = true
    var api: CMSApi = api
    var label: String = label

}
