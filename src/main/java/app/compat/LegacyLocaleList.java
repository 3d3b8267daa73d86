/*
 * Fixed-array implementation of LocaleListImpl: locales are kept in the order passed and read back
 * by index.
 */
package app.compat;

import java.util.Arrays;
import java.util.Locale;

/**
 * @description：旧版本地区列表
 */
public final class LegacyLocaleList implements LocaleListImpl {

    public final Locale[] list;

    public LegacyLocaleList(Locale... list) {
        // The varargs array is stored without copying, and both the public field and getLocaleList
        // expose that same array.
        this.list = list;
    }

    @Override
    public Object getLocaleList() {
        return list;
    }

    @Override
    public Locale get(int index) {
        return list[index];
    }

    @Override
    public int size() {
        return list.length;
    }

    @Override
    public String toString() {
        return Arrays.toString(list);
    }
}
