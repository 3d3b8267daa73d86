/*
 * Common read-only view of a list of locales: its size, indexed access and the underlying list
 * object.
 */
package app.compat;

import java.util.Locale;

/**
 * @description：地区列表实现
 */
public interface LocaleListImpl {

    Object getLocaleList();

    Locale get(int index);

    int size();
}
