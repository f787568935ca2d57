/*
 * Checked exception that carries an integer error code alongside its message; getCode returns that
 * code unchanged.
 */
package ad.core;

public class AdException extends Exception {

    private int code;

    public AdException(int errorCode, String message) {
        super(message);
        this.code = errorCode;
    }

    public int getCode() {
        return code;
    }

}
