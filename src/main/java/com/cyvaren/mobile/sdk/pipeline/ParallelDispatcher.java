/*
 * Fans one dispatch out to two ExtractedData delegates, running each on its own new thread with
 * the same input and cancellation token.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.request.ExtractedData;
import bolts.CancellationToken;

public class ParallelDispatcher implements ExtractedData {

  private final ExtractedData first;

  private final ExtractedData second;

  public ParallelDispatcher(ExtractedData first, ExtractedData second) {
    this.first = first;
    this.second = second;
  }

  // Runs both delegates on their own threads and waits for both to finish
  @Override
  public void dispatch(final Object input, final CancellationToken scope) {
    Thread t1 = new Thread(new Runnable() {
      @Override
      public void run() {
        first.dispatch(input, scope);
      }
    });

    Thread t2 = new Thread(new Runnable() {
      @Override
      public void run() {
        second.dispatch(input, scope);
      }
    });

    t1.start();
    t2.start();

    // An interrupt during either join ends the wait early; the stack trace is printed and dispatch
    // returns while a delegate may still be running.
    try {
      t1.join();
      t2.join();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
