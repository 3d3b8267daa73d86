package androidx.annotation;

/** The SDK's stub annotation for a non-null value (in no served jar). */
public @interface RecentlyNonNull {
}
