package contentinfo

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

interface ContentInfoView {
    fun getClip2(): ClipData
    fun getFlags2(): Int
    fun getSource2(): Int
    fun getContentInfo(): ContentInfo
}

interface ContentInfoBuilderView {
    fun build2(): ContentInfoWrapper
    fun setExtras(bundle: Bundle?)
    fun setLinkUri(uri: Uri?)
    fun setFlags(flags: Int)
}

/** What a builder builds: the view of the built content. */
class ContentInfoWrapper(@JvmField val view: ContentInfoView)
