/*
 * Checked exception with an optional message; final, so it cannot be subclassed.
 */
package app.core;

public final class AppException extends Exception
{
    public AppException()
    {
        super();
    }

    public AppException(String message)
    {
        super(message);
    }
}
