/*
 * Wraps a backend chat message for display. It maps the direction code to an enum, replaces a null
 * text with NativeBridge.a(11332), and turns the message's image path into an absolute URL. The
 * protocol and host of that URL come from the URL parsed from GeldboteIntents.getLoginName(), and
 * the chat's image path becomes its path. The bitmap stays null until loadChatImage runs a
 * BitmapDownloadTask whose onPostExecute stores the result, so hasChatImage and isChatImageLoaded
 * differ while a download is pending.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang;

import android.graphics.Bitmap;
import android.net.Uri;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;

import app.dialog.messages.BitmapDownloadTask;
import app.log.AppLogFacade;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import app.strings.NativeBridge;

public class ChatMessage
{
	private String bildurl;
	private Uri bildUri;
	private String chattext;
	private Bitmap chatbild;
	private ChatDirection richtung;

	/**
	 * Die Chat-Nachrichtenrichtung eines einzelnen Elements
	 */
	private enum ChatDirection
	{
		EINGANG("E"), AUSGANG("A"), UNKNOWN("?");
		private final String id;

		ChatDirection(String id)
		{
			this.id = id;
		}

		/**
		 * Linear search over the three constants. A null or unmatched code such as "X" yields
		 * UNKNOWN, because id.equals(null) is false.
		 */
		public static ChatDirection getChatrichtung(final String id)
		{
			ChatDirection status = null;
			for (ChatDirection type : ChatDirection.values())
			{
				if (type.id.equals(id))
				{
					status = type;
					break;
				}
			}
			return status != null ? status : UNKNOWN;
		}

	}

	public ChatMessage(de.belbenia.smartphone.android.banking.model.ChatMessage chat)
	{
		richtung = ChatDirection.getChatrichtung(chat.getChatRichtung());
		chattext = chat.getChatText() != null ? chat.getChatText() : NativeBridge.a(11332);
		if (!StringUtils.isEmpty(chat.getBildUrl()))
		{
			try
			{
				final URL url = new URL(GeldboteIntents.getLoginName());
				// The four-argument URI constructor takes only scheme, host, path and fragment, so
				// any port, query or fragment of the parsed URL is dropped. With a host present, a
				// path that does not start with "/" throws URISyntaxException and ends in the
				// catch.
				final URI loginURI = new URI(url.getProtocol(), url.getHost(), chat.getBildUrl(), null);
				bildurl = loginURI.toString();
				bildUri = Uri.parse(bildurl);
			}
			catch (MalformedURLException | URISyntaxException e)
			{
				// On either parse failure both image fields are reset to null, so hasChatImage
				// then depends on the bitmap alone.
				String msg = GeldboteIntents.getLoginName() + NativeBridge.a(11333);
				AppLogFacade.logDebug(NativeBridge.a(11334), msg);
				bildurl = null;
				bildUri = null;
			}
		}
	}

	public Uri getBildUri()
	{
		return bildUri;
	}

	public String getChatText()
	{
		return chattext;
	}

	public Bitmap getChatbild()
	{
		return chatbild;
	}

	public boolean hasChatImage()
	{
		return chatbild != null || bildurl != null;
	}

	public boolean isChatImageLoaded()
	{
		return chatbild != null;
	}

	/**
	 * Eigene Nachricht
	 */
	public boolean isRichtungAusgang()
	{
		return richtung == ChatDirection.AUSGANG;
	}

	/**
	 * eingehender Gegenpart der Antwort
	 */
	public boolean isRichtungEingang()
	{
		return richtung == ChatDirection.EINGANG;
	}

	/**
	 * Lädt das Bild des Chats asynchron und merkt es sich nach dem Download.
	 *
	 * @param caller
	 *            Aufrufer, an den der Download übergeben wird.
	 */
	public void loadChatImage(final Object caller)
	{
		// The override stores the bitmap before calling the base onPostExecute, so chatbild is
		// already set when the base handling runs.
		final BitmapDownloadTask bitmapDownloadTask = new BitmapDownloadTask(caller)
		{
			@Override
			public void onPostExecute(final Bitmap result)
			{
				ChatMessage.this.chatbild = result;
				super.onPostExecute(result);
			}
		};
		bitmapDownloadTask.execute(bildurl);
	}

}
