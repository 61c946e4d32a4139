package evnotra.model.errors;

import evnotra.common.errors.ErrorType;
import evnotra.contract.model.ErrorContent;

import java.util.Date;

public class ErrorContentImpl implements ErrorContent {

    private Date from;
    private Date to;
    private String message;

    // id, data and type are not read by anyone, so they are not kept
    @Override
    public void setup(String id, ErrorData data, Date from, Date to, ErrorType type, String message) {
        // Dates are kept as the same objects, not copied; changing them elsewhere changes these.
        this.from = from;
        this.to = to;
        this.message = message;
    }

    @Override
    public String getMessage() {
        // Null until setup is called.
        return message;
    }

    @Override
    public Date getFrom() {
        return from;
    }

    @Override
    public Date getTo() {
        return to;
    }
}
