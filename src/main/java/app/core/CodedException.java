/*
 * Checked exception carrying a PurchaseResult built from a numeric code and message; that message
 * also becomes the exception message, and an optional cause is chained.
 */
package app.core;

public final class CodedException extends Exception
{
    PurchaseResult error;

    private CodedException(PurchaseResult error)
    {
        this(error, null);
    }

    public CodedException(int code, String message)
    {
        this(new PurchaseResult(code, message));
    }

    private CodedException(PurchaseResult error, Exception ex)
    {
        super(error.message, ex);
        this.error = error;
    }

    public CodedException(int code, String message, Exception ex)
    {
        this(new PurchaseResult(code, message), ex);
    }
}
