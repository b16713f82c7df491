/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android Keystore. The key entry
 * is looked up, or generated on first use, inside a lazy block that both StringNormalizer methods
 * share. restore encrypts with the certificate's public key and Base64-encodes the result, while
 * normalize Base64-decodes and decrypts with the private key. Without a key both methods pass the
 * input through unchanged, and on a cipher error both return an empty string.
 */
package unnamed

import android.app.Application
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal
import timber.log.Timber

class KeystoreCipher(private val application: Application) : StringNormalizer {

    /**
     * The lazy result is cached even when it is null, so one failure to load or generate the key
     * leaves both methods passing text through for the life of this object.
     */
    private val keyEntry = lazy {
        var privateKeyEntry: KeyStore.PrivateKeyEntry? = null
        try {
            val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
            // AndroidKeyStore must be loaded, with no input stream, before its aliases can be
            // queried.
            keyStore.load(null)
            if (!keyStore.containsAlias(ENTRY_ALIAS)) {
                val start = Calendar.getInstance()
                val end = Calendar.getInstance()
                end.add(Calendar.YEAR, 99)

                val spec: AlgorithmParameterSpec
                // Before API 23 the key is described by KeyPairGeneratorSpec; from API 23 on,
                // KeyGenParameterSpec is used, which also restricts the key to ECB with PKCS1
                // padding to match the transformation used below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    val keySpecBuilder =
                        KeyPairGeneratorSpec.Builder(application)
                            .setAlias(ENTRY_ALIAS)
                            .setSubject(certificateSubject)
                            .setSerialNumber(serialNumber)
                            .setStartDate(start.getTime())
                            .setEndDate(end.getTime())
                    spec = keySpecBuilder.build()
                } else {
                    val keySpecBuilder =
                        KeyGenParameterSpec.Builder(
                            ENTRY_ALIAS,
                            KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
                        )
                            .setCertificateSubject(certificateSubject)
                            .setCertificateSerialNumber(serialNumber)
                            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .setCertificateNotBefore(start.getTime())
                            .setCertificateNotAfter(end.getTime())
                    spec = keySpecBuilder.build()
                }
                val kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
                kpg.initialize(spec)
                kpg.generateKeyPair()
            }
            // This line runs for both a freshly generated key and an existing one, so the entry is
            // always read back from the store.
            privateKeyEntry = keyStore.getEntry(ENTRY_ALIAS, null) as KeyStore.PrivateKeyEntry
        } catch (e: Exception) {
            e.printStackTrace()
        }
        privateKeyEntry
    }

    override fun normalize(normal: String): String {
        return try {
            keyEntry.value?.let {
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING")
                cipher.init(Cipher.DECRYPT_MODE, it.privateKey)
                String(cipher.doFinal(Base64.decode(normal, Base64.DEFAULT)))
            } ?: normal
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }
    }

    override fun restore(compressed: String): String {
        return try {
            keyEntry.value?.let {
                val publicKey = it.certificate.publicKey
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING")
                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                // RSA with PKCS1 padding encrypts a single block, so input longer than the key's
                // byte length minus 11 throws and comes back as an empty string.
                Base64.encodeToString(cipher.doFinal(compressed.toByteArray()), Base64.DEFAULT)
            } ?: compressed
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }
    }

    companion object {
        const val ENTRY_ALIAS = "Freshcaller_encryption_key"

        @JvmStatic
        private val certificateSubject = X500Principal("CN=ExampleKey, O=Example Org")

        @JvmStatic
        private val serialNumber = BigInteger.valueOf(Math.abs(1989021321).toLong())

    }

}
