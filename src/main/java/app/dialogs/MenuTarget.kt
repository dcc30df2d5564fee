/*
 * Values passed to ServiceDialog's selectionCallback to name the chosen menu entry.
 */
package app.dialogs

enum class MenuTarget {
  SETTING,
  SERVICE
}
