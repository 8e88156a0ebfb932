package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.overview;

import app.task.request.BaseResponse;

/**
 * Response of the postbox service "postfachVerfuegbarkeit" (PostboxOperation). Only its status is read.
 */
public class PostboxStatusResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;
}
