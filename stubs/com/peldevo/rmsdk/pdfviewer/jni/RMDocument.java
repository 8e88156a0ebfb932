package com.peldevo.rmsdk.pdfviewer.jni;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the reader SDK's native PDF renderer (the JNI library, which is not available).
 * It reads the document's object table in plain Java: the page tree, each page's media box and
 * its URI link annotations. Pages are drawn as blank white sheets of the right proportions; page
 * content is not rendered (a plain stand-in: a renderer is not rebuilt here). Compressed object
 * streams are not read, so such documents show no pages.
 */
public final class RMDocument {

	private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
	private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
	private static final Pattern NUMBER = Pattern.compile("-?\\d*\\.?\\d+");
	private static final float A4_WIDTH = 595f;
	private static final float A4_HEIGHT = 842f;

	private final Map<String, String> objects = new HashMap<>();
	private final List<String> pages = new ArrayList<>();
	private boolean closed;

	private RMDocument(String text) {
		Matcher m = OBJECT.matcher(text);
		while (m.find()) {
			objects.put(m.group(1), m.group(2));
		}

		String root = null;
		for (String body : objects.values()) {
			if (body.matches("(?s).*/Type\\s*/Catalog\\b.*")) {
				root = ref(body, "Pages");
				break;
			}
		}
		if (root != null) {
			collectPages(root, 0);
		}
		if (pages.isEmpty()) {
			// Without a readable page tree the page objects are taken in file order.
			Matcher all = OBJECT.matcher(text);
			while (all.find()) {
				if (isPage(all.group(2))) {
					pages.add(all.group(2));
				}
			}
		}
	}

	/**
	 * Opens a document from its bytes; anything that does not start like a PDF file is refused.
	 */
	public static RMDocument open(byte[] data) throws IOException {
		if (data == null || data.length < 5) {
			throw new IOException("empty document");
		}
		String text = new String(data, StandardCharsets.ISO_8859_1);
		if (!text.startsWith("%PDF-")) {
			throw new IOException("not a PDF document");
		}
		return new RMDocument(text);
	}

	public int getPageCount() {
		return closed ? 0 : pages.size();
	}

	/**
	 * The page's media box in points; A4 when the page names none.
	 */
	public RectF getPageSize(int page) {
		float[] box = numbers(array(pages.get(page), "MediaBox"));
		if (box.length == 4 && box[2] > box[0] && box[3] > box[1]) {
			return new RectF(0, 0, box[2] - box[0], box[3] - box[1]);
		}
		return new RectF(0, 0, A4_WIDTH, A4_HEIGHT);
	}

	/**
	 * A blank white sheet of the given size.
	 */
	public Bitmap renderPage(int page, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(Color.WHITE);
		return bitmap;
	}

	/**
	 * The page's URI links, with their rectangles in page coordinates (origin top left).
	 */
	public List<RMLinkInfo> getLinks(int page) {
		List<RMLinkInfo> links = new ArrayList<>();
		if (closed) {
			return links;
		}
		String body = pages.get(page);
		float pageHeight = getPageSize(page).height();
		String annots = array(body, "Annots");
		if (annots == null) {
			String annotsRef = ref(body, "Annots");
			annots = annotsRef == null ? null : objects.get(annotsRef);
		}
		if (annots == null) {
			return links;
		}

		Matcher m = REF.matcher(annots);
		while (m.find()) {
			String annot = objects.get(m.group(1));
			if (annot == null) {
				continue;
			}
			Matcher uri = Pattern.compile("/URI\\s*\\(((?:\\\\.|[^)])*)\\)").matcher(annot);
			float[] rect = numbers(array(annot, "Rect"));
			if (uri.find() && rect.length == 4) {
				RectF area = new RectF(Math.min(rect[0], rect[2]), pageHeight - Math.max(rect[1], rect[3]),
						Math.max(rect[0], rect[2]), pageHeight - Math.min(rect[1], rect[3]));
				links.add(new RMLinkInfo(RMLinkInfo.RMLinkInfoTypes.URI, uri.group(1).replace("\\", ""), new RectF[]{area}));
			}
		}
		return links;
	}

	public void close() {
		closed = true;
		objects.clear();
		pages.clear();
	}

	private void collectPages(String number, int depth) {
		String body = objects.get(number);
		if (body == null || depth > 32) {
			return;
		}
		if (isPage(body)) {
			pages.add(body);
			return;
		}
		String kids = array(body, "Kids");
		if (kids != null) {
			Matcher m = REF.matcher(kids);
			while (m.find()) {
				collectPages(m.group(1), depth + 1);
			}
		}
	}

	private static boolean isPage(String body) {
		return body.matches("(?s).*/Type\\s*/Page(?![a-zA-Z]).*");
	}

	private static String ref(String body, String key) {
		Matcher m = Pattern.compile("/" + key + "\\s+(\\d+)\\s+\\d+\\s+R").matcher(body);
		return m.find() ? m.group(1) : null;
	}

	private static String array(String body, String key) {
		Matcher m = Pattern.compile("/" + key + "\\s*\\[([^\\]]*)\\]").matcher(body);
		return m.find() ? m.group(1) : null;
	}

	private static float[] numbers(String text) {
		if (text == null) {
			return new float[0];
		}
		List<Float> values = new ArrayList<>();
		Matcher m = NUMBER.matcher(text);
		while (m.find()) {
			values.add(Float.parseFloat(m.group()));
		}
		float[] result = new float[values.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = values.get(i);
		}
		return result;
	}
}
