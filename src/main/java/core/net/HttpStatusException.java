/*
 * Carries a failing HTTP status code and the error body read from the response, which may be null.
 */
package core.net;

public class HttpStatusException extends Exception {
    int status;
    String errResponse;
    public HttpStatusException(int status, String errResponse) {
        this.status = status;
        this.errResponse = errResponse;
    }
    public int getStatus() { return status; }
    public String getErrorResponse() { return errResponse; }
}
