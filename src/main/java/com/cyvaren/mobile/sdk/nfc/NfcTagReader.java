/*
 * Reads an eMRTD chip over NFC and checks the chip's document signer certificate against a master
 * list file. readTag turns on reader mode and waits for a tag in a callback. It then selects the
 * applet, authenticates, installs secure messaging keys and reads three files on a background
 * executor, using the five injected collaborators, and reports to the parameters' listeners on the
 * UI thread. verifyDocumentSignerCertificate chains three Bolts stages: load certificates from the
 * master list, verify the security object's signature with its signer certificate, then build and
 * check a PKIX path to a self-signed certificate from that list. The injected fields must be
 * assigned before any read, as NfcTagReaderFactory.newReader does.
 */
package com.cyvaren.mobile.sdk.nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Pair;

import com.cyvaren.kmc.ken.engines.INFCTagReader;
import com.cyvaren.kmc.ken.engines.data.IMRZResult;
import com.cyvaren.kmc.ken.engines.data.ITagData;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.NFCTagParameters;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;
import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.AuthenticatorState;
import com.cyvaren.mobile.sdk.nfcapi.FileReader;
import com.cyvaren.mobile.sdk.nfcapi.SecureChannel;
import com.cyvaren.mobile.sdk.nfcapi.Authenticator;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertSelector;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.BERTaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DLTaggedObject;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.X509CertificateObject;

public class NfcTagReader implements INFCTagReader {
    /**
     * Reader mode polls NFC-A and NFC-B tags and skips the platform's NDEF check, so raw tags go
     * straight to the callback without an NDEF read attempt.
     */
    private static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A |
        NfcAdapter.FLAG_READER_NFC_B |
        NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
    /**
     * The reading path calls methods on these five fields with no null checks, so all of them must
     * be assigned before readTag. A reader built with a plain constructor has them all null.
     */
    public AuthenticatorState isoDepSession;
    public Antenna apduSender;
    public Authenticator authSession;
    public SecureChannel secureChannel;
    public FileReader fileReader;

    @Override
    public void readTag(final NFCTagParameters parameters, final Activity activity) {
        // Returns at once. The result or error reaches the parameters' listeners later, from the
        // task chain.
        startReading(parameters, activity);
    }

    public static void stopReaderModeFor(NfcTagReader reader, Activity activity) {
        reader.stopReaderMode(activity);
    }

    /**
     * Reads the document data from a tag using NFC.
     */
    private void startReading(final NFCTagParameters parameters, final Activity activity) {
        // onSuccess runs only when the reader-mode task produced a tag. An error from
        // enableReaderMode skips this step and goes straight to the continueWith below. The read
        // runs on the Bolts background executor because every APDU exchange blocks.
        enableReaderMode(activity).onSuccess(new Continuation<Tag, ITagData>() {
            @Override
            public ITagData then(Task<Tag> detectedTag) throws Exception {
                // The detection callback is posted to the UI thread while reading carries on here,
                // so onTagDetected may run before or during the chip session.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parameters.getTagDetectedListener().onTagDetected();
                    }
                });
                // Anything thrown by readTagData faults this task and surfaces below as
                // documentData.getError().
                return readTagData(NfcTagReader.this, detectedTag.getResult(), parameters);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<ITagData, Void>() {
            @Override
            public Void then(Task<ITagData> documentData) {
                // continueWith runs after success and failure alike, so reader mode is switched
                // off in every outcome before the listener hears the result. On failure the result
                // is null and the error is passed on.
                stopReaderModeFor(NfcTagReader.this, activity);
                parameters.getTagReadListener().onTagRead(documentData.getResult(), documentData.getError());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    private Task<Tag> enableReaderMode(final Activity activity) {
        // The completion source turns the callback-based reader mode API into a Task. Each call
        // makes a new one, so each readTag waits for its own tag.
        final TaskCompletionSource<Tag> completion = new TaskCompletionSource<>();
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        // A null adapter means the device has no NFC. The task fails at once and reader mode is
        // never turned on, so the later stopReaderMode does nothing.
        if (nfcAdapter == null) {
            completion.setError(new KmcRuntimeException(ErrorInfo.KMC_NFC_NOT_SUPPORTED));
            return completion.getTask();
        }
        if (!nfcAdapter.isEnabled()) {
            completion.setError(new KmcRuntimeException(ErrorInfo.KMC_NFC_NOT_ENABLED));
            return completion.getTask();
        }
        nfcAdapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback() {
            @Override
            public void onTagDiscovered(Tag tag) {
                // The try variants are used because the callback can fire for several tags. Only
                // the first tag, or the first rejection, settles the task, and later calls are
                // ignored. A tag whose tech list lacks the required technology fails the whole
                // read; the code does not wait for another tag.
                if (tag != null && Arrays.asList(tag.getTechList()).contains(pssssqh.n_2.a(9383))) {
                    completion.trySetResult(tag);
                } else {
                    completion.trySetError(new KmcRuntimeException(ErrorInfo.KMC_NFC_NO_TAG_SUPPORTED));
                }
            }
        }, READER_FLAGS, null);
        return completion.getTask();
    }

    /**
     * Static entry point the background continuation uses to reach the private readDocument.
     */
    public static ITagData readTagData(NfcTagReader reader, Tag detectedTag, NFCTagParameters parameters) {
        return reader.readDocument(detectedTag, parameters);
    }

    private static final String TAG = "c";

    /**
     * Drives the chip session in a fixed order: attach and connect, select the applet,
     * authenticate to get three session keys, install them on the secure channel, then read files
     * 011D (SOD), 0101 (MRZ) and 0102 (face). The keys must be in place before the file reads,
     * because those go through secure messaging.
     */
    private ITagData readDocument(Tag detectedTag, NFCTagParameters parameters) {
        IsoDep isoDep = IsoDep.get(detectedTag);
        // IsoDep.get returns null for a tag without ISO 14443-4 support. This throws before the
        // try, so the finally block does not run; nothing has been attached yet.
        if (isoDep == null) {
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_NO_TAG_SUPPORTED);
        }
        try {
            Logger.log(TAG, pssssqh.n_2.a(20709));

            isoDepSession.attachTag(isoDep);
            isoDepSession.connectIfNeeded();

            // select the eMRTD application
            selectEmrtdApplet();

            // authenticate with the tag and get the session keys
            authSession.setParameters(parameters);
            // The list must hold at least three keys, used by index 0, 1 and 2. A shorter list
            // throws IndexOutOfBoundsException, which the generic catch wraps as
            // KMC_NFC_EXCEPTION.
            final List<byte[]> keys = authSession.authenticate();

            // Start Secure messaging
            secureChannel.setSessionKeys(keys.get(0), keys.get(1), keys.get(2));

            // Read SOD - Document security Object
            byte[] sod = fileReader.readResponse(new byte[]{0x01, 0x1D});

            // MRZ data group
            byte[] mrz = fileReader.readResponse(new byte[]{0x01, 0x01});
            // Parse failures from MrzFileParser or FaceImageParser are wrapped by the generic
            // catch like any other non-KMC exception.
            MrzFileParser mrzParser = new MrzFileParser(mrz);

            // FaceImage
            byte[] faceImage = fileReader.readResponse(new byte[]{0x01, 0x02});
            FaceImageParser faceImageParser = new FaceImageParser(faceImage);

            // The SOD is returned as raw bytes so that the caller can later hand it to
            // verifyDocumentSignerCertificate.
            return new TagDataImpl(mrzParser.getMrzResult(),faceImageParser.getFaceImage(),sod);
        } catch (final KmcRuntimeException e) {
            // KMC exceptions pass through unchanged so that their specific error codes survive.
            // Every other exception is wrapped as KMC_NFC_EXCEPTION with the original as its
            // cause.
            throw e;
        } catch (final Exception e) {
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, e);
        } finally {
            // Stop Secure messaging
            secureChannel.setSessionKeys(null, null, null);
            // Runs after success or failure, so the keys are cleared and the tag is closed before
            // the next session.
            isoDepSession.closeTag();
        }
    }

    private void selectEmrtdApplet() {
        Logger.log(TAG, pssssqh.n_2.a(20710));
        // This command selects the eMRTD application.
        byte[] emrtdAppID = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01,};
        // ISO 7816-4 SELECT: P1 0x04 selects by DF name (the AID above), and P2 0x0C asks for the
        // first occurrence with no control information returned.
        apduSender.select((byte) 0x04, (byte) 0x0c, emrtdAppID, (byte) 0x00, false);
    }

    /**
     * Fetches the adapter again instead of storing it. The null check lets this run on the failure
     * path on a device without NFC.
     */
    private void stopReaderMode(Activity activity) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(activity);
        }
    }

    /**
     * The SOD is parsed right away on the caller's thread. A parse failure is reported through the
     * catch blocks here, so the listener can be called synchronously, not on the UI executor.
     * After that, each onSuccess stage is skipped once an earlier stage has faulted, and the first
     * error reaches the listener through continueWith on the UI thread.
     */
    @Override
    public void verifyDocumentSignerCertificate(byte[] sod,
                                                final String certLIstPath,
                                                final ICompletionListener<Boolean> listener) {
        try {
            DocumentSecurityData securityData = new DocumentSecurityData(sod);
            // Stage types: MasterListLoader yields a Set of certificates,
            // DocumentSignatureVerifier pairs that set with a signature verdict, and
            // CertPathVerifier turns the pair into the final Boolean.
            Task.callInBackground(new MasterListLoader(certLIstPath))
                .onSuccess(new DocumentSignatureVerifier(securityData), Task.BACKGROUND_EXECUTOR)
                .onSuccess(new CertPathVerifier(securityData), Task.BACKGROUND_EXECUTOR)
                .continueWith(
                    new Continuation<Boolean, Void>() {
                        @Override
                        public Void then(Task<Boolean> isVerified) {
                            listener.onComplete(isVerified.getResult(), isVerified.getError());
                            return null;
                        }
                    },
                    Task.UI_THREAD_EXECUTOR
                );
        } catch (final KmcRuntimeException e) {
            listener.onComplete(null, e);
        } catch (final Exception e) {
            listener.onComplete(
                null,
                new KmcRuntimeException(
                    ErrorInfo.KMC_NFC_CERTIFICATE_VALIDATION_FAILED, e
                )
            );
        }
    }

    /**
     * Verifies the SOD signature with the signer certificate embedded in the SOD, and passes the
     * master-list set through untouched beside the verdict.
     */
    private static class DocumentSignatureVerifier
        implements Continuation<Set<Certificate>, Pair<Set<Certificate>, Boolean>> {
        private final DocumentSecurityData securityData;

        // returns the first salt length up to 512 with which the signature verifies, else 0
        private int findSaltLength(String algorithm, Certificate certificate, byte[] signedData, byte[] signature) {
            // Builds a new Signature for each attempt and logs any exception without stopping. A
            // signature made with salt 32 fails for 0 to 31 and returns 32 on the 33rd try. With
            // no match, all 513 lengths are tried.
            for (int saltLength = 0; saltLength <= 512; saltLength++) {
                try {
                    Signature verify = Signature.getInstance(algorithm, new BouncyCastleProvider());
                    if (algorithm.endsWith(pssssqh.n_2.a(8171))) {
                        MGF1ParameterSpec spec = new MGF1ParameterSpec(pssssqh.n_2.a(8172));
                        // PSS parameters are the digest name, MGF name, MGF1 spec, the salt under
                        // test and trailer field 1, the standard trailer value.
                        verify.setParameter(
                            new PSSParameterSpec(
                                pssssqh.n_2.a(8173),
                                pssssqh.n_2.a(8174),
                                spec,
                                saltLength,
                                1
                            )
                        );
                    }
                    verify.initVerify(certificate);
                    verify.update(signedData);
                    if (verify.verify(signature)) {
                        return saltLength;
                    }
                } catch (final Exception e) {
                    Logger.error(e);
                }
            }
            return 0;
        }

        public Pair<Set<Certificate>, Boolean> verifySignature(final Task<Set<Certificate>> promise) throws Exception {
            try {
                // Removes a registered provider by name and appends a new BouncyCastleProvider to
                // the global provider list. This changes process-wide security state, not just
                // this verification.
                Security.removeProvider(pssssqh.n_2.a(8175));
                Security.addProvider(new BouncyCastleProvider());

                X509Certificate signerCert = securityData.getSignerCertificate();
                // checkValidity compares against the current time. Both of its exceptions map to
                // KMC_NFC_CERTIFICATE_EXPIRED below.
                signerCert.checkValidity();

                byte[] signedData = securityData.getSignedData();
                byte[] signature = securityData.getSignature();
                String algorithm = null;

                try {
                    algorithm = securityData.getSignatureAlgorithm();
                } catch (Exception ex) {
                    // without a signature algorithm the signature cannot be verified
                }

                // A null or empty algorithm gives a false verdict, not an exception, so
                // CertPathVerifier reports the failure.
                if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) algorithm)) {
                    return new Pair<>(promise.getResult(), false);
                }

                // These strings rewrite a generic algorithm name into a concrete JCA name: the
                // digest algorithm name has target replaced by replacement, and suffix is
                // appended.
                String knownAlgorithm = pssssqh.n_2.a(8176);
                String replacement = pssssqh.n_2.a(8177);
                String suffix = pssssqh.n_2.a(8178);
                String target = pssssqh.n_2.a(8179);

                if (knownAlgorithm.equals(algorithm)) {
                    algorithm = securityData.getDigestAlgorithm().replace(target, replacement) + suffix;
                }
                // A second generic name is rewritten the same way with a different ending. The
                // checks run one after the other, so the output of the first rewrite is also
                // compared against this name.
                if (pssssqh.n_2.a(8180).equals(algorithm)) {
                    algorithm = securityData.getDigestAlgorithm().replace(target, replacement)
                        + pssssqh.n_2.a(8181);
                }

                // An unknown rewritten name makes getInstance throw NoSuchAlgorithmException,
                // which the generic catch wraps as a validation failure.
                Signature verify = Signature.getInstance(
                    algorithm,
                    new BouncyCastleProvider()
                );

                // The SOD does not give the salt length here, so it is searched for first. The
                // final verify below then uses the salt that was found, or 0 when none matched,
                // and in that case returns false.
                if (algorithm.endsWith(suffix)) {
                    int salt = findSaltLength(
                        algorithm,
                        signerCert,
                        signedData,
                        signature
                    );
                    MGF1ParameterSpec spec = new MGF1ParameterSpec(pssssqh.n_2.a(8182));
                    verify.setParameter(
                        new PSSParameterSpec(
                            pssssqh.n_2.a(8183),
                            pssssqh.n_2.a(8184),
                            spec,
                            salt,
                            1
                        )
                    );
                }

                verify.initVerify(signerCert);
                verify.update(signedData);


                // Pair.first is the master-list set from the previous stage, unchanged.
                // Pair.second can be false without any exception.
                return new Pair<>(promise.getResult(), verify.verify(signature));
            } catch (final CertificateExpiredException e) {
                // Both the expired and the not-yet-valid cases use the same expired error code.
                // Every other failure becomes a validation failure with a wrapped cause.
                throw new KmcRuntimeException(
                    ErrorInfo.KMC_NFC_CERTIFICATE_EXPIRED,
                    e
                );
            } catch (final CertificateNotYetValidException e) {
                throw new KmcRuntimeException(
                    ErrorInfo.KMC_NFC_CERTIFICATE_EXPIRED,
                    e
                );
            } catch (final Exception e) {
                throw new KmcRuntimeException(
                    ErrorInfo.KMC_NFC_CERTIFICATE_VALIDATION_FAILED,
                    new Exception(
                        pssssqh.n_2.a(8185),
                        e
                    )
                );
            }
        }

        private DocumentSignatureVerifier(DocumentSecurityData securityData) {
            this.securityData = securityData;
        }

        @Override
        public Pair<Set<Certificate>, Boolean> then(Task<Set<Certificate>> objectPromise)
            throws Exception {
            // Registered with onSuccess, so Bolts calls this only after the master-list load
            // succeeded.
            return verifySignature(objectPromise);
        }
    }

    /**
     * Stops on a false signature verdict. Otherwise it builds a PKIX path from the signer
     * certificate to a self-signed master-list certificate and re-checks the issuer links and
     * signatures of the resulting list.
     */
    private static class CertPathVerifier
        implements Continuation<Pair<Set<Certificate>, Boolean>, Boolean> {

        private final DocumentSecurityData securityData;

        /**
         * A certificate counts as self-signed when its own public key verifies its signature;
         * issuer and subject names are not compared. Signature or key mismatches return false, and
         * other exceptions reach the caller.
         */
        private boolean isSelfSigned(Certificate certificate)
            throws CertificateException, NoSuchAlgorithmException, NoSuchProviderException {
            try {
                certificate.verify(certificate.getPublicKey());
                return true;
            } catch (final SignatureException | InvalidKeyException e) {
                return false;
            }
        }

        private PKIXCertPathBuilderResult buildPath(
            X509Certificate cert,
            Set<Certificate> trustedCerts,
            boolean isMasterList
        ) throws Exception {
            // With isMasterList false, a self-signed signer certificate is rejected outright.
            // validateChain passes true, so this check does not run there.
            if (!isMasterList && isSelfSigned(cert))
            {
                // the signer certificate is a single self signed certificate
                throw new Exception(
                    pssssqh.n_2.a(8190)
                );
            }

            // Self-signed trusted certificates become anchors and the rest become intermediates
            // that can link the path. The signer certificate goes into the intermediate store so
            // that the builder can find the selector's target.
            Set<Certificate> trustAnchors = new HashSet<Certificate>();
            Set<Certificate> intermediateCerts = new HashSet<Certificate>();

            intermediateCerts.add(cert); // add the certificate to be validated

            for (Certificate trustedCert : trustedCerts) {
                if (isSelfSigned(trustedCert)) {
                    trustAnchors.add(trustedCert);
                } else {
                    intermediateCerts.add(trustedCert);
                }
            }

            // Pins the target, so the builder must end its path at exactly the signer certificate.
            X509CertSelector selector = new X509CertSelector();
            selector.setCertificate(cert);

            Set<TrustAnchor> trustAnchorTrustAnchors = new HashSet<TrustAnchor>();
            // Each anchor is cast to X509Certificate, and the name constraints argument is null. A
            // non-X.509 entry would throw ClassCastException, wrapped by validateChain's generic
            // catch.
            for (Object trustAnchor : trustAnchors) {
                trustAnchorTrustAnchors.add(
                    new TrustAnchor((X509Certificate) trustAnchor, null)
                );
            }

            PKIXBuilderParameters params =
                new PKIXBuilderParameters(trustAnchorTrustAnchors, selector);
            // Revocation checking is off, so no CRL or OCSP lookups take place and revocation
            // status has no effect on the result.
            params.setRevocationEnabled(false);

            CollectionCertStoreParameters intermediateStoreParameters =
                new CollectionCertStoreParameters(intermediateCerts);
            params.addCertStore(
                CertStore.getInstance(
                    pssssqh.n_2.a(8191),
                    intermediateStoreParameters
                )
            );

            // build throws CertPathBuilderException when no path reaches any anchor. validateChain
            // gives that case its own message.
            return (PKIXCertPathBuilderResult) CertPathBuilder.getInstance(
                pssssqh.n_2.a(8192),
                pssssqh.n_2.a(8193)
            ).build(params);
        }

        public Boolean validateChain(final Task<Pair<Set<Certificate>, Boolean>> pair) {
            try {
                // Same provider swap as in verifySignature, with the same process-wide effect.
                Security.removeProvider(pssssqh.n_2.a(8194));
                Security.addProvider(new BouncyCastleProvider());

                Pair<Set<Certificate>, Boolean> isVerified = pair.getResult();

                // A false signature verdict fails here, before any path building. The catch below
                // rethrows it without wrapping it again.
                if (!isVerified.second) {
                    throw new KmcRuntimeException(
                        ErrorInfo.KMC_NFC_CERTIFICATE_VALIDATION_FAILED,new Exception(
                            pssssqh.n_2.a(8195)
                        )
                    );
                }
                PKIXCertPathBuilderResult buildResult = buildPath(
                    securityData.getSignerCertificate(),
                    isVerified.first,
                    true
                );
                // The built CertPath leaves out the trust anchor, so the anchor is appended. This
                // gives the leaf-to-root order that verifyCertificateChain needs: path [signer]
                // plus the anchor gives [signer, anchor].
                List<Certificate> certPath = new ArrayList<>(
                    buildResult.getCertPath().getCertificates()
                );
                certPath.add(buildResult.getTrustAnchor().getTrustedCert());

                verifyCertificateChain(certPath);

                // True only if the list holds more than the anchor. [signer, anchor] has size 2
                // and gives true; an empty built path leaves size 1 and gives false.
                return certPath.size() > 1;
            } catch (final KmcRuntimeException e) {
                throw e;
            } catch (final CertPathBuilderException e) {
                throw new KmcRuntimeException(
                    ErrorInfo.KMC_NFC_CERTIFICATE_VALIDATION_FAILED,
                    new Exception(
                        pssssqh.n_2.a(8197),
                        e
                    )
                );
            } catch (final Exception e) {
                throw new KmcRuntimeException(
                    ErrorInfo.KMC_NFC_CERTIFICATE_VALIDATION_FAILED,
                    new Exception(
                        pssssqh.n_2.a(8196),
                        e
                    )
                );
            }
        }

        @Override
        public Boolean then(Task<Pair<Set<Certificate>, Boolean>> pairPromise) throws Exception {
            return validateChain(pairPromise);
        }

        private CertPathVerifier(DocumentSecurityData securityData) {
            this.securityData = securityData;
        }

    }

    /**
     * Reads a master list file and returns the X.509 certificates found inside the content of
     * every SignedData in it. Before that, it checks that each SignedData's own certificates link
     * into a chain.
     */
    private static class MasterListLoader implements Callable<Set<Certificate>> {
        private final String masterListPath;
        public MasterListLoader(String masterListPath) {
            this.masterListPath = masterListPath;
        }

        public Set<Certificate> loadMasterList()
            throws Exception {
            File masterListFile = new File(masterListPath);

            // A missing file fails with its own error code. This happens before the try, so it is
            // not wrapped again.
            if (!masterListFile.exists()) {
                throw new KmcRuntimeException(ErrorInfo.KMC_NFC_MASTERLIST_NOT_EXIST);
            }

            List<Certificate> certPathCerts = new ArrayList<Certificate>();
            Set<Certificate> trustAnchors = new HashSet<Certificate>();

            try {
                byte[] buffer = org.apache.commons.io.FileUtils.readFileToByteArray(masterListFile);
                // The whole file must parse as one ASN.1 sequence. The recursive walker then
                // collects each SignedData found anywhere inside it.
                ASN1Sequence signedDataSequence = ASN1Sequence.getInstance(buffer);
                List<SignedData> signedDatas = parseCertificates(signedDataSequence, null, CertificateKind.SIGNED_DATA);

                for (SignedData signedData : signedDatas) {
                    // One list is reused for each SignedData and cleared, so each signer chain is
                    // checked on its own.
                    certPathCerts.clear();
                    Enumeration dataCerts = signedData.getCertificates().getObjects();
                    while (dataCerts.hasMoreElements()) {
                        org.bouncycastle.asn1.x509.Certificate certificate =
                            org.bouncycastle.asn1.x509.Certificate.getInstance(dataCerts.nextElement());

                        // Re-encodes each certificate and regenerates it through a
                        // CertificateFactory, so verifyChain gets java.security X509Certificate
                        // objects it can cast.
                        byte[] encoded = certificate.getEncoded(pssssqh.n_2.a(9857));
                        certPathCerts.add(
                            (X509Certificate) CertificateFactory.getInstance(
                                pssssqh.n_2.a(9858),
                                new BouncyCastleProvider()
                            ).generateCertificate(new ByteArrayInputStream(encoded))
                        );
                    }
                    // The certificates are checked in the order they appear in the SignedData. Any
                    // broken link or bad signature throws and aborts the whole load as a
                    // validation failure.
                    verifyCertificateChain(certPathCerts);

                    List<Certificate> certificates = parseCertificates(signedData.getContentInfo().getContent(), null, CertificateKind.CERTIFICATE);

                    for (Certificate certificate : certificates) {
                        // CERT_SELECTOR accepts every X509Certificate, so every collected
                        // certificate is kept; the HashSet holds each equal certificate once.
                        if (getCertSelector().match(certificate)) {
                            trustAnchors.add(certificate);
                        }
                    }
                }
            } catch (final Exception e) {
                throw new KmcRuntimeException(
                    ErrorInfo.KMC_NFC_CERTIFICATE_VALIDATION_FAILED,
                    new Exception(
                        pssssqh.n_2.a(9859),
                        e
                    )
                );
            }

            // Returns an empty set when no SignedData yields certificates. PKIXBuilderParameters
            // then throws for the empty anchor set, and validateChain reports that as a validation
            // failure.
            return trustAnchors;
        }

        @Override
        public Set<Certificate> call() throws Exception {
            return loadMasterList();
        }
    }

    /**
     * Selects what collectCertificates pulls out of the ASN.1 tree: SignedData structures or X.509
     * certificates.
     */
    private enum CertificateKind {
        SIGNED_DATA,
        CERTIFICATE
    }

    /**
     * Overrides match without calling super, so any criteria set on this X509CertSelector are
     * ignored and the only test is the instanceof check.
     */
    private static final CertSelector CERT_SELECTOR = new X509CertSelector() {
        @Override
        public boolean match(Certificate certificate) {
            if (certificate instanceof X509Certificate) {
                return true;
            }
            return false;
        }
    };

    public static CertSelector getCertSelector() {
        return CERT_SELECTOR;
    }

    /**
     * Depth-first walk over an ASN.1 tree that appends to one shared list, created when null and
     * returned at every level. Each node is first parsed as the requested kind. A node that parses
     * is added and not descended into. A node that fails is unwrapped if tagged, walked if it is a
     * sequence or set, read as a nested stream if it is an octet string, or, for CERTIFICATE, has
     * its SignedData content walked.
     */
    private static List collectCertificates(Object o, List certs, CertificateKind kind) {
        if (certs == null) {
            certs = new ArrayList();
        }
        // A node that will not parse as the requested kind falls through to the structural cases
        // below.
        try {
            switch (kind) {
                case CERTIFICATE:
                    org.bouncycastle.asn1.x509.Certificate certificate =
                        org.bouncycastle.asn1.x509.Certificate.getInstance(o);
                    certs.add(new X509CertificateObject(certificate));
                    return certs;
                case SIGNED_DATA:
                    SignedData signed = SignedData.getInstance(o);
                    // Keeps a null result out of the list.
                    if (signed != null) {
                        certs.add(signed);
                    }
                    return certs;
            }
        } catch (final Exception ignored) {
        }

        if (o instanceof DLTaggedObject) {
            return collectCertificates(((DLTaggedObject) o).getObject(), certs, kind);
        } else if (o instanceof BERTaggedObject) {
            return collectCertificates(((BERTaggedObject) o).getObject(), certs, kind);
        } else if (o instanceof DERTaggedObject) {
            return collectCertificates(((DERTaggedObject) o).getObject(), certs, kind);
        } else if (o instanceof ASN1Sequence) {
            ASN1Sequence seq = (ASN1Sequence) o;
            Enumeration e = seq.getObjects();
            while (e.hasMoreElements()) {
                Object object = e.nextElement();
                certs = collectCertificates(object, certs, kind);
            }
            return certs;
        } else if (o instanceof ASN1Set) {
            ASN1Set set = (ASN1Set) o;
            Enumeration e = set.getObjects();
            while (e.hasMoreElements()) {
                Object object = e.nextElement();
                certs = collectCertificates(object, certs, kind);
            }
            return certs;
        } else if (o instanceof DEROctetString) {
            byte[] octets = ((DEROctetString) o).getOctets();
            // Octet string contents are read as a series of ASN.1 objects until readObject returns
            // null. An IOException ends the loop and keeps whatever was collected so far.
            ASN1InputStream in = new ASN1InputStream(new ByteArrayInputStream(octets));
            try {
                ASN1Primitive obj = null;
                while ((obj = in.readObject()) != null) {
                    certs = collectCertificates(obj, certs, kind);
                }
                in.close();
            } catch (IOException ignored) {
            }
            return certs;
        } else if (kind == CertificateKind.CERTIFICATE && o instanceof SignedData) {
            SignedData signedData = (SignedData) o;
            return collectCertificates(signedData.getContentInfo().getContent(), certs, kind);
        }
        // Any other node type adds nothing.
        return certs;
    }

    /**
     * Public wrapper over collectCertificates, used by MasterListLoader for both kinds.
     */
    public static List parseCertificates(Object o, List certs, CertificateKind kind) {
        return collectCertificates(o, certs, kind);
    }

    /**
     * Holder returned by readDocument. The getters return the stored objects themselves, so
     * callers share the SOD array with this instance.
     */
    private static class TagDataImpl implements ITagData {

        public TagDataImpl(IMRZResult mrzInformation, Image faceImage, byte[] sod) {
            this.mrzInformation = mrzInformation;
            this.faceImage = faceImage;
            this.documentSecurityObject = sod;
        }

        private IMRZResult mrzInformation;
        private Image faceImage;
        private byte[] documentSecurityObject;

        @Override
        public byte[] getDocumentSecurityObject() {
            return documentSecurityObject;
        }

        @Override
        public Image getFaceImage() {
            return faceImage;
        }

        @Override
        public IMRZResult getMRZInformation() {
            return mrzInformation;
        }
    }

    public static void verifyCertificateChain(List certs) throws Exception {
        verifyChain(certs);
    }

    /**
     * Expects the list ordered leaf first, each entry issued by the next. For each adjacent pair,
     * the issuer must equal the parent's subject and the parent's key must verify the child's
     * signature. The last entry is checked against its own key only if its issuer equals its
     * subject. For [signer, CSCA]: signer is checked against CSCA, then CSCA against itself. An
     * empty list throws IndexOutOfBoundsException at get(-1).
     */
    private static void verifyChain(List certs) throws Exception {
        int n = certs.size();

        for (int i = 0; i < n - 1; i++) {
            X509Certificate x509 = (X509Certificate) certs.get(i);
            X509Certificate parent = (X509Certificate) certs.get(i + 1);
            if (!x509.getIssuerX500Principal().equals(parent.getSubjectX500Principal())) {
                throw new Exception(
                    pssssqh.n_2.a(20711)
                );
            }
            x509.verify(parent.getPublicKey());
        }

        X509Certificate x509 = (X509Certificate) certs.get(n - 1);
        if (x509.getIssuerX500Principal().equals(x509.getSubjectX500Principal())) {
            x509.verify(x509.getPublicKey());
        }
    }
}
