/*
 * Adds icon lookup to a pager adapter: getIcon returns a drawable resource id for a page position.
 */
package pager;

/**
 * Pager adapter that gives a drawable for each page's tab.
 */
public interface IconPagerAdapter {

    int getIcon(int position);
}
