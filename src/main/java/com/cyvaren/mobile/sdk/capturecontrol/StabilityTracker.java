/*
 * Turns a stream of integer samples into a debounced stable flag. Each addSample keeps the latest
 * ten samples and recomputes their truncated mean and standard deviation. It then tests both
 * against the caller's threshold. The flag changes only after the opposite verdict repeats for a
 * countdown of consecutive samples.
 */
package com.cyvaren.mobile.sdk.capturecontrol;

import java.util.ArrayDeque;

public class StabilityTracker {
  private static final int WINDOW_SIZE = 10;
  private static final int SWITCH_COUNT = 5;
  /**
   * Integer division makes this 2. Leaving the stable state needs two disagreeing samples in a
   * row, while entering it needs five.
   */
  private static final int STABLE_COUNT = SWITCH_COUNT / 2;

  private final ArrayDeque<Double> samples = new ArrayDeque<>(WINDOW_SIZE);

  private int stability = 0;
  private int deviation = 0;

  private int switchCountdown = SWITCH_COUNT;
  private boolean stable = false;

  private int deviation(int mean) {
    if (samples.size() == 0) {
      return 0;
    } else {
      double sum = 0.0;
      for (double d : samples) {
        sum += (d - mean) * (d - mean);
      }

      return (int) Math.sqrt(sum / samples.size());
    }
  }

  private int mean() {
    if (samples.size() == 0) {
      return 0;
    } else {
      double mean = 0.0;
      for (double d : samples) {
        mean += d;
      }

      return (int) (mean / samples.size());
    }
  }

  public void addSample(int threshold, int sample) {
    while (samples.size() >= WINDOW_SIZE) {
      samples.removeFirst();
    }

    samples.addLast((double) sample);
    stability = mean();
    deviation = deviation(stability);

    // The state only flips after the new value has held for switchCountdown consecutive samples.
    boolean value = stability > threshold || deviation < 100 - threshold;
    if (value == stable) {
      switchCountdown = stable ? STABLE_COUNT : SWITCH_COUNT;
    } else {
      switchCountdown -= 1;

      if (switchCountdown == 0) {
        stable = value;
        switchCountdown = stable ? STABLE_COUNT : SWITCH_COUNT;
      }
    }
  }

  public boolean isStable() {
    return stable;
  }

  public int getStability() {
    return stability;
  }

  public int getDeviation() {
    return deviation;
  }
}
