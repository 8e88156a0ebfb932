/*
 * Keeps the latest preview image and its size and rotation so a frame can be built from it later.
 * update copies the event's bytes into a buffer that is reused between calls. getData and
 * createFrame both read the buffer's backing array.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;
import com.cyvaren.mobile.sdk.extraction.ImageFrame;

import java.nio.ByteBuffer;

public class PreviewImageHolder {

	private int width;
	private int height;
	private int rotation = 0;
	private ByteBuffer imageBuffer = ByteBuffer.allocate(0);

	public void update(PreviewImageReadyBusEvent data) {
		width = data.width;
		height = data.height;
		if (rotation != data.rotation) {
			rotation = data.rotation;
		}

		int size = data.imageData.length;
		// A new array is allocated only when the byte count changes, so same-sized previews
		// overwrite the existing array; before the first update it is empty and width and height
		// are 0.
		if (imageBuffer.array().length != size) {
			imageBuffer = ByteBuffer.allocate(size);
		}
		System.arraycopy(data.imageData, 0, imageBuffer.array(), 0, size);
	}

	public byte[] getData() {
		return imageBuffer.array();
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public ImageFrame createFrame() {
		return new ByteArrayImageFrame(imageBuffer.array(), width, height, rotation);
	}
}
