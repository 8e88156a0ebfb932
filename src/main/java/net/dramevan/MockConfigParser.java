/*
 * Turns an XML stream into a map of canned response bodies, keyed by each endpoint's path joined
 * to basePath. parse() creates an Android pull parser and walks down readRoot, readEndpoint, then
 * readPath and readMock, with readText pulling element text and skipElement stepping over unknown
 * elements. Every endpoint writes into the shared mocks map. The stream is closed after a single
 * parse, so each instance serves one call.
 */
package net.dramevan;

import android.util.Log;
import android.util.Xml;

import app.log.FormatUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.strings.NativeBridge;

public class MockConfigParser {

    private static final String TAG = "a";
    private final InputStream inputStream;
    private final Map<String, MockResponse> mocks = new HashMap<>();

    private String basePath;

    public MockConfigParser(final InputStream inputStream, final String basePath) {
        this.inputStream = inputStream;
        this.basePath = basePath;
    }

    /**
     * Each mock is stored under the path read most recently in this endpoint, so the path child
     * must precede its mock; a repeated key overwrites the earlier mock.
     */
    private void readEndpoint(final XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, NativeBridge.a(18192));

        String path = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            final String name = parser.getName();
            if (NativeBridge.a(18193).equals(name)) {
                path = readPath(parser);
            } else if (NativeBridge.a(18194).equals(name)) {
                final MockResponse mock = readMock(parser);
                mocks.put(path, mock);
            } else {
                skipElement(parser);
            }
        }
    }

    /**
     * Joins basePath and the element text with exactly one separator NativeBridge.a(18196) between
     * them. With separator S, "x"+S and S+"y" give "x"+S+"y" because substring(1) drops one copy,
     * while "x" and "y" give "x"+S+"y" because one is inserted. When only one side has it, the two
     * are concatenated as they are.
     */
    private String readPath(final XmlPullParser parser) throws IOException, XmlPullParserException {
        final String text = readText(parser, NativeBridge.a(18195));

        if (basePath.endsWith(NativeBridge.a(18196)) && text.startsWith(NativeBridge.a(18196))) {
            return basePath + text.substring(1);
        } else if (!basePath.endsWith(NativeBridge.a(18196)) && !text.startsWith(NativeBridge.a(18196))) {
            return basePath + NativeBridge.a(18196) + text;
        }

        return basePath + text;
    }

    private MockResponse readMock(final XmlPullParser parser) throws IOException, XmlPullParserException {
        final String body = readText(parser, NativeBridge.a(18197));
        // The time is captured once here at parse time, so every request later gets the same
        // stamped value in place of the placeholder NativeBridge.a(18198).
        final String now = FormatUtils.formatDateTime(new Date());
        final String parsedBody = body.replace(NativeBridge.a(18198), now);

        return new MockResponse(parsedBody);
    }

    /**
     * Must start on a START_TAG and returns after the matching END_TAG. For <a><b/></a> starting
     * at <a>, depth goes 1, 2 at <b>, 1 at </b>, then 0 at </a>; text events leave depth
     * unchanged.
     */
    private void skipElement(final XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    public Map<String, MockResponse> parse() {
        final XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setFeature(NativeBridge.a(18199), false);
            parser.setInput(inputStream, null);
            parser.nextTag();
            readRoot(parser);
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, e.getMessage(), e);
            // A read or parse error empties the map, so callers get no mocks rather than a partial
            // set. The internal map itself is returned, not a copy.
            mocks.clear();
        } finally {
            try {
                inputStream.close();
            } catch (IOException | NullPointerException e) {
                Log.e(MockConfigParser.class.getSimpleName(), e.getMessage(), e);
            }
        }

        return mocks;
    }

    private void readRoot(final XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, NativeBridge.a(18190));
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            final String name = parser.getName();
            if (NativeBridge.a(18191).equals(name)) {
                readEndpoint(parser);
            } else {
                skipElement(parser);
            }
        }
    }

    /**
     * Returns the default NativeBridge.a(18189) for an element with no text. After the text,
     * nextTag must land on this element's end tag, or require throws.
     */
    private String readText(final XmlPullParser parser, final String tag) throws IOException, XmlPullParserException {
        String result = NativeBridge.a(18189);
        parser.require(XmlPullParser.START_TAG, null, tag);
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, tag);
        return result;
    }
}
