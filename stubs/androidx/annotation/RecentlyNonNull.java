/* The SDK's stub annotation for a non-null value (in no served jar). */
package androidx.annotation;

public @interface RecentlyNonNull {
}
