// Stand-in for the Paystack SDK's ExpiredAccessCodeException: the error for an expired access code (never raised here).
package co.paystack.android.exceptions;

public class ExpiredAccessCodeException extends RuntimeException {
    public ExpiredAccessCodeException(String message) {
        super(message);
    }
}
