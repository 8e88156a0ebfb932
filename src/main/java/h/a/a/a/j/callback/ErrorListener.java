/*
 * Error half of ApiCallback's two-listener constructor, receiving the Call and the ApiError.
 */
package h.a.a.a.j.callback;

import retrofit2.Call;

public interface ErrorListener<R> {

    void onError(final Call<R> call, final ApiError error);
}
