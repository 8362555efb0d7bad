// Stand-in for the Paystack SDK's Charge: the access code and card of a charge.
package co.paystack.android.model;

public class Charge {
    private String accessCode;
    private Card card;

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setCard(Card card) {
        this.card = card;
    }
}
