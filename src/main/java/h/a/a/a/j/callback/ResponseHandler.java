/*
 * Receives what ApiCallback sorted out: one onSuccess or one onError per completed call.
 */
package h.a.a.a.j.callback;

import retrofit2.Call;

public interface ResponseHandler<R> {

    void onSuccess(Call<R> call, R response);

    void onError(Call<R> call, ApiError error);
}
