package app.core;

/**
 * Holder of the version-specific parent-stack implementation type.
 */
final class ParentStackCompat {

    /**
     * Has no methods and serves only as a type for the version-specific implementations.
     */
    interface ParentStackImpl {
    }
}
