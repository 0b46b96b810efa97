// Stand-in for the store's in-app billing service, which this tree does not have: BuyStoneActivity
// asks it to charge the player for a pack of stones. It is not rebuilt: it answers unpaid, so no
// stone is ever given without a payment. Only a test's own call to setPaid(true) makes it answer paid.
package standin;

public final class Billing {

	private static boolean paid = false;

	private Billing() {
	}

	/** For tests only: whether the following purchases answer paid. */
	public static synchronized void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Asks the player to pay for the product; true only when it was paid. */
	public static synchronized boolean purchase(String productId) {
		return paid;
	}
}
