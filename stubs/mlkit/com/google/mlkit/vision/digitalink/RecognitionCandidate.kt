// Stand-in for ML Kit's recognition candidate (see DigitalInkRecognition): one recognized text.
package com.google.mlkit.vision.digitalink

class RecognitionCandidate(val text: String)
