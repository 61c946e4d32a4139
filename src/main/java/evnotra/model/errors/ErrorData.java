package evnotra.model.errors;

// Extra data of an error; the player's errors carry none.
public class ErrorData {
}
