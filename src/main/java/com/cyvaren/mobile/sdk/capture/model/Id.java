package com.cyvaren.mobile.sdk.capture.model;

/**
 * The result of an ID extraction, with the ids of the captured and processed images it came from.
 */
public class Id extends CaptureData {
}
