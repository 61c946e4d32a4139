/*
 * Error categories for ErrorContent.setup; the player category is the only one.
 */
package evnotra.common.errors;

public enum ErrorType {
    PLAYER
}
