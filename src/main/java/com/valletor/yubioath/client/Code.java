/*
 * Holds one OTP string with the start and end of its validity and copies these to and from an
 * Android Parcel.
 */
package com.valletor.yubioath.client;

import android.os.Parcel;
import android.os.Parcelable;

public class Code implements Parcelable {
    public final String otp;
    public final long validFrom;
    public final long validUntil;

    public Code(String otp, long validFrom, long validUntil) {
        this.otp = otp;
        this.validFrom = validFrom;
        this.validUntil = validUntil;
    }

    public String getOtp() {
        return otp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as otp, validFrom, validUntil, and the Parcel constructor reads them
        // back in that same order; changing one order without the other shifts every later field.
        dest.writeString(otp);
        dest.writeLong(validFrom);
        dest.writeLong(validUntil);
    }

    public static final Creator<Code> CREATOR = new Creator<Code>() {
        @Override
        public Code createFromParcel(Parcel in) {
            return new Code(in);
        }

        @Override
        public Code[] newArray(int size) {
            return new Code[size];
        }
    };

    public Code(Parcel in) {
        otp = in.readString();
        validFrom = in.readLong();
        validUntil = in.readLong();
    }
}
