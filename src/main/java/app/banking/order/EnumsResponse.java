/*
 * Holds two maps from string keys to value lists. One map uses EnumResponse.EnumValue and the
 * other uses CodedResponse.CodeValue. Each getter returns its map as stored.
 */
package app.banking.order;

import app.task.request.BaseResponse;
import app.task.request.CodedResponse;
import app.task.request.EnumResponse;

import java.util.List;
import java.util.Map;

public class EnumsResponse extends BaseResponse {

	private Map<String, List<EnumResponse.EnumValue>> dynEnums;
	private Map<String, List<CodedResponse.CodeValue>> normalEnums;

	public Map<String, List<EnumResponse.EnumValue>> getDynEnums() {
		return dynEnums;
	}

	public Map<String, List<CodedResponse.CodeValue>> getNormalEnums() {
		return normalEnums;
	}

}
