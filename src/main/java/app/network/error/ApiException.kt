/*
 * Runtime exception carrying a string error code alongside its message and payload.
 */
package app.network.error

class ApiException(
    code: String,
    val msg: String?,
    private val data: Any?
) : RuntimeException(msg) {

    val errorCode: String = code
}
