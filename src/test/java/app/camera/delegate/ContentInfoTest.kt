/*
 * Checks delegates over the platform content info: a read view over a built ContentInfo, a builder
 * that records flags, link and extras, a holder for input content, and which holder each kind
 * number selects.
 */
package app.camera.delegate

import android.content.ClipData
import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

import inputcontent.InputContentApi25
import state.StateStore

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentInfoTest {
    private val clip = ClipData.newPlainText("label", "text")

    @Test
    fun viewReadsTheWrappedContentInfo() {
        val info = ContentInfo.Builder(clip, ContentInfo.SOURCE_INPUT_METHOD)
            .setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build()
        val view = TaggedDelegate(info)
        // A delegate made from a ContentInfo carries tag 17, the same tag that the builder's
        // output has below.
        assertEquals(17, view.tag)
        assertSame(clip, view.getClip())
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, view.getFlags())
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, view.getSource())
        assertSame(info, view.getContentInfo())
        // toString wraps the ContentInfo's own text as ContentInfoCompat{...}.
        assertEquals("ContentInfoCompat{$info}", view.toString())
    }

    @Test
    fun builderBuildsWhatItWasGiven() {
        val link = Uri.parse("https://example.com/a")
        val builder = TaggedDelegate(clip, ContentInfo.SOURCE_CLIPBOARD)
        builder.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
        builder.setLinkUri(link)
        builder.setExtras(Bundle().apply { putString("key", "value") })
        // build returns a wrapper whose view is itself a tagged delegate.
        val built = builder.build().view as TaggedDelegate
        assertEquals(17, built.tag)
        val info = built.getContentInfo()
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.source)
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.flags)
        assertEquals(link, info.linkUri)
        // The extras are compared by content, not by identity.
        assertEquals("value", info.extras!!.getString("key"))
    }

    @Test
    fun inputContentHoldsThePlatformInfo() {
        val uri = Uri.parse("content://app.camera/image/1")
        val description = ClipDescription("image", arrayOf("image/png"))
        // A URI, a description and a null link make an input content delegate with tag 26 that
        // holds the API 25 wrapper.
        val content = TaggedDelegate(uri, description, null)
        assertEquals(26, content.tag)
        val info = (content.delegate as InputContentApi25).info
        assertEquals(uri, info.contentUri)
        // The description is passed through as the same object.
        assertSame(description, info.description)
    }

    @Test
    fun kindChoosesTheHolder() {
        // Kind 15 selects a StateStore, 21 a LinkedHashSet and 9 an empty list.
        assertTrue(TaggedDelegate(15).delegate is StateStore)
        assertTrue(TaggedDelegate(21).delegate is LinkedHashSet<*>)
        assertEquals(emptyList<Any>(), TaggedDelegate(9).delegate)
    }
}
