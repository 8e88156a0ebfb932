/*
 * Runs a challenge-response handshake with a contactless card and returns the session keys and
 * counter it produces. authenticate drives the sequence: deriveKeys turns the document number,
 * birth date and expiry date from the tag parameters, each with a computed check digit, into an
 * encryption key and a MAC key. Next it fetches the card's challenge, buildMutualAuth encrypts and
 * MACs the reader's nonces and key share, buildExternalAuth sends them, and verifyResponse checks
 * the card's reply and derives the session keys. The instance fields carry keys and nonces between
 * these steps, so one instance runs one handshake at a time, and setParameters must be called
 * before authenticate.
 */
package com.cyvaren.mobile.sdk.nfc;

import com.cyvaren.kmc.ken.engines.data.NFCTagParameters;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;
import com.cyvaren.mobile.sdk.nfcapi.Authenticator;
import com.cyvaren.mobile.sdk.nfcapi.Antenna;
import com.cyvaren.mobile.sdk.nfcapi.BlockCipher;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

@ChannelScope
public class BacAuthenticator implements Authenticator

{
    private static final String TAG = "f";

    /**
     * Four-byte constants appended to a seed before hashing. deriveKey compares its constant
     * against encMarker by content to choose between a 24-byte encryption key and a 16-byte MAC
     * key.
     */
    private byte[] encMarker = {0, 0, 0, 1};
    private byte[] macMarker = {0, 0, 0, 2};

    /**
     * Set by deriveKeys and read by buildMutualAuth and verifyResponse; null until authenticate
     * has run.
     */
    private byte[] encKey = null;
    private byte[] macKey = null;

    /**
     * Per-handshake values: kIfd is the reader's 16-byte key share, rndIfd its 8-byte nonce and
     * rndIcc the card's challenge. verifyResponse needs all three to come from the same run.
     */
    private byte[] kIfd = null;
    private byte[] rndIcc = null;
    private byte[] rndIfd = null;

    public BlockCipher cipher;
    public Antenna transceiver;
    private NFCTagParameters tagParameters;

    /**
     * Weighted sum modulo 10, with weights 7, 3, 1 repeating, '<' counting as 0 and letters
     * counting as 10 upward. For "123": 1*7=7, then 7+2*3=13 becomes 3, then 3+3*1=6, so the
     * result is "6".
     */
    private String checkDigit(String data) {
        int c;
        final int multipliers[] = { 7, 3, 1 };

        int acc = 0;
        char[] chars = data.toCharArray();
        for ( int i = 0 ; i < chars.length ; i++ ) {
            c = chars[i];

            if (c == '<')
                c = 0;
            else if (Character.isDigit((char) c))
                c = c - '0';
            else
                c = Character.toLowerCase((char) c) - 'a' + 10;
            acc = (acc + multipliers[ i % multipliers.length ] * c) % 10;
        }
        return Integer.toString(acc);
    }

    private void deriveKeys( NFCTagParameters parameters )
    {
        byte[] keySeed = buildKeySeed(parameters.getIdNumber(),
                parameters.getDateOfBirth(),
                parameters.getExpirationDate());

        // Element 0 of the returned list is the encryption key and element 1 is the MAC key; the
        // assignments below depend on that order.
        List<byte[]> keys = computeKeyPair(keySeed);
        Logger.logWarningMessage(TAG, pssssqh.n_2.a(20670));
        encKey = keys.get( 0 );
        macKey = keys.get( 1 );
    }

    private byte[] buildKeySeed( String documentNumber, String dateOfBirth, String dateOfExpiry )
    {
        StringBuilder sb = new StringBuilder();

        sb.append(documentNumber);
        sb.append(checkDigit(documentNumber));
        sb.append(dateOfBirth);
        sb.append(checkDigit(dateOfBirth));
        sb.append(dateOfExpiry);
        sb.append(checkDigit(dateOfExpiry));

        Logger.logWarningMessage(TAG, pssssqh.n_2.a(20671));

        // Only the first 16 bytes of the digest become the seed, so the digest algorithm must
        // produce at least 16 bytes.
        byte digest[] = sha1(sb.toString().getBytes());
        Logger.logInfoMessage(TAG, pssssqh.n_2.a(20672));
        Logger.logInfoMessage(TAG, pssssqh.n_2.a(20673));
        Logger.logWarningMessage(TAG, pssssqh.n_2.a(20674));
        Logger.logInfoMessage(TAG, pssssqh.n_2.a(20675));

        return Arrays.copyOfRange( digest, 0, 16 );

    }

    private List<byte[]> verifyResponse( byte[] response )
    {
        Logger.logDebug(pssssqh.n_2.a(20676));

        // The first 32 bytes are taken as the card's cryptogram and everything after them as its
        // MAC. The MAC is recomputed with padding over the cryptogram and must match exactly
        // before anything is decrypted.
        if (!Arrays.equals(cipher.computeMac(macKey, Arrays.copyOfRange( response, 0, 32 ), true),
                Arrays.copyOfRange(response,32,response.length))   )
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, new Exception(pssssqh.n_2.a(20684)));

        byte[] ks_enc = cipher.decrypt( encKey, Arrays.copyOfRange( response, 0, 32 ),cipher.getIV() );
        // The decrypted block must begin with the card's challenge followed by this reader's
        // nonce, which ties the reply to this handshake. Bytes 16 to 32 are the card's key share.
        if (!Arrays.equals(Arrays.copyOfRange(ks_enc, 0, 8), rndIcc) || !Arrays.equals(Arrays.copyOfRange(ks_enc, 8, 16), rndIfd))
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, new Exception("Card response does not match this session's nonces"));
        ks_enc = Arrays.copyOfRange( ks_enc, 16, 32 );

        // XOR of the two 16-byte key shares gives the seed that deriveKey turns into session keys,
        // using the same markers as for the static keys.
        byte[] ks = cipher.xor( kIfd, ks_enc );

        Logger.logDebug(pssssqh.n_2.a(20677));
        Logger.logInfo(pssssqh.n_2.a(20678));

        byte[] ks_enc_key = deriveKey( ks, encMarker );
        byte[] ks_mac_key = deriveKey( ks, macMarker );

        Logger.logDebug(pssssqh.n_2.a(20679));
        Logger.logInfo(pssssqh.n_2.a(20680));
        Logger.logInfo(pssssqh.n_2.a(20681));

        // The counter is the last 4 bytes of the card's challenge followed by the last 4 bytes of
        // the reader's nonce.
        byte[] ssc = combineHalves( rndIcc, rndIfd );

        Logger.logDebug(pssssqh.n_2.a(20682));
        Logger.logInfo(pssssqh.n_2.a(20683)+org.apache.commons.codec.binary.Hex.encodeHexString(ssc));

        // Returned in the order session encryption key (24 bytes), session MAC key (16 bytes),
        // counter (8 bytes).
        return Arrays.asList( ks_enc_key, ks_mac_key, ssc );
    }

    private Payload buildExternalAuth( byte[] mutualAuth )
    {
        // Command bytes 0x00, 0x82, 0x00, 0x00, then the data length and the data. The value 0x28
        // is 40, the size of a 32-byte cryptogram plus an 8-byte MAC.
        CommandFrame frame = new CommandFrame( (byte) 0x00, (byte) 0x82, (byte) 0x00, (byte) 0x00, (byte) mutualAuth.length, mutualAuth, (byte) 0x28, true );
        return transceiver.sendCommand( frame, pssssqh.n_2.a(20685));
    }

    private byte[] buildMutualAuth( byte[] rnd_icc )
    {
        rndIcc = rnd_icc;

        Logger.logWarningMessage(TAG, pssssqh.n_2.a(20686));
        Logger.logInfo(pssssqh.n_2.a(20687) +org.apache.commons.codec.binary.Hex.encodeHexString(rndIcc) );

        // generate Rnd.ifd and Kifd
        Logger.logDebug(pssssqh.n_2.a(20688));
        // New nonce and key share on every call, so a replayed card reply fails the nonce check in
        // verifyResponse.
        rndIfd = randomBytes( 8 );
        kIfd = randomBytes( 16 );
        Logger.logInfo(pssssqh.n_2.a(20689) +org.apache.commons.codec.binary.Hex.encodeHexString( rndIfd ));
        Logger.logInfo(pssssqh.n_2.a(20690));


        // 32-byte plaintext laid out as reader nonce (8), card challenge (8), reader key share
        // (16); verifyResponse expects the card to return the first two in swapped order.
        byte[] plain = org.apache.commons.lang3.ArrayUtils.addAll( org.apache.commons.lang3.ArrayUtils.addAll( rndIfd, rndIcc ), kIfd );

        Logger.logWarningMessage(TAG, pssssqh.n_2.a(20691));
        Logger.logInfo(pssssqh.n_2.a(20692));

        //create cryptogram

        byte[] cipherText = cipher.encrypt(encKey, plain, cipher.getIV());
        Logger.logDebug(pssssqh.n_2.a(20693));
        Logger.logInfo(pssssqh.n_2.a(20694)+org.apache.commons.codec.binary.Hex.encodeHexString(cipherText));


        // The MAC covers the ciphertext, not the plaintext, and the message sent is the ciphertext
        // followed by the MAC.
        byte[] mac = cipher.computeMac( macKey, cipherText, true );

        Logger.logDebug(pssssqh.n_2.a(20695));
        Logger.logInfo(pssssqh.n_2.a(20696)+org.apache.commons.codec.binary.Hex.encodeHexString(mac));

        byte[] result = org.apache.commons.lang3.ArrayUtils.addAll( cipherText, mac );

        Logger.logDebug(pssssqh.n_2.a(20697));
        Logger.logInfo(pssssqh.n_2.a(20698)+org.apache.commons.codec.binary.Hex.encodeHexString( result ));

        return result;
    }

    private List<byte[]> computeKeyPair( byte[] keySeed )
    {
        Logger.logWarningMessage(TAG, pssssqh.n_2.a(20699)+org.apache.commons.codec.binary.Hex.encodeHexString( encMarker )+pssssqh.n_2.a(20700));
        byte[] encKey = deriveKey(keySeed, encMarker);
        Logger.logWarningMessage(TAG, pssssqh.n_2.a(20701)+org.apache.commons.codec.binary.Hex.encodeHexString( macMarker )+pssssqh.n_2.a(20700));
        byte[] macKey = deriveKey(keySeed, macMarker);

        return Arrays.asList( encKey, macKey );
    }

    /**
     * A new SecureRandom is created on each call; nothing is kept between calls.
     */
    private byte[] randomBytes( int len )
    {
        SecureRandom random = new SecureRandom();
        byte[] result = new byte[ len ];
        random.nextBytes( result );
        return result;
    }

    private byte[] sha1( byte[] data )
    {
        try {
            MessageDigest digest = MessageDigest.getInstance(pssssqh.n_2.a(20702));
            digest.update(data);
            return digest.digest();
        }
        catch (Exception e)
        {
            // Turns a missing algorithm into the SDK's unchecked NFC exception, so callers see a
            // single exception type.
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, e);
        }
    }

    // sets the lowest bit of each byte so that the byte has odd parity
    public byte[] applyOddParity(byte[] key) {
        // Works in place and returns the same array; callers pass copies made by copyOfRange.
        // Parity starts at 1 and is XORed with bits 1 to 7: 0x00 becomes 0x01, and 0x03 becomes
        // 0x02, because bit 1 alone already makes the count odd.
        for (int i = 0; i < key.length; ++i) {
            int parity = 1;
            byte b = key[i];

            for (int j = 1; j < 8; ++j)
                parity ^= (b >> j) & 1;

            parity &= 1;
            key[i] = (byte)((b & 0xfe) | parity);
        }
        return key;
    }

    private byte[] deriveKey( byte[] keySeed, byte[] constant )
    {
        // Hashes the seed followed by the marker, so the encryption key and the MAC key come from
        // the same seed but differ.
        byte[] hash = sha1( org.apache.commons.lang3.ArrayUtils.addAll( keySeed, constant ) );
        byte[] result;
        if ( Arrays.equals( encMarker, constant) ) {
            result = applyOddParity(Arrays.copyOfRange(hash, 0, 16));
            // The first 8 bytes are appended again, giving 24 bytes in which the first 8 and the
            // last 8 are equal. The MAC branch stays at 16 bytes, which computeMac splits into two
            // 8-byte halves.
            result = org.apache.commons.lang3.ArrayUtils.addAll(result, Arrays.copyOfRange(result,0,8));
        }
        else {
            result = applyOddParity(Arrays.copyOfRange(hash, 0, 16));
        }
        return result;
    }

    @Override
    public void setParameters(NFCTagParameters parameters )
    {
        tagParameters = parameters;
    }

    @Override
    public List<byte[]> authenticate()
    {
        try
        {
            // Must run first, because buildMutualAuth and verifyResponse use the keys it sets. If
            // setParameters was never called, the null parameters end up in the generic catch
            // below.
            deriveKeys( tagParameters );
            Payload response = transceiver.getChallenge(); // get random
            // The challenge is stored here and stored again by buildMutualAuth; verifyResponse
            // compares the card's reply against it.
            rndIcc = response.getData();
            byte[] mutualAuth = buildMutualAuth( rndIcc );
            Payload authResponse = buildExternalAuth( mutualAuth );
            return verifyResponse( authResponse.getData() );
        }
        catch (KmcRuntimeException e)
        {
            // Failures raised by this class are re-wrapped with their cause appended to the
            // message text.
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, new Exception(pssssqh.n_2.a(20703)+e.getCause()));
        }
        catch (Exception e)
        {
            // Any other failure, such as a transport error, is wrapped with its message appended.
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION, new Exception(pssssqh.n_2.a(20703)+e.getMessage()));
        }

    }

    /**
     * Both inputs must be exactly 8 bytes. The result takes bytes 4 to 7 of a and then bytes 4 to
     * 7 of b: for a = 00..07 and b = 10..17 it gives 04 05 06 07 14 15 16 17.
     */
    private byte[] combineHalves( byte[] a, byte[] b )
    {
        if (a == null || a.length != 8 || b == null || b.length != 8 )
            throw new IllegalStateException( pssssqh.n_2.a(20669) );
        byte[] result = new byte[8];
        System.arraycopy( a, 4, result, 0, 4 );
        System.arraycopy( b, 4, result, 4, 4 );
        return result;
    }
}
