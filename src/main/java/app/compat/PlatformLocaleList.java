/*
 * Adapts a platform LocaleList to LocaleListImpl by passing every call to the wrapped list.
 * getLocaleList exposes that list so that two implementations can be compared by their underlying
 * objects.
 */
package app.compat;

import android.os.LocaleList;

import java.util.Locale;

/**
 * @description：地区本地列表
 */
public final class PlatformLocaleList implements LocaleListImpl {

    public final LocaleList list;

    public PlatformLocaleList(LocaleList list) {
        this.list = list;
    }

    @Override
    public Object getLocaleList() {
        return list;
    }

    @Override
    public Locale get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean equals(Object other) {
        // Casts without a type check, so the argument must be a LocaleListImpl; equality then
        // rests on LocaleList.equals of the two underlying lists.
        return list.equals(((LocaleListImpl) other).getLocaleList());
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        return list.toString();
    }


}
