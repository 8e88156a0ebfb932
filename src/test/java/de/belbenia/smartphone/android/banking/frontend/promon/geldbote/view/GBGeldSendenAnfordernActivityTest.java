package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.KontaktList;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.TransferMessage;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The money-by-phone send screen as a contact's payment request opens it (createSendIntent with
 * the transfer's recipient): it shows the recipient's name and the IBAN masked between its first
 * and last four characters, and its amount, recipient and message fields have room; opened for a
 * request (createRequestIntent), it shows the contact and no recipient account.
 */
@RunWith(RobolectricTestRunner.class)
public class GBGeldSendenAnfordernActivityTest {

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	// The fields scroll above the buttons; the screen is shown at the screenshots' 480x800.
	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void sendScreenShowsTheRecipientWithTheMaskedIban() throws Exception {
		Application app = startWithContact();
		TransferMessage transfer = new TransferMessage().setVorgangsID("v-1").setKontaktName("Anna Muster")
				.setKontaktIban("AT611904300234573201");
		Intent intent = GBGeldSendenAnfordernActivity.createSendIntent("acc-a", transfer).setClass(app, GBGeldSendenAnfordernActivity.class);
		// The sender and the screen name the extras by different hidden numbers: they are handed
		// on under the screen's keys.
		intent.putExtra(NativeBridge.a(935), intent.getSerializableExtra(NativeBridge.a(932)));
		intent.putExtra(NativeBridge.a(936), intent.getStringExtra(NativeBridge.a(933)));
		intent.putExtra(NativeBridge.a(937), intent.getSerializableExtra(NativeBridge.a(934)));
		GBGeldSendenAnfordernActivity screen = Robolectric.buildActivity(GBGeldSendenAnfordernActivity.class, intent).setup().get();

		assertEquals("Anna Muster", screen.lbl_EmpfName.getText().toString());
		String iban = screen.lbl_EmpfIban.getText().toString();
		assertTrue(iban, iban.contains("AT61") && iban.contains("3201"));
		assertFalse(iban, iban.contains("3002"));
		for (View field : new View[] {screen.txtBetrag, screen.lbl_EmpfName, screen.lbl_EmpfIban, screen.findViewById(R.id.gb_txt_nachricht)}) {
			assertTrue(screen.getResources().getResourceEntryName(field.getId()), field.getHeight() > 0);
		}
	}

	// A request (as a contact's transactions open it) names no recipient account: the contact's
	// header shows, the recipient's name and IBAN do not. The extras are handed on as above.
	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void requestScreenShowsTheContactAndNoRecipientAccount() throws Exception {
		GBGeldSendenAnfordernActivity screen = openRequestScreen();

		TextView name = (TextView) screen.lytHeader.findViewById(R.id.gb_kontaktheader_lbl_kotaktname);
		assertTrue(name.isShown() && name.getText().toString().equals("Anna"));
		assertFalse(screen.lbl_EmpfName.isShown());
		assertFalse(screen.lbl_EmpfIban.isShown());
	}

	// A camera photo larger than 1024x768 is attached scaled down to fit, keeping its shape.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aLargePhotoIsAttachedScaledDownTo1024x768() throws Exception {
		GBGeldSendenAnfordernActivity screen = openRequestScreen();
		File file = new File(screen.getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(2048, 1536, BufferedImage.TYPE_INT_RGB), "png", file);

		screen.showImage(Uri.fromFile(file));

		Bitmap shown = ((BitmapDrawable) screen.imgImage.getDrawable()).getBitmap();
		assertEquals(1024, shown.getWidth());
		assertEquals(768, shown.getHeight());
	}

	/** The request screen, opened for the contact as its transactions open it. */
	private static GBGeldSendenAnfordernActivity openRequestScreen() throws Exception {
		Application app = startWithContact();
		Intent intent = GBGeldSendenAnfordernActivity.createRequestIntent("acc-a").setClass(app, GBGeldSendenAnfordernActivity.class);
		intent.putExtra(NativeBridge.a(935), intent.getSerializableExtra(NativeBridge.a(930)));
		intent.putExtra(NativeBridge.a(936), intent.getStringExtra(NativeBridge.a(931)));
		return Robolectric.buildActivity(GBGeldSendenAnfordernActivity.class, intent).setup().get();
	}

	/** The app started from its launcher, with one money-by-phone contact. */
	private static Application startWithContact() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		GeldboteKontaktItem contact = new GeldboteKontaktItem("Anna", null, new ArrayList<String>());
		contact.setAccountId("acc-a");
		KontaktList contacts = new KontaktList();
		contacts.putByAccountId(contact);
		GeldboteDataProvider.getInstance().setContactStore(contacts);
		return app;
	}
}
