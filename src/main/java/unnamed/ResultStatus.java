/*
 * STATUS_OK is Result's default; only the exception constructor sets ERROR.
 */
package unnamed;

public enum ResultStatus {
    STATUS_OK, ERROR
}
