/*
 * Success half of ApiCallback's two-listener constructor, receiving only the parsed response.
 */
package h.a.a.a.j.callback;

public interface SuccessListener<R> {

    void onSuccess(final R response);
}
