/*
 * A checked exception whose message names the camera configuration that was refused.
 */
package errors

class CameraConfigException(message: String) : Exception(message)
