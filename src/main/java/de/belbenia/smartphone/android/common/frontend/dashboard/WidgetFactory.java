/*
 * Declares how dashboard grid cells are produced for a given row and column count from an
 * application context.
 */
package de.belbenia.smartphone.android.common.frontend.dashboard;

import android.content.Context;

public interface WidgetFactory {

    GridCell [] createWidgets(Context applicationContext, int rows, int columns);
}
