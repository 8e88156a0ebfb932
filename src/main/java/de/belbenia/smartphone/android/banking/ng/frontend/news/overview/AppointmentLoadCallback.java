/*
 * Routes the result of an appointment request back to the NewsPage that started it. On success the
 * page receives the response's events, after the empty message has been shown if there are none.
 * When the request finishes unhandled, the base handler runs first and then the empty message is
 * shown.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.overview;

import app.response.AppointmentsResponse;

import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;
import de.belbenia.smartphone.android.banking.ng.frontend.news.overview.NGNewsFragment.NewsPage;

import app.depot.request.AppointmentRequest;
import app.http.caller.Request;

/**
 * Implements a default callback to load appointment data.
 *
 */
public class AppointmentLoadCallback extends SessionErrorHandler<AppointmentRequest, AppointmentsResponse, Void>
{
    private NewsPage page;

    /**
     * Creates a new appointment load callback.
     */
    public AppointmentLoadCallback(NewsPage page)
    {
        super(page, true);
        this.page = page;
    }

    @Override
    public void onSuccessHook(Request<AppointmentRequest, Void> request, AppointmentsResponse response)
    {
        // A null array and a zero-length array both show the empty message. onAppointmentsLoaded
        // still runs afterwards, so the model and adapter are cleared too.
        if (response.getTermine() == null || response.getTermine().length == 0) {
            page.showEmptyAppointments();
        }
        page.onAppointmentsLoaded(response.getTermine());


    }

    /**
     * @see SessionErrorHandler#onError(Request, boolean)
     */
    @Override
    public void onFinished(Request<AppointmentRequest, Void> request, boolean handled)
    {
        // The base handling runs before the fallback for an unhandled outcome.
        super.onFinished(request, handled);

        if (!handled) {
            page.showEmptyAppointments();
        }
    }
}
