/*
 * An error's message and its from and to dates, filled in by setup.
 */
package evnotra.contract.model;

import evnotra.common.errors.ErrorType;
import evnotra.model.errors.ErrorData;

import java.util.Date;

public interface ErrorContent {

    void setup(String id, ErrorData data, Date from, Date to, ErrorType type, String message);

    String getMessage();

    Date getFrom();

    Date getTo();
}
