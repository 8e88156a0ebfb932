package com.cyvaren.mobile.sdk.capture.parameter;

import java.io.Serializable;

/**
 * The settings a capture workflow hands to its image processor (ProcessActivity passes them on as
 * they are).
 */
public class ProcessingParameters implements Serializable {
}
