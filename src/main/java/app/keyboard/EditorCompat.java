package app.keyboard;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 
 * Saves SharedPreferences.Editor changes.
 *
 * Will invoke method apply from Editor class if it exists, or method commit otherwise.
 * 
 */
public class EditorCompat {

    /**
     * Looked up once when the class loads. A null value means only commit is used.
     */
    public static final Method applyMethod = findApplyMethod();

    public static Method findApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException ignored) {
            // fall through
        }
        return null;
    }
    
    /**
     * Falls back to commit when apply is missing or its invocation fails, so the edit is still
     * written.
     */
    public static void applyOrCommit(SharedPreferences.Editor editor) {
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException ignored) {
                // fall through
            } catch (IllegalAccessException ignored) {
                // fall through
            }
        }
        editor.commit();
    }
}
