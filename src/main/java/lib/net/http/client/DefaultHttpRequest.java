/*
 * A concrete HttpRequest that adds nothing, so requests can be built directly.
 */
package lib.net.http.client;

public class DefaultHttpRequest extends HttpRequest {
}
