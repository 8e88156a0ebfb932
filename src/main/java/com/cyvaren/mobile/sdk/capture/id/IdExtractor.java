package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk._internal.extraction.IDataUnitProcessedListener;
import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.extraction.Extractor;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.model.Id;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.extract.id.IdRegion;

import java.util.HashMap;
import java.util.Map;

import app.strings.NativeBridge;

/**
 * Extracts data from images of an identification card.
 */
public class IdExtractor extends Extractor<Id> implements IDataUnitProcessedListener {
  /**
   * Identifier of the ON_DEVICE extractor instance.
   */
  public final static String ID_EXTRACT_ON_DEVICE = "_id_extract_on_device_";
  /**
   * Identifier of the KTA extractor instance.
   */
  public final static String ID_EXTRACT_KTA = "_id_extract_kta_";
  /**
   * Identifier of the RTTI extractor instance.
   */
  public final static String ID_EXTRACT_RTTI = "_id_extract_rtti_";
  /**
   * @see IdRegion
   */
  public static final Map<IdRegion, String> REGION_STRINGS = new HashMap<IdRegion, String>() {{
    // Values are fetched from NativeBridge when the class initialises. A region without an entry
    // yields null from get(). The public HashMap can be modified by any caller, and the change
    // affects all users.
    put(IdRegion.US, NativeBridge.getString(15078));
    put(IdRegion.CANADA, NativeBridge.getString(15079));
    put(IdRegion.AFRICA, NativeBridge.getString(15080));
    put(IdRegion.ASIA, NativeBridge.getString(15081));
    put(IdRegion.AUSTRALIA, NativeBridge.getString(15082));
    put(IdRegion.EUROPE, NativeBridge.getString(15083));
    put(IdRegion.LATIN_AMERICA, NativeBridge.getString(15084));
  }};
  /**
   * @see IdParameters.IdState
   */
  public final static Map<IdParameters.IdState, String> STATE_STRINGS = new HashMap<IdParameters.IdState, String>() {{
    // Only these states have entries. UNITED_STATES and NOT_SPECIFIED have none and map to null.
    put(IdParameters.IdState.CAMEROON, NativeBridge.getString(15107));
    put(IdParameters.IdState.CHINA, NativeBridge.getString(15108));
    put(IdParameters.IdState.INDIA, NativeBridge.getString(15109));
    put(IdParameters.IdState.SINGAPORE, NativeBridge.getString(15110));
    put(IdParameters.IdState.SOUTH_KOREA, NativeBridge.getString(15111));
    put(IdParameters.IdState.KEY_PASS, NativeBridge.getString(15112));
    put(IdParameters.IdState.ALBANIA, NativeBridge.getString(15113));
    put(IdParameters.IdState.GERMANY, NativeBridge.getString(15114));
    put(IdParameters.IdState.LITHUANIA, NativeBridge.getString(15115));
    put(IdParameters.IdState.LUXEMBOURG, NativeBridge.getString(15116));
    put(IdParameters.IdState.BRAZIL, NativeBridge.getString(15117));
    put(IdParameters.IdState.ECUADOR, NativeBridge.getString(15118));
    put(IdParameters.IdState.EL_SALVADOR, NativeBridge.getString(15119));
    put(IdParameters.IdState.GUATEMALA, NativeBridge.getString(15120));
    put(IdParameters.IdState.ST_CHRIST_NEVIS, NativeBridge.getString(15121));
    put(IdParameters.IdState.JAPAN, NativeBridge.getString(15122));
  }};
  /**
   * Value defines default server if other defaults are not defined.
   */
  private String defaultServerUrl = null;
  /**
   * @see IIdExtractionServer
   */
  public IIdExtractionServer onDeviceExtractionServer;
  /**
   * @see IIdDeserializer
   */
  public IIdDeserializer onDeviceDeserializer;
  /**
   * @see IIdExtractionServer
   */
  public IIdExtractionServer ktaExtractionServer;
  /**
   * @see IIdDeserializer
   */
  public IIdDeserializer ktaDeserializer;
  /**
   * @see IIdExtractionServer
   */
  public IIdExtractionServer rttiExtractionServer;
  /**
   * @see IIdDeserializer
   */
  public IIdDeserializer rttiDeserializer;
  /**
   * Default server url of the RTTI extractor.
   */
  public String rttiServerUrl;
  /**
   * Default server url of the KTA extractor.
   */
  public String ktaServerUrl;
  /**
   * The RTTI exception response deserializer
   */
  public IExceptionResponseDeserializer rttiExceptionDeserializer;
  /**
   * The KTA exception response deserializer
   */
  public IExceptionResponseDeserializer ktaExceptionDeserializer;
  /**
   * The OnDevice exception response deserializer
   */
  public IExceptionResponseDeserializer onDeviceExceptionDeserializer;

  /**
   * Configures ON_DEVICE instance of this extractor.
   *
   * @param idParameters Id parameters to use.
   */
  private void configureOnDevice(final IdParameters idParameters) {
    // The server receives its parameters before it is installed. Server, result deserializer and
    // exception deserializer are set together so all three belong to the same backend.
    onDeviceExtractionServer.setParameters(idParameters.getExtractionParameters());
    onDeviceExtractionServer.setIdParameters(idParameters);
    setExtractionServer(onDeviceExtractionServer);
    setResultDeserializer(onDeviceDeserializer);
    setExceptionResponseDeserializer(onDeviceExceptionDeserializer);
  }

  /**
   * Configures KTA instance of this extractor.
   *
   * @param idParameters Id parameters to use.
   */
  private void configureKta(final IdParameters idParameters) {
    // This mirrors configureOnDevice with the KTA components, replacing all three collaborators at
    // once.
    ktaExtractionServer.setParameters(idParameters.getExtractionParameters());
    ktaExtractionServer.setIdParameters(idParameters);
    setExtractionServer(ktaExtractionServer);
    setResultDeserializer(ktaDeserializer);
    setExceptionResponseDeserializer(ktaExceptionDeserializer);
  }

  /**
   * Configure the RTTI instance of this extractor
   *
   * @param idParameters Id parameters to use.
   */
  private void configureRtti(final IdParameters idParameters) {
    // This mirrors configureOnDevice with the RTTI components, replacing all three collaborators
    // at once.
    rttiExtractionServer.setParameters(idParameters.getExtractionParameters());
    rttiExtractionServer.setIdParameters(idParameters);
    setExtractionServer(rttiExtractionServer);
    setResultDeserializer(rttiDeserializer);
    setExceptionResponseDeserializer(rttiExceptionDeserializer);
  }

  @Override
  public String getDefaultServerUrl(final ExtractionParameters.ExtractionType extractionType) {
    // The comparison calls equals on the constant, so a null extractionType falls through to
    // defaultServerUrl instead of throwing.
    if (ExtractionParameters.ExtractionType.RTTI.equals(extractionType)) {
      return rttiServerUrl;
    }
    if (ExtractionParameters.ExtractionType.KTA.equals(extractionType)) {
      return ktaServerUrl;
    }
    // ON_DEVICE, null or any other type returns defaultServerUrl, which starts as null.
    return defaultServerUrl;
  }

  /**
   * Set the parameters to extract the id
   *
   * @param idParameters the Parameters to set for the extractor.
   */
  public void setParameters(final IdParameters idParameters) {
    // NOT_SPECIFIED is replaced by UNITED_STATES on the caller's own object, so the change stays
    // visible after this call. A null state is left unchanged, while a null idParameters throws.
    if (IdParameters.IdState.NOT_SPECIFIED.equals(idParameters.state)) {
      idParameters.state = IdParameters.IdState.UNITED_STATES;
    }
    // The base extractor gets the extraction parameters before any backend-specific configuration
    // runs.
    super.setParameters(idParameters.getExtractionParameters());
    // A null extraction type throws NullPointerException in this switch. A type outside these
    // three leaves the previously installed server and deserializers in place.
    switch (idParameters.getExtractionParameters().getExtractionType()) {
      case RTTI:
        configureRtti(idParameters);
        break;
      case KTA:
        configureKta(idParameters);
        break;
      case ON_DEVICE:
        configureOnDevice(idParameters);
        break;
    }
  }

  @Override
  public ExtractorResponse<Id> createResponse(final Id id, final ExceptionResponse exceptionResponse) {
    // Returns IdExtractorResponse, the response type that IdExtractActivity is declared with.
    return new IdExtractorResponse(id, exceptionResponse);
  }
}
