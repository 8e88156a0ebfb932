package com.cyvaren.mobile.sdk.nfc;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * The document security object (EF.SOD) of an e-passport: a CMS SignedData whose signer (the
 * document signer certificate) signs the hashes of the data groups. Gives the signer certificate,
 * the signed attributes (the bytes the signature covers), the signature and its algorithms.
 */
public class DocumentSecurityData {
    private static final Map<String, String> DIGESTS = new HashMap<>();
    private static final Map<String, String> SIGNATURES = new HashMap<>();

    static {
        DIGESTS.put("1.3.14.3.2.26", "SHA-1");
        DIGESTS.put("2.16.840.1.101.3.4.2.4", "SHA-224");
        DIGESTS.put("2.16.840.1.101.3.4.2.1", "SHA-256");
        DIGESTS.put("2.16.840.1.101.3.4.2.2", "SHA-384");
        DIGESTS.put("2.16.840.1.101.3.4.2.3", "SHA-512");
        SIGNATURES.put("1.2.840.113549.1.1.5", "SHA1withRSA");
        SIGNATURES.put("1.2.840.113549.1.1.14", "SHA224withRSA");
        SIGNATURES.put("1.2.840.113549.1.1.11", "SHA256withRSA");
        SIGNATURES.put("1.2.840.113549.1.1.12", "SHA384withRSA");
        SIGNATURES.put("1.2.840.113549.1.1.13", "SHA512withRSA");
        SIGNATURES.put("1.2.840.113549.1.1.10", "RSASSA-PSS");
        SIGNATURES.put("1.2.840.113549.1.1.1", "RSA");
        SIGNATURES.put("1.2.840.10045.4.1", "SHA1withECDSA");
        SIGNATURES.put("1.2.840.10045.4.3.1", "SHA224withECDSA");
        SIGNATURES.put("1.2.840.10045.4.3.2", "SHA256withECDSA");
        SIGNATURES.put("1.2.840.10045.4.3.3", "SHA384withECDSA");
        SIGNATURES.put("1.2.840.10045.4.3.4", "SHA512withECDSA");
    }

    private final SignedData signedData;
    private final SignerInfo signerInfo;

    /** Parses the EF.SOD bytes (tag 0x77 around a CMS ContentInfo, or the ContentInfo alone). */
    public DocumentSecurityData(byte[] sod) throws IOException {
        byte[] content = sod;
        if (sod.length > 2 && (sod[0] & 0xff) == 0x77) {
            int lengthByte = sod[1] & 0xff;
            int offset = 2;
            if (lengthByte > 0x80) {
                offset += lengthByte - 0x80;
            }
            content = java.util.Arrays.copyOfRange(sod, offset, sod.length);
        }
        ContentInfo contentInfo = ContentInfo.getInstance(ASN1Primitive.fromByteArray(content));
        signedData = SignedData.getInstance(contentInfo.getContent());
        signerInfo = SignerInfo.getInstance(signedData.getSignerInfos().getObjectAt(0));
    }

    /** The document signer certificate carried in the SignedData. */
    public X509Certificate getSignerCertificate() throws IOException, CertificateException {
        byte[] encoded = signedData.getCertificates().getObjectAt(0).toASN1Primitive().getEncoded(ASN1Encoding.DER);
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
    }

    /** The DER encoding of the signed attributes, which the signature is made over. */
    public byte[] getSignedData() throws IOException {
        return signerInfo.getAuthenticatedAttributes().getEncoded(ASN1Encoding.DER);
    }

    public byte[] getSignature() {
        return signerInfo.getEncryptedDigest().getOctets();
    }

    /** The signature algorithm's JCA name (its OID when unknown). */
    public String getSignatureAlgorithm() {
        String oid = signerInfo.getDigestEncryptionAlgorithm().getAlgorithm().getId();
        String name = SIGNATURES.get(oid);
        return name != null ? name : oid;
    }

    /** The digest algorithm's JCA name (its OID when unknown). */
    public String getDigestAlgorithm() {
        String oid = signerInfo.getDigestAlgorithm().getAlgorithm().getId();
        String name = DIGESTS.get(oid);
        return name != null ? name : oid;
    }
}
