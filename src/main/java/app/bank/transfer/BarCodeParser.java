/*
 * Converts a barcode-found event into a BankTransfer by dispatching on the barcode's data format.
 * ASCII values go straight to BankTransferParser.parse, and Base64 values are decoded and passed
 * to parseBytes for charset detection. Whenever that gives null, and for any other format, the raw
 * value is tried as a key-value payload by QrPayloadParser.
 */
package app.bank.transfer;

import android.util.Base64;

import com.cyvaren.kmc.ken.engines.data.BarCodeDataFormat;
import com.cyvaren.kmc.kui.uicontrols.BarCodeFoundEvent;

public class BarCodeParser {

    private static boolean isValid(BarCodeFoundEvent event) {
        return event.getBarCode() != null && event.getBarCode().getValue() != null && event.getBarCode().getDataFormat() != null;
    }

    public static BankTransfer parse(BarCodeFoundEvent event) {
        // An event without a barcode, a value or a format yields null without trying any parser.
        if (!isValid(event)) return null;
        return decode(event.getBarCode().getValue(), event.getBarCode().getDataFormat());
    }

    private static BankTransfer decode(String barcodeValue, BarCodeDataFormat format) {
        BankTransfer transfer = null;
        if (format.equals(BarCodeDataFormat.ASCII))
            transfer = BankTransferParser.parse(barcodeValue);
        else if (format.equals(BarCodeDataFormat.BASE_64)) {
            byte[] bytes = null;
            try {
                bytes = Base64.decode(barcodeValue, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                // Content is not valid Base64; fall back to the payload parser below.
            }
            if (bytes != null) transfer = BankTransferParser.parseBytes(bytes);
        }
        if (transfer == null) transfer = QrPayloadParser.parsePayload(barcodeValue);
        return transfer;
    }
}
