/*
 * Carries the chart request for one instrument: a command string fetched from NativeBridge by
 * numeric key, plus the chart width, height and time interval, all fixed once in the constructor.
 */
package app.depot.request;

import app.strings.NativeBridge;

public class ChartRequest extends Command
{
	private String instrumentId;
	private int chartWidth;
	private int chartHeight;
	private String timeInterval;

	public ChartRequest(String instrumentId, int width, int height, String timeInterval) {
		super(NativeBridge.getString(3701));
		this.instrumentId = instrumentId;
		this.chartWidth = width;
		this.chartHeight = height;
		this.timeInterval = timeInterval;
	}

	public int getChartHeight() {
		return chartHeight;
	}

	public int getChartWidth() {
		return chartWidth;
	}

	public String getInstrumentId() {
		return instrumentId;
	}

	public String getTimeInterval() {
		return timeInterval;
	}
}
