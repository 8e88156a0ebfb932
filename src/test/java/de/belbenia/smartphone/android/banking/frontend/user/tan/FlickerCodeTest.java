package de.belbenia.smartphone.android.banking.frontend.user.tan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import de.belbenia.smartphone.android.banking.model.TanChallenge;

import app.banking.account.ChallengeInfo;
import app.strings.NativeBridge;
import app.tan.handlers.TanHandler;
import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.app.run.RuntimeBaseApplication;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * chipTAN optical: the bank's challenge (the JSON the HBCI bridge hands to TanChallenge) encoded into
 * the flicker code and drawn by FlickerView, and the TAN screen that shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlickerCodeTest {

	/** LC 24, start code 12345 (digits), DE1 1234567890 (digits), DE2 "ABC" (text). */
	private static final String CHALLENGE = "24051234510123456789003ABC";
	/** sync 00 FF, LC, LS, start code packed with F pad, LDE + DE1, text LDE 0x10|3 + ASCII, Luhn 5 / XOR 0. */
	private static final int[] ENCODED = {0x00, 0xFF, 0x0F, 0x03, 0x12, 0x34, 0x5F, 0x05, 0x12, 0x34, 0x56, 0x78, 0x90,
			0x13, 0x41, 0x42, 0x43, 0x50};

	@Test
	public void flickerViewShowsTheChallengeHalfByteByHalfByteLowNibbleFirst() {
		FlickerView view = new FlickerView(RuntimeEnvironment.getApplication(), fromBank(CHALLENGE, "1.3"));
		float dp = view.getResources().getDisplayMetrics().density;
		view.measure(0, 0);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap frame = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		// Each half-byte shows for two frames, clock bar lit then dark, the low half of a byte first.
		// The loop starts at the high half of the leading 0x00 (so each round opens 0, F, F) and goes
		// back there after the last byte.
		for (int half = 1; half <= ENCODED.length * 2; half++) {
			int shown = half == ENCODED.length * 2 ? 1 : half;
			int expected = shown % 2 == 0 ? ENCODED[shown / 2] & 0x0F : ENCODED[shown / 2] >> 4;
			for (boolean clock : new boolean[] {true, false}) {
				frame.eraseColor(0);
				view.draw(new Canvas(frame));
				int bits = 0;
				for (int bar = 0; bar < 4; bar++) {
					bits |= lit(frame, dp, bar) ? 8 >> bar : 0;
				}
				assertEquals("half-byte " + half, expected, bits);
				assertEquals("clock of half-byte " + half, clock, lit(frame, dp, 4));
			}
		}
	}

	/** The bars lie one under the other (portrait): bit 3 first, bit 0 fourth, the clock fifth. */
	private static boolean lit(Bitmap frame, float dp, int bar) {
		return frame.getPixel((int) ((36 + 70) * dp), (int) ((6 + 43 + 65 * bar + 25) * dp)) == 0xFFFFFFFF;
	}

	@Test
	public void zoomStopsAtHalfAndSixfoldAndTheNextViewKeepsIt() {
		FlickerView view = new FlickerView(RuntimeEnvironment.getApplication(), fromBank(CHALLENGE, "1.3"));
		assertEquals("nothing stored: scale 1", 1f, view.getScale(), 0f);
		assertTrue(view.adjustScale(false));
		assertEquals(0.95f, view.getScale(), 0.001f);
		assertEquals(0.5f, zoomToLimit(view, false, 20), 0f);
		FlickerView next = new FlickerView(RuntimeEnvironment.getApplication(), fromBank(CHALLENGE, "1.3"));
		assertEquals("the next view starts at the stored scale", 0.5f, next.getScale(), 0f);
		assertEquals(6f, zoomToLimit(next, true, 200), 0f);
	}

	/** Zooms step by step (0.05 each) until the view reports its limit, at most {@code steps} times. */
	private static float zoomToLimit(FlickerView view, boolean larger, int steps) {
		for (int step = 0; step < steps && view.adjustScale(larger); step++) {
		}
		return view.getScale();
	}

	@Test
	public void zkaChallengeIsPackedWithLengthsLuhnAndXorChecksums() {
		assertArrayEquals(bytes(ENCODED), FlickerEncoder.encodeChallenge(fromBank(CHALLENGE, "1.3")));
		assertTrue(FlickerEncoder.isZkaFormat());
	}

	@Test
	public void extendedFormatFlagsTheStartCodeAndAddsTheControlByte() {
		// LC with three digits; LS 0x87 in hex: flag 0x80 (control byte 01 follows), 7 digits; text
		// segments carry 0x40; an umlaut is sent in its ISO 646 DE place (ä = 0x7B).
		String challenge = "023" + "87" + "01" + "1234567" + "05" + "12,50" + "03" + "M\u00e4r";
		byte[] encoded = FlickerEncoder.encodeChallenge(fromBank(challenge, NativeBridge.decode(9963)));
		assertArrayEquals(bytes(0x00, 0xFF, 0x11, 0x84, 0x01, 0x12, 0x34, 0x56, 0x7F, 0x45, '1', '2', ',', '5', '0',
				0x43, 'M', 0x7B, 'r', 0x3C), encoded);
	}

	@Test
	public void challengeWhoseLengthPrefixDoesNotMatchIsRejected() {
		assertNull(FlickerEncoder.encodeChallenge(fromBank("25" + CHALLENGE.substring(2), "1.3")));
	}

	@Test
	public void challengeWithoutZkaVersionIsSentAsSwappedHexDigits() {
		// The first byte gives the count of further bytes; each byte's two digits are swapped.
		TanChallenge challenge = new TanChallenge("0312345678", null, null, null, null, null, null, null, null);
		assertArrayEquals(bytes(0x3, 0x0, 0x2, 0x1, 0x4, 0x3, 0x6, 0x5), FlickerEncoder.encodeChallenge(challenge));
		assertFalse(FlickerEncoder.isZkaFormat());
	}

	@Test
	@Config(application = RuntimeBaseApplication.class)
	public void flickerTanShowsTheFlickerCodeAloneAndItsTanFieldAndOkCanBeReached() throws Exception {
		try {
			// The bank's script asks a multibanking job for a TAN, and the job's handler opens the
			// TAN screen from the hub; the screen's arguments are handed on under the key it reads
			// (the hidden numbers differ here).
			Application app = RuntimeEnvironment.getApplication();
			Activity main = AppHost.start(AppHost.awaitNextActivity(app,
					AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))));
			ActivityDelegate<?, ?> hub = (ActivityDelegate<?, ?>) ((BaseActivity<?, ?>) main).getPresenter();
			new TanHandler<Void>(hub, null, false, null).requestTan(fromBank(CHALLENGE, "1.3"));
			Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
			intent.putExtra(NativeBridge.get(8382), intent.getSerializableExtra(NativeBridge.get(8381)));
			TANInputActivity screen = Robolectric.buildActivity(TANInputActivity.class, intent).setup().get();
			AppHost.screenshot(screen, "tan-flicker.png");

			assertTrue("the flicker code shows", shown(screen, R.id.pnl_flicker) && shown(screen, R.id.zoo_flicker));
			for (int other : new int[] {R.id.img_phototan, R.id.zoom_photo, R.id.lbl_itan_prompt, R.id.lbl_itan_index,
					R.id.lbl_summary_header, R.id.lbl_summary_usecase}) {
				assertFalse(screen.getResources().getResourceEntryName(other) + " belongs to another TAN method",
						screen.findViewById(other).isShown());
			}
			// Under the flicker code, the TAN field scrolls into view; OK stays on the screen.
			View field = screen.findViewById(R.id.txt_tan);
			field.requestRectangleOnScreen(new Rect(0, 0, field.getWidth(), field.getHeight()), true);
			assertTrue("the TAN field can be reached", within(field, screen.findViewById(R.id.scr_scroll)));
			assertTrue("OK is on the screen", within(screen.findViewById(R.id.btn_ok), screen.getWindow().getDecorView()));
		} finally {
			AppHost.endProcess();
		}
	}

	@Test
	@Config(application = RuntimeBaseApplication.class)
	public void stepsNameTheFirstAndThirdFlickerTextWhenTheSecondIsEmpty() throws Exception {
		try {
			// The TAN screen's steps button opens the steps for the challenge and the screen's mode.
			TanChallenge challenge = new TanChallenge(CHALLENGE, null, null, null, null, "Konto", "", "Betrag", null);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), TANInputStepsActivity.class);
			intent.putExtra(NativeBridge.get(8382), new TANInputStepsActivity.StepsArguments(TanStepsPanel.TanInputMode.OPTIC,
					challenge, new TanInputParams(challenge)));
			Activity steps = Robolectric.buildActivity(TANInputStepsActivity.class, intent).setup().get();

			assertTrue(texts(steps.findViewById(R.id.pnl_steps)).contains(steps.getString(R.string.tan_input_stan_step4_2, "Konto", "Betrag")));
		} finally {
			AppHost.endProcess();
		}
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	private static boolean shown(TANInputActivity screen, int id) {
		View view = screen.findViewById(id);
		return view.isShown() && view.getHeight() > 0;
	}

	/** Wholly within what frame shows of the screen (AppHost.screenshot lays it out at 480x800). */
	private static boolean within(View view, View frame) {
		int[] at = new int[2];
		int[] in = new int[2];
		view.getLocationInWindow(at);
		frame.getLocationInWindow(in);
		return view.isShown() && view.getHeight() > 0 && at[1] >= in[1] && at[1] + view.getHeight() <= in[1] + frame.getHeight();
	}

	/** The challenge as the bank's script hands it over (HbciJavascriptBridge.askForTan). */
	private static TanChallenge fromBank(String hhduc, String zkaVersion) {
		JsonObject inner = new JsonObject();
		inner.addProperty("challengeHHDUC", hhduc);
		JsonObject info = new JsonObject();
		info.add("challenge", inner);
		info.addProperty("zkaVersion", zkaVersion);
		return new TanChallenge(new com.google.gson.Gson().fromJson(info, ChallengeInfo.class));
	}

	private static byte[] bytes(int... values) {
		byte[] result = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = (byte) values[i];
		}
		return result;
	}
}
