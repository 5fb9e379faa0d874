/*
 * Forwards calls to the platform ContentInfo.Builder and defines holder types for a three-state
 * creation flag, a face-logging event and a listener registration.
 */
package core

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

import com.google.android.gms.internal.mlkit_vision_face_bundled.O4
import com.google.android.gms.internal.mlkit_vision_face_bundled.j5

/**
 * ContentInfo.Builder exists only from API 31, so every call here needs that platform level.
 */
object ContentInfoHelper {
    fun newBuilder(clip: ClipData, source: Int): ContentInfo.Builder {
        return ContentInfo.Builder(clip, source)
    }

    fun setFlags(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    fun setLinkUri(builder: ContentInfo.Builder, uri: Uri?) {
        builder.setLinkUri(uri)
    }

    fun setExtras(builder: ContentInfo.Builder, bundle: Bundle?) {
        builder.setExtras(bundle)
    }
}

class ConcurrentSequencer

/**
 * The camera test shows a sequencer storing CREATING on its first step and CREATED when marked
 * done.
 */
enum class CreationState {
    PENDING,
    CREATING,
    CREATED
}

class FaceLogEvent {
    @JvmField var eventType: j5? = null
    @JvmField var detectorEvent: O4? = null
}

/**
 * The camera test shows that a registration with retained true stays in the listener list when its
 * removal is asked for.
 */
class Registration(@JvmField val retained: Boolean)
