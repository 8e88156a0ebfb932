/*
 * Holds a simulation result URL and the boolean nullEuroKostenausweis flag; the URL getter is
 * named getSimulationResultatUrl, the flag getter is Lombok-generated.
 */
package app.response;

import lombok.Getter;

public class CostStatementResponse extends app.task.request.BaseResponse {
	
	/**
	 * simulationResultatUrl
	 */
	private String simulationResultUrl;
	/**
	 * nullEuroKostenausweis
	 */
	@Getter private boolean nullEuroKostenausweis;

	public String getSimulationResultatUrl() {
		return simulationResultUrl;
	}
}
