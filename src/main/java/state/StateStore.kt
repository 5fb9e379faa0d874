/*
 * Has no fields or methods; the content info test expects it as the holder for kind 15.
 */
package state

class StateStore
