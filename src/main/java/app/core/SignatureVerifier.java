/*
 * Serves two separate jobs. As a bolts Continuation, it hands a finished task on to nextCallback,
 * run on the given executor. Its static verify checks a Base64 SHA1withRSA signature of a string
 * against a Base64 X.509 RSA public key.
 */
package app.core;

import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.Executor;

public final class SignatureVerifier implements Continuation {
    private Task task;
    private Task.TaskCompletionSource continuation;
    private Continuation nextCallback;
    private Executor executor;

    SignatureVerifier(Task task, Task.TaskCompletionSource completionSource, Continuation nextCallback, Executor executor) {
        this.task = task;
        this.continuation = completionSource;
        this.nextCallback = nextCallback;
        this.executor = executor;
    }

    @Override
    public final Object then(Task task) {
        // Returns null at once; the work runs later on executor, with the task and the completion
        // source passed to TaskCompletionRunnable.
        this.executor.execute(new TaskCompletionRunnable(this.nextCallback, task, this.continuation));
        return null;
    }

    /**
     * This constructor leaves every field null, so an instance made this way cannot act as a
     * continuation.
     */
    public SignatureVerifier() {
    }

    public static boolean verify(String publicKey, String data, String signature) {
        // Any null or empty argument gives false before the key is decoded.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }

        // A malformed key does not yield false: decodePublicKey throws IllegalArgumentException,
        // which reaches the caller.
        return verifySignature(decodePublicKey(publicKey), data, signature);
    }

    private static PublicKey decodePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64Codec.decode(encodedPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        } catch (AppException appException) {
            throw new IllegalArgumentException(appException);
        }
    }

    private static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        boolean verified;
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, so non-ASCII data verifies only if it
            // was signed in the same encoding.
            sig.update(signedData.getBytes());
            verified = sig.verify(Base64Codec.decode(signature));

        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | AppException ignore) {
            return false;
        }

        if (!verified) {
            return false;
        }

        return true;
    }
}
