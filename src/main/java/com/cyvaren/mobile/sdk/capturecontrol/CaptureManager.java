package com.cyvaren.mobile.sdk.capturecontrol;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.IGlareRemover;
import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.capture.CaptureState;
import com.cyvaren.mobile.sdk._internal.impl.view.OverlayViewImpl;

/**
 * Holds what one capture session shares: its context and bus, and (set by injection) the overlay
 * view, the capture state shown on the debug layer and the glare remover.
 */
public class CaptureManager {
	private final Context context;

	private final IBus bus;

	OverlayViewImpl overlayView;

	CaptureState captureState;

	IGlareRemover glareRemover;

	public CaptureManager(final Context context, final IBus bus) {
		this.context = context;
		this.bus = bus;
	}

	public Context getContext() {
		return context;
	}

	public IBus getBus() {
		return bus;
	}

	public OverlayViewImpl getOverlayView() {
		return overlayView;
	}

	public CaptureState getCaptureState() {
		return captureState;
	}

	public IGlareRemover getGlareRemover() {
		return glareRemover;
	}
}
