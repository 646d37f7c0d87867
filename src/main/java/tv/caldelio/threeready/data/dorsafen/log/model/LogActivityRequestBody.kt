/*
 * Plain string-keyed HashMap that serves as a UAV activity request body.
 */
package tv.caldelio.threeready.data.dorsafen.log.model

class LogActivityRequestBody : HashMap<String, Any>()
