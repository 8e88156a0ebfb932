/*
 * Reads field codes from an XML file located through TextResult and merges caller-supplied
 * DataField values into that list. mergeFields has readDataFields parse the file and evaluate an
 * XPath expression through queryNodes and parse, turning each selected attribute into a
 * placeholder DataField. mergeFields then swaps in each incoming field that equals a placeholder.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.files.TextResult;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk._internal.extraction.id.AddressParser;

import app.strings.NativeBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlDataFieldReader implements AddressParser {
   /**
    * Selects the code attribute of every field element, at any depth, whose isOutput is 'true' and
    * type is '0'.
    */
   private static final String OUTPUT_CODE_XPATH = "//field[@isOutput='true' and @type='0']/@code";
   private final TextResult textResult;

   public XmlDataFieldReader(TextResult textResult) {
      this.textResult = textResult;
   }

   /**
    * Throws KMC_GN_FILE_NOT_FOUND when TextResult finds no file or the returned file does not
    * exist on disk.
    */
   private File resolveFile(String path, String name) {
      File file = this.textResult.findFile(path, name);
      if (file != null && file.exists()) {
         return file;
      } else {
         throw new KmcRuntimeException(ErrorInfo.KMC_GN_FILE_NOT_FOUND);
      }
   }

   private List<DataField> readDataFields(String path, String name) {
      List<DataField> fields = new ArrayList<>();

      List<DataField> result;
      // Every exception, including the file-not-found KmcRuntimeException from resolveFile, is
      // rethrown as KMC_GN_INTERNAL_ERROR with the original exception's text as its cause, so
      // callers see one error code for all read failures.
      try {
         NodeList nodes = this.queryNodes(path, name);

         for(int index = 0; index < nodes.getLength(); ++index) {
            // The cast requires attribute nodes; any other node type raises ClassCastException,
            // which the catch turns into the internal error.
            String code = ((Attr)nodes.item(index)).getValue();
            DataField field = new DataField(code, null, 0.0D, FieldLocation.UNDEFINED);
            fields.add(field);
         }

         result = fields;
      } catch (Exception e) {
         e.printStackTrace();
         KmcRuntimeException error = new KmcRuntimeException(ErrorInfo.KMC_GN_INTERNAL_ERROR);
         error.getErrorInfo().setErrCause(e.toString());
         throw error;
      }

      return result;
   }

   /**
    * The stream is closed on both the failing and the normal path; the node list stays usable
    * afterwards because the document is parsed fully first.
    */
   private NodeList queryNodes(String path, String name) throws XPathExpressionException, IOException, ParserConfigurationException, SAXException {
      XPathExpression expression = XPathFactory.newInstance().newXPath().compile(NativeBridge.decode(15591));
      File file = this.resolveFile(path, name);
      FileInputStream stream = null;

      NodeList nodes;
      try {
         stream = new FileInputStream(file);
         nodes = (NodeList)expression.evaluate(this.parse(stream), XPathConstants.NODESET);
      } catch (Throwable e) {
         if(stream != null) {
            stream.close();
         }

         throw e;
      }

      stream.close();
      return nodes;
   }

   @Override
   public List<DataField> mergeFields(String path, String name, List<DataField> fields) {
      // A null field list returns null without touching the file; an empty list still reads the
      // file and returns the placeholders unchanged.
      if(fields == null) {
         return null;
      } else {
         List<DataField> outputFields = this.readDataFields(path, name);
         Iterator<DataField> iterator = fields.iterator();

         while(iterator.hasNext()) {
            DataField field = iterator.next();
            // indexOf relies on DataField.equals. Only the first equal placeholder is replaced,
            // incoming fields with no equal placeholder are dropped, and of two incoming fields
            // equal to one placeholder the later one wins.
            int index = outputFields.indexOf(field);
            if(index >= 0) {
               outputFields.set(index, field);
            }
         }

         return outputFields;
      }
   }

   private Document parse(FileInputStream stream) throws ParserConfigurationException, IOException, SAXException {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Keep external entities from being resolved where the parser allows turning them off.
      try {
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (ParserConfigurationException e) {
         // The parser does not support these features; its defaults apply.
      }
      return factory.newDocumentBuilder().parse(stream);
   }
}
