/*
 * Carries a card's id, type and last four digits, whose fields come from CardDetails, through
 * Android Parcels so it can travel in Intents and Bundles between screens. writeToParcel and
 * createFromParcel must handle the three strings in the same order: id, then type, then last four.
 * A field added to only one of them, or moved in one, shifts every later value on the receiving
 * side.
 */
package gigo.rider.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved card, or the CASH placeholder, as it is passed between screens.
 */
public class CardInfo extends CardDetails implements Parcelable {

    public CardInfo() {
    }

    public String getCardId() {
        return card_id;
    }

    public String getCardType() {
        return card_type;
    }

    public String getLastFour() {
        return last_four;
    }

    public void setCardId(String cardId) {
        card_id = cardId;
    }

    public void setCardType(String cardType) {
        card_type = cardType;
    }

    public void setLastFour(String lastFour) {
        last_four = lastFour;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(card_id);
        dest.writeString(card_type);
        dest.writeString(last_four);
    }

    /**
     * Parcel finds the rebuilding factory through this public static field, which must keep the
     * name CREATOR.
     */
    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            CardInfo cardInfo = new CardInfo();
            cardInfo.card_id = in.readString();
            cardInfo.card_type = in.readString();
            cardInfo.last_four = in.readString();
            return cardInfo;
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };
}
