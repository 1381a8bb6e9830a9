package utils;

/**
 * The app-wide holder MainActivity creates once at start.
 */
public final class ApiServiceHolder {
    /**
     * Static and unset here, so it is null until something assigns it.
     */
    public static ApiServiceHolder instance;
}
