/*
 * Immutable notice of a biometric step that pairs a TYPE with an optional JSON payload, a success
 * flag and a message. The fields are public and final, so the getters and direct field access read
 * the same values.
 */
package io.velviro.base.events;

import org.json.JSONObject;

public class BiometricEvent {

    public final TYPE type;
    public final JSONObject jsonObject;
    public final boolean success;

    public final String message;


    public BiometricEvent(TYPE type, JSONObject jsonObject, boolean success, String message) {
        this.type = type;
        this.jsonObject = jsonObject;
        this.success = success;
        this.message = message;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getMessage() {
        return message;
    }

    public TYPE getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Most steps have a matching _FINISH constant.
     */
    public enum TYPE {
        NA,
        SESSIION,
        REGISTER,
        REGISTER_FINISH,
        AUTHENTICATE,
        AUTHENTICATE_FINISH,
        TEST,
        TEST_FINISH,
        UNREGISTER,
        UNREGISTER_FINISH,
        UPDATE,
        UPDATE_FINISH
    };

}
