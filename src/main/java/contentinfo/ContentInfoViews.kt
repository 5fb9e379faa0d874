/*
 * Read and build interfaces over the platform ContentInfo: a builder view takes flags, a link URI
 * and extras, and build returns a wrapper holding a read view of the result.
 */
package contentinfo

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

interface ContentInfoView {
    fun getClip(): ClipData
    fun getFlags(): Int
    fun getSource(): Int
    fun getContentInfo(): ContentInfo
}

interface ContentInfoBuilderView {
    fun build(): ContentInfoWrapper
    fun setExtras(bundle: Bundle?)
    fun setLinkUri(uri: Uri?)
    fun setFlags(flags: Int)
}

/** What a builder builds: the view of the built content. */
class ContentInfoWrapper(@JvmField val view: ContentInfoView)
