/*
 * Sends invoice data to the server and reports either the parsed InvoiceResponse or an error text.
 * encodeImages turns raw image bytes into the List<String> of Base64 strings that InvoiceRequest
 * takes as content. requestPaymentData then posts the request asynchronously and maps the
 * ApiError's status data to a message through ErrorMessages, using the given Context.
 */
package h.a.a.a.i.b.payment;

import android.content.Context;
import android.util.Base64;

import app.task.request.StatusResponse;
import app.dialog.task.ErrorMessages;
import banking.app.mobile.client.feature.scanbank.payment.remote.api.PaymentApiFactory;
import h.a.a.a.i.b.payment.request.InvoiceRequest;
import h.a.a.a.i.b.payment.response.InvoiceResponse;
import h.a.a.a.i.b.session.ScanSession;
import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PaymentClient {

    public PaymentApiFactory.PaymentApi api;

    public PaymentClient(final ScanSession session) {
        this.api = PaymentApiFactory.createApi(session.getBaseUrl(), session.getServerConfig(), session.getCookieManager());
    }

    public void requestPaymentData(final InvoiceRequest request, final Context context, final PaymentCallback callback) {
        final ApiCallback<InvoiceResponse> apiCallback = new ApiCallback<>(new ResponseHandler<InvoiceResponse>() {

            @Override
            public void onSuccess(final Call<InvoiceResponse> call, final InvoiceResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(final Call<InvoiceResponse> call, final ApiError error) {
                final StatusResponse statusResponse = error.getData();
                // The status code and messages of the error data choose the text. When no data is
                // attached, the callback receives a null message, which receivers must handle.
                if (statusResponse != null) {
                    final String errorMessage = ErrorMessages.getErrorMessage(context, statusResponse.getStatusCode(), statusResponse.getMessages());
                    callback.onError(errorMessage);
                } else {
                    callback.onError((String) null);
                }
            }
        });

        api.fetchInvoiceData(request).enqueue(apiCallback);
    }

    /**
     * Returns null for a null list and skips null entries, so the result can be shorter than the
     * input: three arrays with one null give two strings. Base64.DEFAULT inserts line breaks into
     * long output.
     */
    public static List<String> encodeImages(final List<byte[]> imageArrays) {
        if (imageArrays != null) {
            final List<String> base64List = new ArrayList<>(imageArrays.size());
            for (final byte[] imageArray : imageArrays) {
                if (imageArray != null) {
                    final String base64Content = Base64.encodeToString(imageArray, Base64.DEFAULT);
                    base64List.add(base64Content);
                }
            }
            return base64List;
        }
        return null;
    }

    public interface PaymentCallback {

        void onSuccess(final InvoiceResponse response);

        void onError(final String errorMessage);
    }
}
