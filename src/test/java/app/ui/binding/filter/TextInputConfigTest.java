/*
 * Applies a TextInputConfig with a limit of 20 and a null second argument to an EditText, then
 * sets the same text twice to check that the filter keeps a repeated value.
 */
package app.ui.binding.filter;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A field's input filter as the binders apply it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextInputConfigTest {

	@Test
	public void theSameTextSetTwiceStaysInTheField() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		TextInputConfig.of(20, null).applyTo(field);
		field.setText("1234");
		field.setText("1234");
		assertEquals("1234", field.getText().toString());
	}
}
