package app.banking.order;

import app.task.request.BaseResponse;

/**
 * Antwort mit einer Ticket-Id.
 */
public class TicketHolder extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * There is no setter. The ID stays null until the field is filled.
     */
    private String ticketId;

    /**
     * @return the ticketId
     */
    public String getTicketId() {
        return ticketId;
    }
}
