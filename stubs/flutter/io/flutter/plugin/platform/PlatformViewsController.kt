// Stand-in for Flutter's platform views controller (see FlutterEngine): no platform views.
package io.flutter.plugin.platform

class PlatformViewsController
