/*
 * Fixed Paytm payment parameters: merchant, channel, industry and website identifiers, plus the
 * gateway callback and transaction-status endpoints.
 */
package gigo.rider.paytm;

public class Constants {
    public static final String M_ID = "YOUR_PAYTM_MERCHANT_ID";
    public static final String CHANNEL_ID = "WAP";
    public static final String INDUSTRY_TYPE_ID = "Retail109";
    public static final String WEBSITE = "APPPROD";
    /**
     * The order id is appended after ORDER_ID=.
     */
    public static final String CALLBACK_URL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    public static final String VERIFICATION_URL = "https://securegw.paytm.in/merchant-status/getTxnStatus";
}
