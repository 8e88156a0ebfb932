package com.cyvaren.mobile.sdk._internal.impl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The camera frames' conversion to NV21 (luma, then a V,U pair a 2x2 block). */
public class ArgbToYuvConverterTest {

	@Test
	public void convertsAFrameOfOddWidthAndHeight() {
		int[] white = new int[3 * 3];
		Arrays.fill(white, 0xffffffff);
		byte[] yuv = new ArgbToYuvConverter().convertToYuv(white, 3, 3);
		// 9 luma bytes and a V,U pair for each of the 2x2 blocks, those on the odd edges included
		assertEquals(9 + 2 * 2 * 2, yuv.length);
		assertEquals(235, yuv[0] & 0xff);
		assertEquals(128, yuv[yuv.length - 1] & 0xff);
	}
}
