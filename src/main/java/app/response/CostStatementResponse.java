package app.response;

import app.service.ServiceResponse;
import lombok.Getter;

public class CostStatementResponse extends ServiceResponse {
	
	/**
	 * simulationResultatUrl
	 */
	private String simulationResultUrl;
	/**
	 * nullEuroKostenausweis
	 */
	@Getter private boolean nullEuroKostenausweis;

	/**
	 * The getter name differs from the field simulationResultUrl; callers use this one.
	 */
	public String getSimulationResultatUrl() {
		return simulationResultUrl;
	}
}
