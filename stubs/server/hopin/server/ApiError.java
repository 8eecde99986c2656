/* Replacement server (stands in for the app's own backend, which can't be had here): an error answer. */
package hopin.server;

/**
 * A refusal, sent as {"error":{"code":..,"description":..}} with HTTP 200, as the client expects.
 */
public final class ApiError extends Exception {
    final int code;

    public ApiError(int code, String description) {
        super(description);
        this.code = code;
    }
}
