package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.Image;

import java.util.List;

/**
 * One ID extraction request: the project and ID type, the front and back images with the barcodes
 * already read from them, whether the images are already processed, whether the face and the
 * signature are to be cut out, and who is told of the result and of processed images.
 */
public class IdExtractionParameters {
  private final String projectName;
  private final String idType;
  private final Image frontImage;
  private final List<BarCodeResult> frontBarcodes;
  private final Image backImage;
  private final List<BarCodeResult> backBarcodes;
  private final boolean processed;
  private final Boolean extractFaceImage;
  private final Boolean extractSignatureImage;
  private final IIdExtractionListener extractionListener;
  private final ImageProcessor.ImageOutListener imageProcessingListener;

  public IdExtractionParameters(String projectName, String idType, Image frontImage, List<BarCodeResult> frontBarcodes,
      Image backImage, List<BarCodeResult> backBarcodes, boolean processed, Boolean extractFaceImage,
      Boolean extractSignatureImage, IIdExtractionListener extractionListener,
      ImageProcessor.ImageOutListener imageProcessingListener) {
    this.projectName = projectName;
    this.idType = idType;
    this.frontImage = frontImage;
    this.frontBarcodes = frontBarcodes;
    this.backImage = backImage;
    this.backBarcodes = backBarcodes;
    this.processed = processed;
    this.extractFaceImage = extractFaceImage;
    this.extractSignatureImage = extractSignatureImage;
    this.extractionListener = extractionListener;
    this.imageProcessingListener = imageProcessingListener;
  }

  public String getProjectName() {
    return projectName;
  }

  public String getIdType() {
    return idType;
  }

  public Image getFrontImage() {
    return frontImage;
  }

  public List<BarCodeResult> getFrontBarcodes() {
    return frontBarcodes;
  }

  public Image getBackImage() {
    return backImage;
  }

  public List<BarCodeResult> getBackBarcodes() {
    return backBarcodes;
  }

  public boolean isProcessed() {
    return processed;
  }

  public Boolean getExtractFaceImage() {
    return extractFaceImage;
  }

  public Boolean getExtractSignatureImage() {
    return extractSignatureImage;
  }

  public IIdExtractionListener getExtractionListener() {
    return extractionListener;
  }

  public ImageProcessor.ImageOutListener getImageProcessingListener() {
    return imageProcessingListener;
  }
}
