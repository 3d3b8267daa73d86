/*
 * Represents one OATH credential on a device, deriving period, issuer and account from its name,
 * and carries it through an Android Parcel. Both constructors end by calling parse, so the derived
 * fields are rebuilt from the name rather than parcelled. Identity is the pair deviceId and name.
 */
package com.valletor.yubioath.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletor.yubikit.application.oath.OathType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Credential implements Parcelable {
    public String issuer;
    public String account;
    public int period;
    public final String deviceId;
    public final String name;
    public final OathType type;
    public final boolean touchRequired;

    public Credential(String deviceId, String name, OathType type, boolean touchRequired) {
        this.deviceId = deviceId;
        this.name = name;
        this.type = type;
        this.touchRequired = touchRequired;
        parse();
    }

    public String getIssuer() {
        return issuer;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Being final, parse cannot be overridden, so the constructors always run this code. For
     * "60/Acme:alice:x" it sets period 60, issuer "Acme" and account "alice:x"; for "alice" it
     * sets period 30, issuer null and account "alice".
     */
    public final void parse() {
        String accountIssuer = name;

        Matcher matcher = Pattern.compile("^\\d+/").matcher(accountIssuer);
        if (matcher.find()) {
            // The limit of 2 splits only at the first slash; a digit prefix beyond the int range
            // makes parseInt throw NumberFormatException.
            final String[] split = accountIssuer.split("/",2);
            accountIssuer = split[1];
            period = Integer.parseInt(split[0]);
        } else {
            period = 30;
        }

        if (accountIssuer.indexOf(':') > -1) {
            // This split also stops at the first colon, so any later colons stay in the account.
            final String[] split = accountIssuer.split(":",2);
            account = split[1];
            issuer = split[0];
        } else {
            account = accountIssuer;
            issuer = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both use only deviceId and name, ignoring type, touchRequired and
        // the parsed fields, so equal credentials always hash alike.
        return (o instanceof Credential) &&
                deviceId.equals(((Credential) o).deviceId) &&
                name.equals(((Credential) o).name);
    }

    @Override
    public int hashCode() {
        return deviceId.hashCode() * 31 + name.hashCode();
    }

    @Override
    public String toString() {
        return "Credential(#)".replace("#", name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(name);
        // A null type is written as 0, which neither OathType byte uses, and the Parcel
        // constructor maps 0 back to null.
        if (type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte(type.value);
        }
        dest.writeByte((byte) (touchRequired ? 1 : 0));
    }

    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            return new Credential(in);
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    public Credential(Parcel in) {
        this.deviceId = in.readString();
        this.name = in.readString();
        byte typeByte = in.readByte();
        if (typeByte == 0) {
            this.type = null;
        } else {
            this.type = OathType.fromValue(typeByte);
        }
        this.touchRequired = in.readByte() != 0;
        // issuer, account and period are not in the parcel, so parse recomputes them from the name
        // that was read.
        parse();
    }
}
