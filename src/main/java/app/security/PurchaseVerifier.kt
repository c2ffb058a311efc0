/*
 * Checks purchase data against a signature. verifyPurchase first rejects missing inputs.
 * generatePublicKey then turns the Base64 X.509 key into a PublicKey, and verify decodes the
 * Base64 signature and checks it over the data's bytes. A bad signature encoding or a failed check
 * returns false with a security warning. A malformed key throws IOException, and an algorithm the
 * platform lacks throws RuntimeException.
 */
package app.security

import android.text.TextUtils
import android.util.Base64
import app.core.logSecurityWarning
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a purchase's signed JSON against its signature with the app's Play licence public key
 * (RSA, SHA1withRSA). The key is not part of this code: [base64PublicKey] stays null unless the
 * app's key is set, and without a key every purchase fails the check.
 */
object PurchaseVerifier {

    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /** The app's Base64 X.509 public key; null means no key, so nothing verifies. */
    @JvmStatic
    @Volatile
    var base64PublicKey: String? = null

    /**
     * True only when [signature] is a valid signature of [signedData] under the app's key.
     * Throws IOException when the key itself can't be read.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun verifyPurchase(signedData: String?, signature: String?): Boolean {
        // Read once into a local, so the checks and the parse use the same value even if the key
        // changes meanwhile.
        val key = base64PublicKey
        // Any null or empty input ends here with false, before the key is parsed.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(key) || TextUtils.isEmpty(signature)) {
            logSecurityWarning("Purchase verification failed: missing data.")
            return false
        }
        // A fresh PublicKey is parsed on every call, and nothing is cached between calls.
        return verify(generatePublicKey(key!!), signedData!!, signature!!)
    }

    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below and rethrown as an encoding IOException.
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // This escapes as an unchecked exception, not as the IOException the method declares.
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            throw IOException("Invalid key specification: $e")
        } catch (e: IllegalArgumentException) {
            throw IOException("Invalid key encoding: $e")
        }
    }

    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes: ByteArray = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            logSecurityWarning("Base64 decoding failed.")
            return false
        }
        return try {
            // A new Signature object is made per call, so concurrent verifications share no state.
            val check = Signature.getInstance(SIGNATURE_ALGORITHM)
            check.initVerify(publicKey)
            // Kotlin's toByteArray encodes UTF-8, so the data is checked as its UTF-8 bytes.
            check.update(signedData.toByteArray())
            if (!check.verify(signatureBytes)) {
                logSecurityWarning("Signature verification failed.")
                false
            } else {
                true
            }
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            // An unusable key returns false here, while a key that cannot be decoded throws in
            // generatePublicKey.
            logSecurityWarning("Invalid key specification.")
            false
        } catch (e: SignatureException) {
            logSecurityWarning("Signature exception.")
            false
        }
    }
}
