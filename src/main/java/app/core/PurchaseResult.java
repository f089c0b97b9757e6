package app.core;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and a
 * message (String) that always carries the response description.
 */
public final class PurchaseResult {
	public int code;
	public String message;

	/**
	 * A null, empty or blank message is replaced by the response description; any other message
	 * keeps its text and gets the description appended in parentheses.
	 */
	public PurchaseResult(int response, String message) {
		code = response;
		if (message == null || message.trim().length() == 0) {
			this.message = InventoryManager.getResponseDesc(response);
		} else {
			this.message = message + " (response: " + InventoryManager.getResponseDesc(response) + ")";
		}
	}

	@Override
	public String toString() {
		return "IabResult: " + message;
	}
}
