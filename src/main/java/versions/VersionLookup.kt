/*
 * Reads a library's version from a properties file on the classpath, through one shared instance.
 */
package versions

import java.util.Properties

class VersionLookup private constructor() {
    /** The version property of the classpath resource <name>.properties, or "UNKNOWN". */
    fun resolve(name: String): String {
        // The leading slash makes the resource path absolute, so the lookup does not depend on
        // this class's package.
        val stream = VersionLookup::class.java.getResourceAsStream("/$name.properties") ?: return "UNKNOWN"
        val properties = Properties()
        // use closes the stream even when load throws.
        stream.use { properties.load(it) }
        return properties.getProperty("version", "UNKNOWN")
    }

    companion object {
        @JvmField val INSTANCE = VersionLookup()
    }
}
