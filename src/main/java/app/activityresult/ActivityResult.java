/*
 * Carries an activity's result code and optional result Intent, and moves them through a Parcel.
 * The parcel holds the code, then a 0 or 1 marker, then the Intent only when the marker is 1. The
 * Parcel constructor and writeToParcel must keep this same order.
 */
package app.activityresult;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

public final class ActivityResult implements Parcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ParcelCreator(17);
    public final Intent data;
    public final int resultCode;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public ActivityResult(Parcel in) {
        this.resultCode = in.readInt();
        // A null Intent is written as marker 0 alone, so reading it back gives null without
        // touching Intent.CREATOR.
        this.data = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        String resultName;
        // -1 and 0 are the platform values of RESULT_OK and RESULT_CANCELED. Any other code, such
        // as 5, is printed as its number.
        switch (this.resultCode) {
            case -1:
                resultName = "RESULT_OK";
                break;
            case 0:
                resultName = "RESULT_CANCELED";
                break;
            default:
                resultName = String.valueOf(this.resultCode);
                break;
        }
        return "ActivityResult{resultCode=" + resultName + ", data=" + this.data + '}';
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.resultCode);
        out.writeInt(this.data == null ? 0 : 1);
        Intent intent = this.data;
        if (intent != null) {
            intent.writeToParcel(out, flags);
        }
    }
}
