/*
 * Represents one stored OTP token as a Room row in the tokens table and derives display and check
 * values from it. value holds the account string, from which getSafeValue and getDomain derive a
 * domain. code holds a scanned token that is not persisted; isVerified compares it with
 * OTPUtilities.getToken for this model. ts is a timestamp in seconds that isSynced compares with
 * the UTC clock.
 */
package io.velviro.base.db;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import io.velviro.base.otp.OTPUtilities;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@SuppressWarnings("serial")
@Entity(tableName = "tokens")
public class OtpModel implements Serializable  {

	/**
	 * Room ignores this field, so a code set by fromUrl is gone once the row is reloaded from the
	 * database.
	 */
	@Ignore
	private String code;
	@NonNull
	private String host;
	@NonNull
	private String issuer;
	@NonNull
	private String name;
	@NonNull
	private String secret;
	/**
	 * A null uid lets Room assign one on insert, and OtpFactory.save relies on a non-null uid to
	 * choose update.
	 */
	@PrimaryKey(autoGenerate = true)
	private Integer uid;
	@NonNull
	private String uuid;
	private String ts;

	@NonNull
	private String value;

	public static final long serialVersionUID = 1L;

    public String getCode() {
        return code;
    }

	public String getDomain() {

		String data = getSafeValue();

		if (data.split("@").length > 1) {
			data = data.split("@")[1];
		}

		int firstDot = data.indexOf(".");
		int secondDot = data.indexOf(".", firstDot + 1);

		return data.substring(secondDot + 1);
	}

    public String getHost() {
        return host;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getName() {
        return name;
    }

	public String getSafeValue() {
		if (value != null && value.length() > 0) {
			return value;
		}
		return name + "@" + uuid + "." + host; // fallback
	}

    public String getSecret() {
        return secret;
    }

	public String getTs() {
		return ts;
	}

    public Integer getUid() {
        return uid;
    }
    
    public String getUuid() {
        return uuid;
    }
    
    public String getValue() {
        return value;
    }

	public boolean isSynced() {
		boolean ret = true;

		try {

			// without a timestamp the token counts as synced
			if (ts != null) {
				DateTime utcNow = new DateTime(DateTimeZone.UTC);
				long now = utcNow.getMillis() / 1000L;
				long timestamp = Long.parseLong(ts);
				int delta = (int) (timestamp - now);
				// ts and now are both in seconds, so the token counts as synced when they differ
				// by less than 30000 seconds. An unparsable ts is logged and leaves the result
				// true.
				ret = (Math.abs(delta) < 30000);
			}

		} catch (Exception e) {
			Log.e("OTP", String.valueOf(e.getMessage()));
			Log.d("OTP", String.valueOf(e.getMessage()), e);
		}

		return ret;
	}

	public boolean isValid() {
		return (secret != null && secret.trim().length() > 0 && name != null && name.trim().length() > 0);
	}

	public boolean isVerified() {
		// No code means there is nothing to check, so the result is true. A non-numeric code, or a
		// failure computing the current token, gives false.
		boolean result = true;
		try {
			if (code != null) {
				int token = Integer.parseInt(code);
				int currKey = OTPUtilities.getToken(this);
				if (token != currKey) {
					result = false;
				}
			}
		} catch (Exception e) {
			result = false;
			Log.e("OTP", String.valueOf(e.getMessage()));
			Log.d("OTP", String.valueOf(e.getMessage()), e);
		}

		return result;
	}

    public void setCode(final String code) {
        this.code = code;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public void setIssuer(final String issuer) {
        this.issuer = issuer;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setSecret(final String secret) {
        this.secret = secret;
    }

	public void setTs(String ts) {
		this.ts = ts;
	}

    public void setUid(final Integer uid) {
        this.uid = uid;
    }

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public void setValue(final String value) {
		this.value = value;
	}

	public static String fromObj(OtpModel code) {
		return null;
	}

}
